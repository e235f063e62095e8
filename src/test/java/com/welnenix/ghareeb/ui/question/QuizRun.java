/*
 * Helper for Robolectric tests that opens MainActivity with a saved user, taps into a stage's
 * quiz, answers its questions and waits for navigation destinations. Every computation scheduler
 * is replaced by the TestScheduler clock, so quiz timers and animations on it advance only when
 * waitFor or pass moves time forward. Call openMain first, since host and main are set there and
 * every screen lookup goes through host. quiz, waitForQuestion and answer need a QuestionsFragment
 * on screen, which tapStageRow provides. The computation handler stays installed until
 * RxJavaPlugins.reset(), which the tests call in tearDown.
 */
package com.welnenix.ghareeb.ui.question;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.model.Answer;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;
import app.main.stage.QuestionsViewModel;
import app.quest.ui.QuizViewModel;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Drives MainActivity and the quiz for the quiz and result tests; quiz time runs on a TestScheduler. */
public final class QuizRun {
    /**
     * Timed work scheduled on computation lands here, so delays fire only as far as advanceTimeBy
     * moves this clock.
     */
    public final TestScheduler clock = new TestScheduler();
    public final Context context;
    public NavHostFragment host;
    public QuestionsViewModel main;

    public QuizRun() {
        context = TestSupport.reset();
        // The handler ignores the scheduler it is given and returns clock for every computation
        // request.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    /** Saves the user and opens the main screen on the first sora's stages. */
    public void openMain(UserData user) {
        user.getHelp().setFirst_stage_click(true);
        // The user is saved before the activity is built, so the main screen loads this user at
        // startup.
        new UserRepository(context).saveUser(user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Keyed to the activity, so this is the activity-scoped QuestionsViewModel instance.
        main = new ViewModelProvider(activity).get(QuestionsViewModel.class);
    }

    /** Taps the button of the stage list row at this adapter position and waits for the quiz. */
    public QuestionsFragment tapStageRow(int position, int button) {
        RecyclerView stages = screen().requireView().findViewById(R.id.stageRecyclerView);
        // waitFor returns false on timeout instead of throwing, so each wait is wrapped in
        // assertTrue.
        assertTrue(waitFor(() -> stages.findViewHolderForAdapterPosition(position) != null));
        stages.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        // Waits for the view as well as the fragment, because findViewById on a fragment without a
        // view would fail.
        assertTrue(waitFor(() -> screen() instanceof QuestionsFragment && screen().getView() != null));
        return (QuestionsFragment) screen();
    }

    public QuizViewModel quiz() {
        return QuestionsFragment.getQuestionsViewModel((QuestionsFragment) screen());
    }

    public void waitForQuestion(int index) {
        QuizViewModel vm = quiz();
        // Matching the shown text to question index proves the screen has moved to that question,
        // not only that the list has loaded. The expected text adds "؟ " after questionText.
        assertTrue(waitFor(() -> vm.questions.size() > index
                && text(R.id.questionText).equals(vm.questions.get(index).getQuestion().questionText + "؟ ")));
    }

    /** Taps a right or a wrong answer of question index, then Check. */
    public void answer(int index, boolean right) {
        waitForQuestion(index);
        List<Answer> answers = quiz().questions.get(index).getAnswers();
        // Picks the first answer whose value == 1 agrees with right. For values [0, 1, 0], right =
        // true gives choice 1 and false gives 0. If no answer matches, the loop runs past the list
        // and throws.
        int choice = 0;
        while ((answers.get(choice).value == 1) != right) {
            choice++;
        }
        // Only three answer views exist, so a choice of 3 or more would go out of this array.
        int[] views = {R.id.answer1, R.id.answer2, R.id.answer3};
        ((View) screen().requireView().findViewById(views[choice]).getParent()).performClick();
        // Check is tapped after the answer's row has been selected.
        screen().requireView().findViewById(R.id.checkAnswer).performClick();
        // Idling lets the check's result reach the screen before the next waitForQuestion polls.
        TestSupport.idle();
    }

    public void back(int expected) {
        host.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        waitForScreen(expected);
    }

    public void click(int button, int expected) {
        screen().requireView().findViewById(button).performClick();
        waitForScreen(expected);
    }

    public Fragment waitForScreen(int destination) {
        // The destination id and the view must both be ready, so a screen that is still changing
        // is not returned early.
        assertTrue(waitFor(() -> host.getNavController().getCurrentDestination().getId() == destination && screen().getView() != null));
        return screen();
    }

    public Fragment screen() {
        // The host's primary navigation fragment is the fragment of the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper and the io threads while quiz time passes in 100 ms steps. */
    public boolean waitFor(BooleanSupplier condition) {
        // Each poll moves quiz time forward by 100 ms, so timers on clock progress with the number
        // of polls rather than with real time.
        return TestSupport.waitUntil(10, () -> {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            TestSupport.idle();
            return condition.getAsBoolean();
        });
    }

    public void pass(long millis) {
        // Moves time in one jump, then idles once so the work that fell due can run.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        TestSupport.idle();
    }

    public String text(int id) {
        return ((TextView) screen().requireView().findViewById(id)).getText().toString();
    }

    public int drawable(int id) {
        // The resource id a drawable was created from lets tests compare images with R.drawable
        // ids.
        return shadowOf(((ImageView) screen().requireView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public UserData savedUser() {
        // blockingGet reads the stored user synchronously from the repository.
        return new UserRepository(context).getUser().blockingGet();
    }
}
