/*
 * Each test gets a fresh QuizRun in setUp, which resets the app and installs the TestScheduler,
 * and tearDown removes that scheduler so it does not leak into later tests. The first test plays a
 * whole quiz by tapping answers and then walks the help screens. The second skips the quiz: it
 * selects a stage on the view model and navigates to the result with the arguments showResult
 * builds. The third calls the streak classes directly with a view model built on the application.
 */
package com.welnenix.ghareeb.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.question.QuizRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.main.stage.QuestionsViewModel;
import app.main.stage.StreakCheckSubscriber;
import app.main.stage.StreakUpdater;
import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;

/** The result screen after a quiz of the sample data, and the help screens after a first win. */
@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {
    /**
     * Created anew for every test, so no quiz state or clock carries between tests.
     */
    private QuizRun run;

    @Before
    public void setUp() {
        run = new QuizRun();
    }

    @After
    public void tearDown() {
        // Removes the computation handler that the QuizRun constructor installed.
        RxJavaPlugins.reset();
    }

    @Test
    public void firstWinShowsThreeStarsSavesTheStageAddsTwoHeartsAndBackWalksTheHelpScreens() {
        UserData user = new UserData();
        // Starting at 7 lets the +2 reward show as 9, below the cap of 10.
        user.setHearts(7);
        run.openMain(user);
        run.tapStageRow(1, R.id.buttonLayout);
        // Four right answers out of four is 100 %, the case that earns three stars.
        for (int i = 0; i < 4; i++) {
            run.answer(i, true);
        }

        run.waitForScreen(R.id.resultFragment);
        assertEquals(run.context.getString(R.string.result_win_title), run.text(R.id.resultTitleText));
        // Hearts: 7 + 2 = 9. Keys: a new user holds 3 (the second test sees 3 after a loss), and
        // this 4 of 4 earns one for the first pass and one for the full score, so 3 + 1 + 1 = 5.
        assertEquals(Arrays.asList("9", "5"), Arrays.asList(run.text(R.id.heartNumText), run.text(R.id.keyNumText)));
        // The stars appear over time on the TestScheduler, so waitFor keeps advancing it until all
        // three show main_star.
        assertTrue(run.waitFor(() -> run.drawable(R.id.star1) == R.drawable.main_star
                && run.drawable(R.id.star2) == R.drawable.main_star && run.drawable(R.id.star3) == R.drawable.main_star));
        // The streak is saved asynchronously, so the test waits for it before reading the rest of
        // the saved user.
        assertTrue(run.waitFor(() -> run.savedUser().getStreak() == 1));
        UserData saved = run.savedUser();
        StageResult stage = saved.getUserSora(1).getStage(1);
        assertEquals(Arrays.asList(4, 4), Arrays.asList(stage.getResult(), stage.getCount()));
        assertEquals(Collections.emptyList(), stage.getWrong_answers());
        // The daily goal score of 4 equals the four right answers.
        assertEquals(Arrays.asList(9, 5, 4), Arrays.asList(saved.getHearts(), saved.getKeys(), saved.getAchievements().getDaily_goal_score()));

        // Back leads to the three help screens, where Back does nothing; close goes to the main screen.
        run.back(R.id.firstStageHelpFragment);
        // A second Back on the same help screen keeps it there.
        run.back(R.id.firstStageHelpFragment);
        run.click(R.id.continueButton, R.id.streakHelpFragment);
        int[] days = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes days;
        // today's cell carries the check after this win.
        assertEquals(R.drawable.check, run.drawable(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        run.back(R.id.streakHelpFragment);
        run.click(R.id.continueButton, R.id.shareHelpFragment);
        run.back(R.id.shareHelpFragment);
        run.click(R.id.closeButton, R.id.mainFragment);
    }

    @Test
    public void winAtSixtyPercentEarnsHeartsAndKeysOnlyOnceAndALossSavesNoPass() {
        UserData user = new UserData();
        user.setHearts(9);
        run.openMain(user);
        QuestionsViewModel main = run.main;
        // The stages must have loaded before an index into them is chosen.
        assertTrue(run.waitFor(() -> main.stages.size() == 2));
        // Set directly because showResult navigates without tapping a stage row.
        main.selectedStageIndex = 0;

        // 2 of 4 loses: the result is kept, nothing is earned, Back goes straight to the main screen.
        showResult(2, 4, 1, 2);
        assertEquals(run.context.getString(R.string.result_lose_title), run.text(R.id.resultTitleText));
        // 2 of 4 is 50 %; the content text quotes the 60 % needed, written "%60".
        assertTrue(run.text(R.id.resultContentText).contains("%60"));
        // Nothing is earned: hearts stay at 9 and keys at the new user's 3.
        assertEquals(Arrays.asList(9, 3), Arrays.asList(main.user.getHearts(), main.user.getKeys()));
        // Even a loss stores its result, here 2, under sora 1, stage 1 for selected index 0.
        assertEquals(2, run.savedUser().getUserSora(1).getStage(1).getResult());
        run.back(R.id.mainFragment);

        // 3 of 5 is exactly 60 %: a first pass, +2 hearts capped at 10 and one key.
        showResult(3, 5);
        assertEquals(run.context.getString(R.string.result_win_title), run.text(R.id.resultTitleText));
        // 9 + 2 = 11 is capped to 10 hearts, and the first pass adds one key: 3 + 1 = 4.
        assertEquals(Arrays.asList(10, 4), Arrays.asList(main.user.getHearts(), main.user.getKeys()));
        StageResult stage = run.savedUser().getUserSora(1).getStage(1);
        assertEquals(Arrays.asList(3, 5), Arrays.asList(stage.getResult(), stage.getCount()));

        // A repeated pass earns no hearts; a full score still earns a key.
        main.user.setHearts(5);
        // Hearts are lowered to 5 so that any reward would be visible; 5 of 5 is a full score on a
        // stage already passed.
        showResult(5, 5);
        // Hearts stay at 5 while the full score still takes keys from 4 to 5.
        assertEquals(Arrays.asList(5, 5), Arrays.asList(main.user.getHearts(), main.user.getKeys()));
        // The stored user carries the same 5 keys, so the reward was also saved.
        assertEquals(5, run.savedUser().getKeys());

        // Back before the stars have flown in: their animations find no screen and do nothing.
        run.back(R.id.firstStageHelpFragment);
        // Advancing a second fires the pending star animations after the result screen has gone;
        // the test only needs this not to throw.
        run.pass(1000);
    }

    @Test
    public void streakGrowsAfterYesterdayRestartsAfterAGapAndStartsAtOneOnTheFirstDay() {
        // This format is handed to StreakCheckSubscriber, which reads and writes streak dates with
        // it.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        QuestionsViewModel viewModel = new QuestionsViewModel((Application) run.context);
        UserData user = new UserData();
        String today = format.format(new Date());
        // {last streak date, streak before, streak after}
        Object[][] cases = {{"", 0, 1}, {daysAgo(format, 1), 19, 20}, {today, 20, 20}, {daysAgo(format, 3), 20, 0}};
        for (Object[] c : cases) {
            user.setStreak_last_date((String) c[0]);
            user.setStreak((Integer) c[1]);
            // The same user object is changed in place by every case, so achievements earned in an
            // earlier case carry into the later ones.
            Completable.create(new StreakCheckSubscriber(user, new StreakUpdater(viewModel, format, user), format)).blockingAwait();
            assertEquals("streak after " + c[0], c[2], user.getStreak());
            assertEquals(today, user.getStreak_last_date());
        }
        // The level earned at 20 days stays after the reset.
        assertEquals(2, user.getAchievements().getStreak_level());
        // The reset from the last case was also saved: the stored streak reads 0.
        assertEquals(0, run.savedUser().getStreak());
    }

    private static String daysAgo(SimpleDateFormat format, int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year borders, so one day before the 1st gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format.format(calendar.getTime());
    }

    /** Opens the result screen of the selected stage with the arguments the quiz passes at its end. */
    private void showResult(int answers, int questions, Integer... mistakes) {
        // These keys and the mistakes list are what ResultFragment reads; with no mistakes given,
        // the list is empty.
        Bundle args = new Bundle();
        args.putInt("answers_count", answers);
        args.putInt("question_count", questions);
        args.putIntegerArrayList("mistakes", new ArrayList<>(Arrays.asList(mistakes)));
        // Remembering the current screen lets the wait tell a new ResultFragment from one that a
        // previous call already showed.
        Fragment before = run.screen();
        run.host.getNavController().navigate(R.id.resultFragment, args);
        assertTrue(run.waitFor(() -> run.screen() != before && run.screen() instanceof ResultFragment && run.screen().getView() != null));
    }
}
