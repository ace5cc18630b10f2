/*
 * Turns incoming Firebase Cloud Messaging data messages into a single system notification that
 * opens SplashActivity. onMessageReceived logs each message and passes it to showNotification only
 * when its data map is non-empty. showNotification builds a high-priority, auto-cancelling
 * notification from the map's body and navigationTo entries and records a push_show analytics
 * event. Notification payloads are only logged.
 */
package minovex.beatles.moneymanage.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.util.log.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.ui.activity.SplashActivity
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.NotificationHelper
import money.expense.budget.wallet.manager.track.finance.tracker.R

class FCMMessagingService : FirebaseMessagingService() {
    companion object

    /**
     * show notify bar when push notification comes
     * */
    private fun showNotification(notify: Map<String, String>) {
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ncBuilder = NotificationHelper.createNotificationBuilder(App.instance)
        val intent = Intent(App.instance, SplashActivity::class.java)
        intent.putExtra("from", "push")
        // getValue throws if the data map lacks navigationTo, or body below, so each push must
        // carry both keys.
        intent.putExtra("from_to", notify.getValue("navigationTo"))
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // overwritten by the latest push.
        val pendingIntent =
            PendingIntent.getActivity(
              App.instance,
              0,
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT
            )
        val singleNotification = ncBuilder.setSmallIcon(R.mipmap.ic_logo_notifacation)
          .setAutoCancel(true)
          .setPriority(NotificationCompat.PRIORITY_HIGH)
          .setDefaults(Notification.DEFAULT_VIBRATE)
          .setContentText(notify.getValue("body"))
          .setContentIntent(pendingIntent)
          .build()
        // The fixed id 2 makes each new push replace the notification still showing instead of
        // stacking a new one.
        manager.notify(
          2,
          singleNotification
        )
        AnalyticsTracker.trackService("push_show")
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        Logger.d("fcm", "onMessageReceived")

        // A null message is ignored without logging its sender.
        message?.let {
            Logger.d("fcm", "From: ${message.from}")

            // Check if message contains a data payload.
            if (message.data.isNotEmpty()) {
                Logger.d("fcm", "Message data payload: " + message.data)
                showNotification(message.data)
            }

            // Check if message contains a notification payload.
            message.notification?.let {
                Logger.d("fcm", "Message Notification Body: ${it}")
            }
        }
    }
}
