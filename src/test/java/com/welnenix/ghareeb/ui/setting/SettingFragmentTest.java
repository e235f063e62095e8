/*
 * Robolectric tests of the settings screen, which is reached by tapping the profile photo on the
 * main screen. setUp builds a MainActivity controller but does not start it; openSettings saves
 * the user first and only then runs setup, so the activity loads that user. sounds counts
 * MediaPlayer creations as click sounds, and storedUser reads the saved JSON straight from
 * preferences to see what was persisted. tearDown destroys the activity and resets RxJavaPlugins,
 * since one test installs its own computation scheduler.
 */
package com.welnenix.ghareeb.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Date;

import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;
import app.main.stage.QuestionsViewModel;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private Context context;
    private NavHostFragment host;
    /**
     * Counts MediaPlayer creations; each created player is taken as one click sound.
     */
    private int sounds;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        context = TestSupport.reset();
        mainScreen = Robolectric.buildActivity(MainActivity.class);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds++);
    }

    /** Clears the activity's view model, so that its heart timer stops saving into later tests. */
    @After
    public void tearDown() {
        // Destroying the activity clears its view model, which tearDown's own comment explains.
        mainScreen.pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    /** Saves the user through the app's repository, starts the main screen once it is loaded and taps the photo. */
    public static Fragment openSettings(ActivityController<MainActivity> mainScreen, UserData user) {
        // Saved before setup so the activity reads this user when it starts.
        new UserRepository(ApplicationProvider.getApplicationContext()).saveUser(user);
        MainActivity activity = mainScreen.setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        QuestionsViewModel model = new ViewModelProvider(activity).get(QuestionsViewModel.class);
        // Waiting for the user LiveData means the main screen is bound before its photo is tapped.
        assertTrue(TestSupport.waitUntil(10, () -> model.userLiveData.getValue() != null));
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.profileImageView).performClick();
        assertTrue(TestSupport.waitUntil(5, () -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingFragment));
        // Idling lets the settings fragment lay out and show the stored user before tests read its
        // views.
        TestSupport.idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableRes(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private UserData storedUser() {
        // Reads the "user" entry of "user_setting" as Gson JSON, without going through the app's
        // repository.
        return new Gson().fromJson(context.getSharedPreferences("user_setting", 0).getString("user", ""), UserData.class);
    }

    private View open() {
        UserData user = new UserData();
        user.getProfile().setName("Ali");
        user.setHearts(7);
        user.setLast_heart_timestamp(new Date().getTime());
        user.setKeys(5);
        user.setStreak(3);
        user.getAchievements().setDaily_goal_target(1);
        Fragment settings = openSettings(mainScreen, user);
        // openSettings returns only the fragment, so the host is recovered as its parent fragment.
        host = (NavHostFragment) settings.getParentFragment();
        return settings.requireView();
    }

    @Test
    public void showsThePreparedUserAndAChosenPhoto() {
        View v = open();

        assertEquals("Ali", text(v, R.id.profileNameTextView));
        assertEquals("7", text(v, R.id.heart_num));
        assertEquals("3", text(v, R.id.streak_num));
        assertEquals("5", text(v, R.id.keys_num));
        // The progress text shows the daily goal target of 1 set in open.
        assertEquals("1", text(v, R.id.profileProgressText));
        // On the settings screen the same photo opens the photo picker dialog.
        v.findViewById(R.id.profileImageView).performClick();
        TestSupport.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.photo1).performClick();
        TestSupport.idle();

        // Picking a photo closes the picker, shows the profile1 image and stores the name
        // "profile1".
        assertFalse(picker.isShowing());
        assertEquals(R.drawable.profile1, drawableRes(((ImageView) v.findViewById(R.id.profileImageView)).getDrawable()));
        assertEquals("profile1", storedUser().getProfile().getPhoto());
    }

    @Test
    public void soundOffIsStoredAndSilencesClicks() {
        View v = open();
        // Taken after open, so sounds made while opening are not counted.
        int before = sounds;
        v.findViewById(R.id.target3Layout).performClick();
        assertEquals(before + 1, sounds);

        // The switch is turned off first; the following target click must not create a player.
        v.findViewById(R.id.soundsSwitch).performClick();
        v.findViewById(R.id.target2Layout).performClick();
        TestSupport.idle();

        // The default is true, so reading false proves the setting was written.
        assertFalse(context.getSharedPreferences("sound_setting", 0).getBoolean("button_sound", true));
        assertEquals(before + 1, sounds);
    }

    @Test
    public void dailyTargetTwoIsSavedAndMarked() {
        View v = open();

        v.findViewById(R.id.target2Layout).performClick();
        TestSupport.idle();

        assertEquals(2, storedUser().getAchievements().getDaily_goal_target());
        // Target 2 gets its selected background while target 1 falls back to the plain one.
        assertEquals(R.drawable.setting_target2_bg_selected, drawableRes(v.findViewById(R.id.target2Layout).getBackground()));
        assertEquals(R.drawable.setting_target_bg, drawableRes(v.findViewById(R.id.target1Layout).getBackground()));
    }

    @Test
    public void emptyNameIsRefusedAndANewNameShowsOnSettingsAndMain() {
        View v = open();
        v.findViewById(R.id.changeUserNameLayout).performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.user_name_edittext);
        assertEquals("Ali", field.getText().toString());

        // A name of only spaces counts as empty: the field shows the error and the dialog stays
        // open.
        field.setText("   ");
        dialog.findViewById(R.id.changeUserName).performClick();
        assertEquals(context.getString(R.string.empty_user_name), String.valueOf(field.getError()));
        assertTrue(dialog.isShowing());

        // The surrounding spaces are trimmed, so "Omar" is shown and stored.
        field.setText(" Omar ");
        dialog.findViewById(R.id.changeUserName).performClick();
        TestSupport.idle();

        assertFalse(dialog.isShowing());
        assertEquals("Omar", text(v, R.id.profileNameTextView));
        assertEquals("Omar", storedUser().getProfile().getName());
        // Back returns to the main screen, whose header must also show the new name.
        v.findViewById(R.id.back_button).performClick();
        TestSupport.idle();
        assertEquals("Omar", text(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView(), R.id.profileNameTextView));
    }

    @Test
    public void thePhotoTappedAsTheSorasArriveOpensSettingsAndBackShowsTheSoras() throws InterruptedException {
        // A scheduler owned by this test: computation work waits until triggerActions is called.
        TestScheduler computation = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> computation);
        new UserRepository(context).saveUser(new UserData());
        MainActivity activity = mainScreen.setup().get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        QuestionsViewModel model = new ViewModelProvider(activity).get(QuestionsViewModel.class);
        assertTrue(TestSupport.waitUntil(10, () -> model.userLiveData.getValue() != null));
        // The soras reach the main looper just before the tap.
        Thread.sleep(500);
        computation.triggerActions();
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.profileImageView).performClick();
        assertTrue(TestSupport.waitUntil(5, () -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingFragment));

        // Popping the back stack returns to the main screen.
        host.getNavController().popBackStack();
        assertTrue(TestSupport.waitUntil(5, () -> {
            // Each poll releases computation work again until the sora list's parent is visible.
            computation.triggerActions();
            View main = host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
            return main != null && main.findViewById(R.id.recyclerViewParent).getVisibility() == View.VISIBLE;
        }));
    }

    @Test
    public void aSignedInUserLogsOutBackToTheMainScreen() {
        // The sign-in task is not awaited; the logInLayout check below shows the user is signed in
        // once settings is open.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null));
        UserData user = new UserData();
        user.getProfile().setName("Sara");
        View v = openSettings(mainScreen, user).requireView();
        assertEquals("Sara", text(v, R.id.profileNameTextView));
        assertEquals(View.GONE, v.findViewById(R.id.logInLayout).getVisibility());

        v.findViewById(R.id.logOutLayout).performClick();

        // Logging out clears the Firebase user, finishes this activity and starts MainActivity
        // again.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(mainScreen.get().isFinishing());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity(2).getComponent().getClassName());
    }
}
