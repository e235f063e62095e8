package com.welnenix.ghareeb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aNotificationMessageIsShownOnThePushChannelAndADataOnlyOneIsNot() {
        Context context = TestSupport.reset();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("key", "value");

        service.onMessageReceived(new RemoteMessage(dataOnly));

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "New stages");
        message.putString("gcm.notification.body", "Two new soras are waiting");
        service.onMessageReceived(new RemoteMessage(message));

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("push", shown.getChannelId());
        assertEquals("New stages", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two new soras are waiting", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
