/*
 * Runs DailyWorker through WorkManager with a stored user whose daily goal score and score date
 * vary, then checks the notifications posted, the score saved and the work queued next.
 * awaitSuccess polls the request's state until SUCCEEDED, and shown reads every notification from
 * the shadow NotificationManager. setUp resets the app, so each test starts with no notifications
 * and an empty work queue.
 */
package com.welnenix.ghareeb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.leaderboard.model.Statistics;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class DailyWorkerTest {
    /**
     * Uses the same day pattern as the stored score dates it writes.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private Context context;
    private WorkManager work;

    @Before
    public void setUp() {
        context = TestSupport.reset();
        work = WorkManager.getInstance(context);
    }

    private void saveUser(int dailyScore, String scoreDate) {
        UserData user = new UserData();
        user.getAchievements().setDaily_goal_score(dailyScore);
        user.getAchievements().setDaily_goal_score_date(scoreDate);
        new UserRepository(context).saveUser(user);
    }

    private void awaitSuccess(OneTimeWorkRequest run) {
        assertTrue(TestSupport.waitUntil(10, () -> {
            try {
                return work.getWorkInfoById(run.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                // Checked exceptions from get() are rethrown as AssertionError, so they fail the
                // test instead of ending the poll.
                throw new AssertionError(e);
            }
        }));
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aUserShortOfTodaysGoalIsRemindedAndTheNextDayIsQueued() throws Exception {
        // A score of 3 dated today leaves the goal unmet, so a reminder is due.
        saveUser(3, DAY.format(new Date()));
        // queued as SplashActivity queues it, due now instead of at 19:00
        OneTimeWorkRequest today = new OneTimeWorkRequest.Builder(DailyWorker.class).addTag("daily_goal").build();
        // The unique name is the one under which the worker queues the next day's request.
        work.beginUniqueWork("daily_goal", ExistingWorkPolicy.KEEP, today).enqueue();

        awaitSuccess(today);

        assertEquals(1, shown().size());
        Notification reminder = shown().get(0);
        assertEquals("daily_goal", reminder.getChannelId());
        assertEquals(context.getString(R.string.complete_your_goal), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(String.format(context.getString(R.string.achievement_daily_goal_content_10), 10),
                reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        List<WorkInfo> queue = work.getWorkInfosForUniqueWork("daily_goal").get();
        assertEquals(2, queue.size());
        // Both the finished request and the next one are listed under the name in no fixed order,
        // so the one whose id differs is picked.
        WorkInfo next = queue.get(queue.get(0).getId().equals(today.getId()) ? 1 : 0);
        assertEquals(WorkInfo.State.ENQUEUED, next.getState());
        assertTrue(next.getTags().contains("daily_goal"));
        // It waits in JobScheduler for WorkManager's job service, which the manifest declares.
        ComponentName service = context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService();
        assertEquals(SystemJobService.class.getName(), service.getClassName());
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, context.getPackageManager().getServiceInfo(service, 0).permission);
    }

    @Test
    public void aMetGoalPostsNothingAndAStaleOrUnreadableDateStartsTheDayAtZero() {
        String today = DAY.format(new Date());
        // 86,400,000 ms is 24 hours, giving yesterday's date.
        String yesterday = DAY.format(new Date(System.currentTimeMillis() - 86_400_000L));
        // A date that cannot be parsed is handled like a past day.
        for (String scoreDate : new String[]{today, yesterday, "not a date"}) {
            // Today's entry holds 10, enough that no reminder is posted; the others hold 7, which
            // must be reset to 0.
            saveUser(scoreDate.equals(today) ? 10 : 7, scoreDate);
            OneTimeWorkRequest run = OneTimeWorkRequest.from(DailyWorker.class);
            work.enqueue(run);

            awaitSuccess(run);

            // No notification is posted in any of the three cases.
            assertEquals(0, shown().size());
            Statistics saved = new UserRepository(context).getUser().blockingGet().getAchievements();
            assertEquals(scoreDate.equals(today) ? 10 : 0, saved.getDaily_goal_score());
            // Every case stores today as the score date, whether the score was kept or reset.
            assertEquals(today, saved.getDaily_goal_score_date());
        }
    }
}
