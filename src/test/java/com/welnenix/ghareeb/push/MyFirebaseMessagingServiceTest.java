/*
 * Sends push messages to the app as broadcasts and checks the notifications that
 * MyFirebaseMessagingService posts. The fields are set per test instance, so reset runs before
 * each test and the default uncaught-exception handler is captured for tearDown to restore. The
 * test first binds the service for two normal-priority broadcasts, then clears the started
 * services and sends a foreground one, which must start the service. The notifications from both
 * paths are then compared by channel, title, text and target activity, and no thread may have
 * thrown.
 */
package com.welnenix.ghareeb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push messages arrive as Google's services hand them to the app: the RECEIVE broadcast to its package. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = TestSupport.reset();
    private final ShadowApplication app = shadowOf((Application) context);
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured before the test replaces it, so tearDown puts back whatever handler was there.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void messagesWithATitleShowOnThePushChannelAndADataOnlyOneShowsNothing() {
        // The library handles each message on a thread of its own: none may die.
        Throwable[] crash = new Throwable[1];
        // A throwable that escapes any thread is stored and checked at the end, rather than being
        // lost on a background thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // A normal-priority message: the library binds to the app's messaging service.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Bind requests for this component receive the built service's own binder, so a bind
        // reaches that instance.
        app.setComponentNameAndServiceForBindService(new ComponentName(context, MyFirebaseMessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        // m1 carries only data and m2 a title and body, so exactly one notification is expected.
        context.sendBroadcast(message("m1").putExtra("key", "value"));
        context.sendBroadcast(message("m2").putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "New stages").putExtra("gcm.n.body", "Two new soras are waiting"));
        assertTrue(TestSupport.waitUntil(10, () -> shown().size() == 1));

        // A high-priority one, a second later (a notification's id is its second): the library starts the service.
        long second = System.currentTimeMillis() / 1000;
        // Without waiting past the current second, m3's notification would get m2's id and replace
        // it, and the count would stay at one.
        TestSupport.waitUntil(2, () -> System.currentTimeMillis() / 1000 > second);
        // Clearing the earlier starts leaves m3's start as the next one peeked.
        app.clearStartedServices();
        context.sendBroadcast(message("m3").addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Your streak").putExtra("gcm.n.body", "Keep it going today"));
        assertTrue(TestSupport.waitUntil(5, () -> app.peekNextStartedService() != null));
        Intent started = app.getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the service is built with the
        // started intent and its start command is run here.
        Robolectric.buildService(MyFirebaseMessagingService.class, started).create().startCommand(0, 1);
        assertTrue(TestSupport.waitUntil(10, () -> shown().size() == 2));

        Map<String, String> texts = new HashMap<>();
        for (Notification shown : shown()) {
            assertEquals("push", shown.getChannelId());
            // Keyed by title, so the check does not depend on the order of the notifications.
            texts.put(shown.extras.getString(Notification.EXTRA_TITLE), shown.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Map.of("New stages", "Two new soras are waiting", "Your streak", "Keep it going today"), texts);
        assertNull(crash[0]);
    }

    private Intent message(String id) {
        // Each message gets its own id and is limited to the app's package, so only the app's own
        // receiver gets the broadcast.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("from", "1234567890").putExtra("google.message_id", id);
    }

    private List<Notification> shown() {
        // Every notification currently posted through the manager, as its shadow records them.
        return shadowOf(manager).getAllNotifications();
    }
}
