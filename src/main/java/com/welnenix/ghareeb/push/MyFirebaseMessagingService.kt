package com.welnenix.ghareeb.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only messages carrying a notification payload are shown; a data-only message leaves
     * notification null and nothing is posted.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification

        if (notification != null) {
            val title = notification.title ?: getString(R.string.app_name)
            val body = notification.body ?: ""

            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Channel id "push" has to match the channel created below, or on Oreo and newer the
            // notification is not shown.
            val notificationBuilder = NotificationCompat.Builder(this, "push")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)


            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on every message; creating a channel whose id already exists does not add a
                // second channel.
                val channel = NotificationChannel(
                    "push",
                    "push",
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                notificationManager.createNotificationChannel(channel)
            }

            val currentDate = Date()
            val idFormat = SimpleDateFormat("ddHHmmss", Locale.US)
            // Id is day-of-month, hour, minute and second as digits: the 31st at 23:59:59 gives
            // 31235959, below Int.MAX_VALUE. Messages in the same second share an id, so the later
            // one replaces the earlier.
            val notificationId = idFormat.format(currentDate).toInt()
            notificationManager.notify(notificationId, notificationBuilder.build())

            System.currentTimeMillis()
        }
    }
}
