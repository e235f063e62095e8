/*
 * Checks where SplashActivity leads: a fresh user goes to NewLoginActivity, and a stored
 * "skip_login" flag sends the user to MainActivity. The first test also checks that the splash
 * queues the unique "daily_goal" work. setUp resets app state, so the preference is absent unless
 * a test writes it.
 */
package com.welnenix.ghareeb.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.reset();
    }

    @Test
    public void newUserGoesToOnboardingAfterTwoSecondsAndTheReminderIsQueued() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        // get() waits on WorkManager's future for the work queued under that unique name.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("daily_goal").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("daily_goal"));
        // The start is delayed, so the helper waits for it.
        Intent next = TestSupport.nextStartedActivity(5);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skippedLoginGoesToTheMainScreen() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        context.getSharedPreferences("user_setting", 0).edit().putBoolean("skip_login", true).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = TestSupport.nextStartedActivity(5);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
