/*
 * Returns a NotificationCompat builder for the given context. On Android 8.0 and later it first
 * registers a default-importance channel with id "10" and ties the builder to that channel; older
 * versions get a builder with no channel.
 */
package minovex.beatles.moneymanage.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

object NotificationHelper {

    fun createNotificationBuilder(context: Context) : NotificationCompat.Builder {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                "10",
                "Notification", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(mChannel)
            NotificationCompat.Builder(context, mChannel.id)
        } else {
            NotificationCompat.Builder(context)
        }
    }
}
