/*
 * Handles the "money.manage.alarm" broadcast. It turns the alarm's timestamp into a local hour and
 * minute and asks AlarmScheduler whether a reminder still exists at that time. Only when one
 * exists does it post a notification and schedule the next daily alarm. The companion builds the
 * notification, and tapping it opens SplashActivity with the extra from=alarm.
 */
package minovex.beatles.moneymanage.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.moneymanage.ui.activity.SplashActivity
import minovex.beatles.moneymanage.utils.AlarmScheduler
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.NotificationHelper as NotificationUtils
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.Calendar
import java.util.Random

class AlarmReceiver : BroadcastReceiver() {

    companion object NotificationHelper {

        /**
         * The title is picked at random from two strings; nextInt(2) yields 0 or 1, matching the
         * list's two entries.
         */
        private fun buildNotification(context: Context): NotificationCompat.Builder {
            val titles = arrayListOf(R.string.notification_title_1, R.string.notification_title_2)
            val random = Random()
            val builder = NotificationUtils.createNotificationBuilder(context)
            builder.setSmallIcon(R.mipmap.ic_logo_notifacation)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
            val title = titles[random.nextInt(2)]
            builder.setContentTitle(context.getString(title))
                    .setContentText(context.getString(R.string.notifi_click))
            return builder
        }

        fun showNotification(context: Context) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("from", "alarm")
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time.
            val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = buildNotification(context)
                    .setContentIntent(pi)
                    .build()
            AnalyticsTracker.trackService("notice_show")
            // The fixed id 999 makes each new reminder replace the previous notification instead
            // of stacking.
            nm.notify(999, notification)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d("AlarmReceiver", "onReceive 1")
        if (intent?.action == "money.manage.alarm") {
            // A missing extra defaults to 0, the epoch, and Calendar converts it in the device's
            // default zone. For example, a timestamp for 08:30 local time gives hour 8 and minute
            // 30.
            val times = intent!!.getLongExtra("alarm.times", 0L)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = times
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            Logger.d("AlarmReceiver", "onReceive 2")

            // The result is delivered on the main thread. When the reminder is gone, nothing is
            // shown and no further alarm is scheduled from here, so the daily chain ends.
            AlarmScheduler.hasReminderAt(hour, minute)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { exist ->
                        if (exist) {
                            Logger.d("Kp", "$hour, $minute exist")
                            NotificationHelper.showNotification(context!!)
                            AlarmScheduler.scheduleDaily(
                                    context,
                                    hour,
                                    minute
                            )
                            Logger.d("AlarmReceiver", "onReceive 3")
                        } else {
                            Logger.d("Kp", "$hour, $minute not exist")
                        }
                    }
        }
    }
}
