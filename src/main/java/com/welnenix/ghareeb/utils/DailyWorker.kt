/*
 * Runs a daily goal check around 19:00 local time as a chain of one-time WorkManager jobs under
 * the unique name "daily_goal". Each run first queues the next one, then loads the user on the IO
 * scheduler. If the stored goal date is today and the score is below the maximum, it posts a
 * reminder notification. For any other date, or one that cannot be parsed, it resets the score to
 * 0 and the date to today and saves the user. App code calls scheduleDailyWork to start the chain.
 */
package com.welnenix.ghareeb.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.leaderboard.model.UserRepository
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.main.MainActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("HasPlatformType")
class DailyWorker(
    val context: Context,
    parameters: WorkerParameters
) : RxWorker(context, parameters) {

    companion object {
        /**
         * A tap on the notification opens MainActivity and clears the activities above it.
         * Creating the channel again with an existing id does no harm.
         */
        private fun showNotification(dailyWorker: DailyWorker, title: String, content: String) {
            val intent = Intent(dailyWorker.context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            val pendingIntent = PendingIntent.getActivity(dailyWorker.context, 0, intent, PendingIntent.FLAG_ONE_SHOT)

            val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(dailyWorker.context, "daily_goal")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent)

            val notificationManager = dailyWorker.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("daily_goal", "daily_goal", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }

            // The id is built from day, hour, minute and second, so at 19:00:05 on the 15th
            // "15190005" gives 15190005. The largest value, 31235959, fits in an Int, and posts in
            // different seconds never replace one another.
            val date = Date()
            val idFormat = SimpleDateFormat("ddHHmmss", Locale.US)
            val idText = idFormat.format(date)
            notificationManager.notify(idText.toInt(), notificationBuilder.build())

        }

        @JvmOverloads fun scheduleDailyWork(context: Context, policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP) {
            val current = Calendar.getInstance()
            val due = Calendar.getInstance()
            due[Calendar.HOUR_OF_DAY] = 19
            due[Calendar.MINUTE] = 0
            due[Calendar.SECOND] = 0
            due[Calendar.MILLISECOND] = 0
            // If 19:00 today has already passed, the run moves to tomorrow. At 20:30 the delay is
            // 22.5 h (81,000,000 ms), and at 08:00 it is 11 h.
            if (due.before(current)) {
                due.add(Calendar.HOUR_OF_DAY, 24)
            }
            val initialDelay = due.timeInMillis - current.timeInMillis



            val workRequest = OneTimeWorkRequest.Builder(DailyWorker::class.java)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .addTag("daily_goal")
                    .build()

            // KEEP drops this request while another "daily_goal" work is still pending, so
            // repeated calls never stack runs. The running work itself passes APPEND_OR_REPLACE:
            // KEEP would drop its own next run, REPLACE would cancel it.
            WorkManager.getInstance(context)
                    .beginUniqueWork("daily_goal",
                            policy,
                            workRequest)
                    .enqueue()
        }

    }

    override fun createWork(): Single<Result> {
        // Queuing the next run first keeps the daily chain going even if the user lookup below
        // fails.
        scheduleDailyWork(context, ExistingWorkPolicy.APPEND_OR_REPLACE)
        val userRepository = UserRepository(context)

        return userRepository.user
                .subscribeOn(Schedulers.io())
                .map { user ->
                    val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    val currentDate = formatter.format(Date())

                    try {
                        val scheduledDate = formatter.parse(user.achievements.daily_goal_score_date)
                        val now = Date()
                        val nowMillis = now.time
                        val diff = nowMillis - scheduledDate.time
                        // The parsed date is midnight, and the integer division truncates toward
                        // zero. At 19:00, today's date gives 19 h, which is 0 days, and
                        // yesterday's gives 43 h, which is 1 day. Tomorrow's date gives −5 h,
                        // which is also 0 days.
                        val days = (diff / (1000 * 60 * 60 * 24)).toInt()
                        if (days == 0) {  // The stored date is today
                            if (user.achievements.daily_goal_score < user.achievements.dailyGoalMaxProgress) {
                                // The text variant depends on whether the maximum is 10 or less,
                                // and the maximum is filled into the chosen string.
                                val contentResId = if(user.achievements.dailyGoalMaxProgress<=10) R.string.achievement_daily_goal_content_10 else R.string.achievement_daily_goal_content
                                val content = String.format(context.getString(contentResId),
                                        user.achievements.dailyGoalMaxProgress
                                )
                                showNotification(this, context.getString(R.string.complete_your_goal), content)
                            }
                        } else {
                            // Any nonzero day count, including a negative one, starts a fresh goal
                            // for today.
                            user.achievements.daily_goal_score = 0
                            user.achievements.daily_goal_score_date = currentDate
                            userRepository.saveUserDailyGoal(user)
                        }
                    } catch (e: ParseException) { // SCHEDULE DATE IS INVALID
                        user.achievements.daily_goal_score = 0
                        user.achievements.daily_goal_score_date = currentDate
                        userRepository.saveUserDailyGoal(user)
                    }


                    // Success is returned whichever branch ran, including the parse-error reset.
                    Result.success()
                }
    }
}
