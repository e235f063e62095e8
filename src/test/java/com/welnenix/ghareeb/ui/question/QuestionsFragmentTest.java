/*
 * Runs whole quiz stages through QuizRun, which opens the main screen on a given user, taps a
 * stage row, then answers, lets time pass and reads the screens. The first test plays a normal
 * stage with one wrong answer. It checks the exit dialog, the heart cost, the one-time help dialog
 * and what the result screen and storage receive. The second plays the mistakes stage and checks
 * its question list, the folding ayah panel and the 20-second limit per question.
 */
package com.welnenix.ghareeb.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnenix.ghareeb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.data.model.Question;
import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.quest.ui.QuestExitDialog;
import app.quest.ui.QuizViewModel;
import app.ui.help.HelpDialog;
import io.reactivex.plugins.RxJavaPlugins;

/** The quiz, opened from a row of the main screen's stage list on the sample data. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsFragmentTest {
    private QuizRun run;

    @Before
    public void setUp() {
        // A new QuizRun for every test, so no test reuses another's run.
        run = new QuizRun();
    }

    @After
    public void tearDown() {
        // Clears any RxJava plugin hooks set during the test so they do not carry into the next
        // one.
        RxJavaPlugins.reset();
    }

    @Test
    public void stageRunScoresTheAnswersAndAWrongOneCostsAHeart() {
        // Sora 1 stage 1 was passed 4 of 4 before, so this run earns no hearts back.
        run.openMain(userWithStages(new int[]{1, 4}));
        // Position 1 of the stage list is stage 1 of sora 1.
        run.tapStageRow(1, R.id.buttonLayout);

        // Back opens the exit dialog; the timer stands still until its back button.
        run.waitForQuestion(0);
        assertGhareebWordIsGreen(0);
        run.host.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof QuestExitDialog && exit.isShowing());
        // 30 s is past the 20 s question limit, so hearts still at 10 shows the timer stood still
        // while the dialog was open.
        run.pass(30_000);
        assertEquals("10", run.text(R.id.heartsText));
        exit.findViewById(R.id.back_button).performClick();
        assertFalse(exit.isShowing());

        run.answer(0, true);
        run.waitForQuestion(1);
        assertGhareebWordIsGreen(1);
        run.answer(1, false);
        // A wrong answer costs one heart: 10 becomes 9.
        assertEquals("9", run.text(R.id.heartsText));
        // The first time at 9 hearts a help dialog holds the quiz until Continue, which saves the flag.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        help.findViewById(R.id.continueButton).performClick();
        run.answer(2, true);
        run.answer(3, true);

        Bundle args = run.waitForScreen(R.id.resultFragment).requireArguments();
        // Questions 1, 3 and 4 were right, so 3 of 4, and the wrong second question is recorded as
        // 2.
        assertEquals(Arrays.asList(3, 4), Arrays.asList(args.getInt("answers_count"), args.getInt("question_count")));
        assertEquals(Collections.singletonList(2), args.getIntegerArrayList("mistakes"));
        assertEquals("3", run.text(R.id.ghareebNumText));
        assertEquals("9", run.text(R.id.heartNumText));
        UserData saved = run.savedUser();
        assertEquals(9, saved.getHearts());
        assertTrue(saved.getHelp().getHeart_9());
        // The stage's stored wrong answers now hold [2] in place of the earlier empty list.
        assertEquals(Collections.singletonList(2), saved.getUserSora(1).getStage(1).getWrong_answers());
    }

    @Test
    public void mistakesStageAsksTheRecordedMistakesAndTimeUpCountsAsWrong() {
        // Both stages of sora 1 passed 3 of 4, with questions 3 and 6 answered wrong.
        UserData user = userWithStages(new int[]{1, 3, 3}, new int[]{2, 3, 6});
        // The help flag is set ahead so no help dialog stops the quiz when hearts drop to 9.
        user.getHelp().setHeart_9(true);
        run.openMain(user);
        // Position 3 is the mistakes row after the YouTube row and the two stage rows.
        run.tapStageRow(3, R.id.mistakeButton);
        QuizViewModel vm = run.quiz();

        run.waitForQuestion(0);
        assertEquals(2, vm.questions.size());
        // The mistakes stage asks exactly the recorded wrong question ids of both stages, in order
        // 3 then 6.
        assertEquals(Arrays.asList(3, 6), Arrays.asList(vm.questions.get(0).getQuestion().questionId, vm.questions.get(1).getQuestion().questionId));
        // The ayah panel folds away and comes back.
        View aya = run.screen().requireView().findViewById(R.id.ayaLayout);
        run.screen().requireView().findViewById(R.id.openCloseImage).performClick();
        assertTrue(run.waitFor(() -> aya.getLayoutParams().height == 0 && run.drawable(R.id.openCloseImage) == R.drawable.open));
        run.screen().requireView().findViewById(R.id.openCloseImage).performClick();
        int full = (int) run.context.getResources().getDimension(R.dimen.dp_250);
        // dp_250 is the panel's unfolded height, and the open and close icons swap with each fold.
        assertTrue(run.waitFor(() -> aya.getLayoutParams().height == full && run.drawable(R.id.openCloseImage) == R.drawable.close));

        run.answer(0, true);
        run.waitForQuestion(1);
        // No answer: nothing is scored before 20 s, then the question counts as wrong.
        run.pass(19_900);
        assertEquals("10", run.text(R.id.heartsText));
        run.pass(200);
        // Between 19.9 s and 20.1 s the unanswered question times out and costs a heart.
        assertEquals("9", run.text(R.id.heartsText));

        Bundle args = run.waitForScreen(R.id.resultFragment).requireArguments();
        assertEquals(Arrays.asList(1, 2), Arrays.asList(args.getInt("answers_count"), args.getInt("question_count")));
        // A run of the mistakes stage passes no mistakes list to the result screen.
        assertFalse(args.containsKey("mistakes"));
        // 1 right of 2 shows the losing title.
        assertEquals(run.context.getString(R.string.result_lose_title), run.text(R.id.resultTitleText));
        assertEquals(9, run.savedUser().getHearts());
    }

    /** The ayah shown for question index marks its own ghareeb word, and only that, in green. */
    private void assertGhareebWordIsGreen(int index) {
        Question question = run.quiz().questions.get(index).getQuestion();
        Spanned aya = (Spanned) ((TextView) run.screen().requireView().findViewById(R.id.aya_text)).getText();
        assertTrue(aya.toString().contains(question.title));
        // Exactly one colored span is allowed, so no other word is marked.
        ForegroundColorSpan[] spans = aya.getSpans(0, aya.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(question.reference, aya.subSequence(aya.getSpanStart(spans[0]), aya.getSpanEnd(spans[0])).toString());
        assertEquals(ContextCompat.getColor(run.context, R.color.green), spans[0].getForegroundColor());
    }

    /** A user with these results of sora 1, each {stage, right answers of 4, wrong question ids...}. */
    private static UserData userWithStages(int[]... stages) {
        UserData user = new UserData();
        SoraProgress sora = new SoraProgress();
        for (int[] stage : stages) {
            StageResult result = new StageResult();
            // For {2, 3, 6}: stage 2, 3 right of 4, wrong answers [6].
            result.setResult(stage[1]);
            // The count is fixed at 4, the sample's number of questions per stage.
            result.setCount(4);
            ArrayList<Integer> wrong = new ArrayList<>();
            for (int i = 2; i < stage.length; i++) {
                wrong.add(stage[i]);
            }
            result.setWrong_answers(wrong);
            sora.putStage(stage[0], result);
        }
        user.putUserSora(1, sora);
        return user;
    }
}
