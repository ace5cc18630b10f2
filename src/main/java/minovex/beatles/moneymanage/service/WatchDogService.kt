/*
 * Provides a started, unbound Service that does no work. start launches it, and onStartCommand
 * returns START_STICKY so the system recreates it after killing it.
 */
package minovex.beatles.moneymanage.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * 看门狗服务
 */
class WatchDogService : Service() {

    companion object {
        fun start(context: Context) {
            // Any exception from startService is printed and swallowed, so callers never see a
            // start failure.
            try {
                val intent = Intent(context, WatchDogService::class.java)
                intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }

}
