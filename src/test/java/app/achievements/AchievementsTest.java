/*
 * Drives the main screen and the achievements screen of a Robolectric-built MainActivity that
 * starts from a saved UserData and preset announced levels. It reads the achievement cards by
 * binding each adapter position, and the level-up dialogs through ShadowDialog. Each test stores
 * the user through UserRepository and the announced levels in the "achievements" preferences
 * before it launches, so both are in place when the screens first load. launch sets the controller
 * that tearDown winds down, so every test must call it, and every wait goes through
 * TestSupport.waitUntil because the app's chains run on real time.
 */
package app.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.Statistics;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.achievements.AchievementsFragment;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.main.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The achievement cards and level-up dialogs on the sample data (6 stages in all). */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    private Context context;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A fresh context for every test: reset signs out, clears the database and installs a new
        // WorkManager before anything here writes.
        context = TestSupport.reset();
    }

    @After
    public void tearDown() {
        // controller is assigned only in launch, so a test that never launches would throw a
        // NullPointerException here.
        controller.pause().stop().destroy();
    }

    /** Levels already announced, as the app keeps them. */
    private void announced(String type, int level) {
        // Uses the achievement type as the key, and commit so the value is on disk before the
        // activity starts; as the tests below show, a type whose current level is already stored
        // here gets no dialog.
        context.getSharedPreferences("achievements", 0).edit().putInt(type, level).commit();
    }

    private MainFragment launch(UserData user) {
        // Saved before the activity is built, so the main screen sees this user on its first load.
        new UserRepository(context).saveUser(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The nav host's primary navigation fragment is its current destination, which right after
        // setup is the start screen.
        return (MainFragment) host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavHostFragment host() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Each card as the adapter draws it: level, title, text, progress. */
    private static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A list without an adapter reads as empty, so waitUntil can poll it before the adapter is
        // set.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound with view type 0 for every position, so
            // off-screen cards are read too and nothing depends on the RecyclerView's layout pass.
            AchievementAdapter.ViewHolder card = (AchievementAdapter.ViewHolder) adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(card, i);
            cards.add(card.level.getText() + "|" + card.title.getText() + "|" + card.content.getText() + "|" + card.progressText.getText());
        }
        return cards;
    }

    private String card(int level, int title, int text, int max, int progress) {
        // The content string gets the level's max as its format argument and the progress text
        // reads progress/max; for example card(1, title, text, 20, 4) gives "1|title|text with
        // 20|4/20".
        return level + "|" + context.getString(title) + "|" + context.getString(text, max) + "|" + progress + "/" + max;
    }

    private static LevelUpDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked to return null once it
        // has been closed.
        return dialog instanceof LevelUpDialog && dialog.isShowing() ? (LevelUpDialog) dialog : null;
    }

    @Test
    public void cardsFollowTheUsersStatisticsOnMainAndOnTheAchievementsScreen() {
        UserData user = new UserData();
        Statistics stats = user.getAchievements();
        stats.setDaily_goal_count(23);
        stats.setDaily_goal_target(2);
        stats.setDaily_goal_score(25);
        // Today's date in dd-MM-yyyy form, so the stored daily score counts for the current day.
        stats.setDaily_goal_score_date(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()));
        user.setStreak(4);
        stats.setStreak_level(1);
        stats.setSeconds_spent(9000);
        // Sora 1: stage 1 full (3 stars), stage 2 at 1 of 4: 5 of its 8 questions, so passed.
        SoraProgress sora = new SoraProgress();
        for (int stage = 1; stage <= 2; stage++) {
            StageResult result = new StageResult();
            result.setCount(4);
            // Stage 1 gets 4 of 4 and stage 2 gets 1 of 4, as the comment above describes.
            result.setResult(stage == 1 ? 4 : 1);
            sora.putStage(stage, result);
        }
        user.putUserSora(1, sora);
        // Every type with a level is already announced at that level, so no level-up dialog
        // appears while the cards are read.
        announced("DAILY_GOAL", 2);
        announced("STREAK", 1);
        announced("TIME", 2);
        // Worked values: a daily goal count of 23 shows 20/20, so progress stops at the level's
        // max; 9000 seconds / 60 gives the 150 of 180 on the time card; a streak of 4 shows 4/20
        // at level 1.
        List<String> expected = Arrays.asList(
                card(2, R.string.achievement_daily_goal_title, R.string.achievement_daily_goal_content, 20, 20),
                card(1, R.string.achievement_streak_title, R.string.achievement_streak_content, 20, 4),
                card(0, R.string.achievement_brains_title, R.string.achievement_brains_content_10, 4, 1),
                card(0, R.string.achievement_stars_title, R.string.achievement_stars_content_10, 6, 3),
                card(2, R.string.achievement_time_title, R.string.achievement_time_content, 180, 150));

        MainFragment main = launch(user);
        RecyclerView mainList = main.requireView().findViewById(R.id.achievementsRecyclerView);
        // The list fills asynchronously after launch, so this waits until all five cards are
        // there.
        assertTrue(TestSupport.waitUntil(10, () -> cards(mainList).size() == 5));
        assertEquals(expected, cards(mainList));

        // The achievements screen must draw the same five cards from the same user as the main
        // screen.
        NavHostFragment.findNavController(main).navigate(R.id.achievementsFragment);
        TestSupport.idle();
        AchievementsFragment screen = (AchievementsFragment) host().getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView screenList = screen.requireView().findViewById(R.id.achievementsRecyclerView);
        assertTrue(TestSupport.waitUntil(10, () -> cards(screenList).size() == 5));
        assertEquals(expected, cards(screenList));
    }

    @Test
    public void newLevelsShowOneDialogAfterAnother() {
        UserData user = new UserData();
        user.getAchievements().setDaily_goal_count(10);
        // A daily goal count of 10 is expected to reach level 1 and 7200 seconds level 2 of time,
        // as the preference checks at the end confirm.
        user.getAchievements().setStreak_level(1);
        user.getAchievements().setSeconds_spent(7200);
        // Streak level 1 was announced before; time was announced at level 1 and is now at 2.
        announced("STREAK", 1);
        announced("TIME", 1);
        MainFragment main = launch(user);

        // The daily goal dialog comes first and time second; streak gets none because level 1 was
        // already announced.
        assertTrue(TestSupport.waitUntil(10, () -> shownDialog() != null));
        LevelUpDialog first = shownDialog();
        assertEquals(context.getString(R.string.achievement_daily_goal_title),
                ((TextView) first.findViewById(R.id.levelUpTitle)).getText().toString());
        // Closing the first dialog is what lets the next one appear.
        first.findViewById(R.id.levelUpButton).performClick();

        // It must be a different instance, because the closed first dialog stays the latest until
        // the second is created.
        assertTrue(TestSupport.waitUntil(5, () -> shownDialog() != null && shownDialog() != first));
        LevelUpDialog second = shownDialog();
        assertEquals(context.getString(R.string.achievement_time_title),
                ((TextView) second.findViewById(R.id.levelUpTitle)).getText().toString());
        // Only one dialog shows at a time: they follow one another and are not stacked.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        second.findViewById(R.id.levelUpButton).performClick();
        TestSupport.idle();

        // Both levels have left the pending summary and are stored as announced.
        assertTrue(MainFragment.achievementsOf(main).summaryLiveData.getValue().isEmpty());
        assertEquals(1, context.getSharedPreferences("achievements", 0).getInt("DAILY_GOAL", 0));
        assertEquals(2, context.getSharedPreferences("achievements", 0).getInt("TIME", 0));
    }

    @Test
    public void aLevelReachedJustBeforeLeavingIsShownOnReturn() {
        UserData user = new UserData();
        // 7200 seconds against TIME announced at level 1 leaves one pending level, so the summary
        // is non-empty once it has loaded.
        user.getAchievements().setSeconds_spent(7200);
        announced("TIME", 1);
        MainFragment main = launch(user);
        assertTrue(TestSupport.waitUntil(10, () -> MainFragment.achievementsOf(main).summaryLiveData.getValue() != null
                && !MainFragment.achievementsOf(main).summaryLiveData.getValue().isEmpty()));

        // Leaving within the dialog's second: it is not shown on the other screen, but on the way back.
        NavHostFragment.findNavController(main).navigate(R.id.achievementsFragment);
        // Two seconds of looper time on the other screen, past the dialog's second, still bring no
        // dialog there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shownDialog());
        // Popping back to the main screen must bring up the pending dialog within 5 s.
        NavHostFragment.findNavController(main).popBackStack();
        assertTrue(TestSupport.waitUntil(5, () -> shownDialog() != null));
    }
}
