/*
 * Drives the main screen end to end under Robolectric: each test saves a user through
 * UserRepository, launches MainActivity, waits for the sora slider and the stage list to bind,
 * then reads or clicks their rows. The row helpers look rows up by adapter position, so they
 * return null until a view holder is bound, which is why launches and clicks are followed by
 * waits. One test checks the header, the cards and the stage rows. Another checks that unlocking a
 * sora spends and saves a key once, and the last checks that a stage row opens the quiz on the
 * main screen's own view model.
 */
package com.welnenix.ghareeb.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.question.QuestionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The main screen on the sample data (3 soras of 2 stages, 4 questions each: 1 key opens a sora). */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private Context context;
    /**
     * Set by launch() in every test and ended in tearDown; a test that launches twice must destroy
     * the first activity itself.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.reset();
    }

    /** Ends the activity's timers and view model work before the next test. */
    @After
    public void tearDown() {
        // Assumes launch() ran, otherwise controller is null here.
        controller.pause().stop().destroy();
    }

    /** Saved where the app keeps it: 7 hearts, streak 4, name Ali; sora 1 stage 1 at 3 of 4 with one mistake. */
    private void prepareUser(int keys) {
        UserData user = new UserData();
        user.setHearts(7);
        user.setStreak(4);
        // Keys are the only field the tests vary: 5 shows in the header, 0 leaves sora 2 locked, 2
        // lets it open.
        user.setKeys(keys);
        user.getProfile().setName("Ali");
        user.getHelp().setFirst_stage_click(true);
        // Stage 1 of sora 1 with 3 right of 4 and question 2 recorded as wrong; the screen shows
        // it passed with one star.
        StageResult stage = new StageResult();
        stage.setCount(4);
        stage.setResult(3);
        stage.setWrong_answers(Collections.singletonList(2));
        SoraProgress sora = new SoraProgress();
        sora.putStage(1, stage);
        user.putUserSora(1, sora);
        new UserRepository(context).saveUser(user);
    }

    /** The user as the app reads it back (the database stand-in when signed in). */
    private UserData savedUser() {
        // A one-slot array lets the subscriber lambda hand the user back, since a local captured
        // by a lambda must stay effectively final.
        UserData[] saved = new UserData[1];
        new UserRepository(context).getUser().subscribe(user -> saved[0] = user);
        // The read may answer later, so the helper waits for the slot to fill and fails the test
        // if it never does.
        assertTrue(TestSupport.waitUntil(5, () -> saved[0] != null));
        return saved[0];
    }

    private MainFragment launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment main = (MainFragment) host().getChildFragmentManager().getPrimaryNavigationFragment();
        // Rows exist only after the adapters get their data and lay out; waiting for card 1 and
        // stage row 1 makes sure both lists are bound.
        assertTrue(TestSupport.waitUntil(15, () -> card(main, 1) != null && stageRow(main, 1) != null));
        return main;
    }

    private NavHostFragment host() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static View card(MainFragment main, int position) {
        return row(main, R.id.soraRecyclerView, position);
    }

    private static View stageRow(MainFragment main, int position) {
        return row(main, R.id.stageRecyclerView, position);
    }

    private static View row(MainFragment main, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out yet, so
        // callers poll until it is non-null.
        RecyclerView.ViewHolder holder = ((RecyclerView) main.requireView().findViewById(list)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View view, int id) {
        View target = view.findViewById(id);
        // A star ImageView holds its picture as its drawable, while layouts carry theirs as a
        // background; the Robolectric shadow reports the resource id each was created from.
        return shadowOf(target instanceof ImageView ? ((ImageView) target).getDrawable() : target.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheHeaderTheSorasAndTheSelectedSorasStages() {
        prepareUser(5);
        MainFragment main = launch();
        View screen = main.requireView();

        assertEquals("7", text(screen, R.id.heart_num));
        assertEquals("4", text(screen, R.id.streak_num));
        assertEquals("5", text(screen, R.id.keys_num));
        assertEquals("Ali", text(screen, R.id.profileNameTextView));
        assertEquals("1", text(screen, R.id.profileProgressText));

        // Slider: the 3 sample soras; sora 1 opened at 3 of 8, sora 2 locked for 1 key.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.soraRecyclerView)).getAdapter().getItemCount());
        assertEquals("الفاتحة", text(card(main, 0), R.id.sora_name));
        // Sora 1 has 8 questions over its two stages; 3 answered is 37.5, shown as 37%.
        assertEquals("37%", text(card(main, 0), R.id.sora_progress));
        assertEquals(View.GONE, card(main, 0).findViewById(R.id.keyLayout).getVisibility());
        assertEquals(View.VISIBLE, card(main, 1).findViewById(R.id.keyLayout).getVisibility());
        assertEquals("x1", text(card(main, 1), R.id.keyCountText));

        // Stages of sora 1: YouTube row, stage 1 passed with one star, stage 2 opened, mistakes row.
        assertEquals(context.getString(R.string.sora) + " الفاتحة", text(screen, R.id.stageSoraName));
        // Four rows: the YouTube row at 0, stages 1 and 2 at 1 and 2, and the mistakes row at 3,
        // which is why stage 1 is read at position 1.
        assertEquals(4, main.stageAdapter.getItemCount());
        View first = stageRow(main, 1);
        assertEquals(context.getString(R.string.stage) + " الأولى", text(first, R.id.stageText));
        assertEquals(R.drawable.main_star, drawableOf(first, R.id.star1));
        assertEquals(R.drawable.main_star_nun, drawableOf(first, R.id.star2));
        assertEquals(R.drawable.green_button, drawableOf(stageRow(main, 2), R.id.buttonLayout));
    }

    @Test
    public void aLockedSoraOpensOnlyWithEnoughKeysWhichAreSpentAndSaved() {
        // Signed in, each save writes only its own field: the keys must be saved on their own.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("u1", null));
        prepareUser(0);
        MainFragment main = launch();
        card(main, 1).findViewById(R.id.bgLayout).performClick();
        // 0 keys is below the 1 key sora 2 costs, so the click must change nothing on screen or in
        // storage.
        TestSupport.idle();
        assertEquals("0", text(main.requireView(), R.id.keys_num));
        assertEquals(View.VISIBLE, card(main, 1).findViewById(R.id.keyLayout).getVisibility());
        assertFalse(savedUser().containsUserSora(2));
        // The first activity is destroyed here so the second launch can replace controller;
        // tearDown then ends the second one.
        controller.pause().stop().destroy();

        prepareUser(2);
        MainFragment again = launch();
        card(again, 1).findViewById(R.id.bgLayout).performClick();
        // Unlocking saves and rebinds asynchronously, so the test polls until the card swaps its
        // key badge for a progress label.
        assertTrue(TestSupport.waitUntil(5, () -> card(again, 1).findViewById(R.id.keyLayout).getVisibility() == View.GONE
                && card(again, 1).findViewById(R.id.sora_progress).getVisibility() == View.VISIBLE));
        // 2 keys minus the 1 spent leaves 1.
        assertEquals("1", text(again.requireView(), R.id.keys_num));
        UserData saved = savedUser();
        assertEquals(1, saved.getKeys());
        assertTrue(saved.containsUserSora(2));

        // Opened cards, the one just unlocked twice and sora 1 once, spend no keys and keep their progress.
        for (int position : new int[]{1, 1, 0}) {
            // A click may rebind the slider, so the card is looked up again before every tap.
            assertTrue(TestSupport.waitUntil(5, () -> card(again, position) != null));
            card(again, position).findViewById(R.id.bgLayout).performClick();
            TestSupport.idle();
        }
        assertEquals("1", text(again.requireView(), R.id.keys_num));
        saved = savedUser();
        assertEquals(1, saved.getKeys());
        assertTrue(saved.containsUserSora(2));
        // Sora 1's stage 1 still reads 3 right answers, so reopening a sora keeps its progress.
        assertEquals(3, saved.getUserSora(1).getStage(1).getResult());
    }

    @Test
    public void aStageRowOpensTheQuizOnTheSameSharedViewModel() {
        prepareUser(3);
        MainFragment main = launch();
        stageRow(main, 1).findViewById(R.id.buttonLayout).performClick();
        TestSupport.idle();

        Fragment shown = host().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof QuestionsFragment);
        // assertSame compares identity: both fragments must hold one and the same view model
        // instance.
        assertSame(MainFragment.mainViewModelOf(main), QuestionsFragment.getMainViewModel((QuestionsFragment) shown));
    }
}
