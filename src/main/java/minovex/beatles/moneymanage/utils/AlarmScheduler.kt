/*
 * Sets exact wake-up alarms that broadcast to AlarmReceiver at a reminder's hour and minute, and
 * checks whether a reminder exists at a given time. scheduleDaily turns an hour and minute into
 * the next matching instant. It hands that instant to scheduleAlarm, which stores it in the intent
 * extras, wraps the intent with buildPendingIntent and registers it with AlarmManager. The
 * reminder repository is shared state set through setReminderRepo. hasReminderAt needs that
 * repository set first, while rescheduleAll does nothing without it and otherwise schedules every
 * reminder in each list the repository emits.
 */
package minovex.beatles.moneymanage.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.minovex.library.base.Prefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.data.repository.ReminderRepository
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.receiver.AlarmReceiver
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.Calendar
import java.util.Date

object AlarmScheduler{

    // the alarm time doubles as the request code, so each time gets its own PendingIntent
    private fun buildPendingIntent(context: Context, intent: Intent, timeInMillis: Long): PendingIntent {
        intent.action = "money.manage.alarm"
        intent.setClass(context, AlarmReceiver::class.java)
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the new extras, so scheduling
        // the same time twice replaces the earlier alarm instead of adding a second one.
        return PendingIntent.getBroadcast(context, timeInMillis.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun scheduleAlarm(context: Context, timeInMillis: Long, intent: Intent?) {
        var intent = intent
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (intent == null) {
            intent = Intent(context, AlarmReceiver::class.java)
        }
        // The receiver can read the trigger time back from this extra.
        intent.putExtra("alarm.times", timeInMillis)
        val pi = buildPendingIntent(context, intent, timeInMillis)
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeInMillis)
        // From M, setExactAndAllowWhileIdle still fires in Doze; from KitKat plain set may be
        // batched, so setExact keeps the exact time; before KitKat set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
        }
        com.util.log.Logger.d("alarm__", "alarm:time : " + timeInMillis)
    }

    private var reminderRepo: ReminderRepository? = null


    /**
     * Yields true when any enabled reminder has exactly this hour and minute; an empty list gives
     * false.
     */
    private class AlarmMatcher( val hour: Int, val minute: Int) : Function<List<Reminder>, Boolean> {
        override fun apply(t: List<Reminder>): Boolean =   hasMatch(t)

        private  fun hasMatch(list: List<Reminder>)
         = list.any { it.hour.toInt() == this.hour&&
                it.minute.toInt()==this.minute&&it.enabled
        }
    }



    /**
     * Schedules the next daily alarm for each reminder in a list it receives.
     */
    private class AlarmRescheduler(val context: Context): Consumer<List<Reminder>> {
        override fun accept(t: List<Reminder>) { scheduleReminders(t)
        }

        private  fun scheduleReminders(list: List<Reminder>) {
            list.forEach {  scheduleDaily(context,it.hour.toInt(),it.minute.toInt());
            }
        }

    }


    /**
     * Throws if setReminderRepo has not run, because of the !!; take(1) checks only the first list
     * the repository emits and then completes.
     */
    fun hasReminderAt(hour: Int, minute: Int): Observable<Boolean> = reminderRepo!!.getAllReminders().take(1).
            map(AlarmMatcher(hour,minute))



     /**
      * Reads the stored string from Prefs under the key resource, or the default resource string
      * when none is stored.
      */
     fun getAlarmTimes(context: Context): String = Prefs.getString(context.getString(R.string.key_alarm_times),
            context.getString(R.string.value_alarm_times_default));


    // next occurrence of hour:minute, tomorrow if that time has already passed today
    fun scheduleDaily(context: Context, hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val nowHour = calendar.get(Calendar.HOUR_OF_DAY)
        // Example: at 14:30 with hour 9 and minute 0, nowHour 14 > 9 moves the alarm to tomorrow
        // at 09:00:00.000; at 09:00 the same input also moves to tomorrow, since minute 0 >= 0.
        if (nowHour > hour) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        } else if (nowHour == hour && calendar.get(Calendar.MINUTE) >= minute) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        // Seconds and milliseconds are zeroed so the alarm fires on the minute and a repeat call
        // yields the same time and request code.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val timeInMillis = calendar.timeInMillis
        scheduleAlarm(context, timeInMillis, null)
    }

     fun setReminderRepo(reminderRepo: ReminderRepository){
        AlarmScheduler.reminderRepo = reminderRepo
    }

     fun rescheduleAll(context: Context) {
         // The list is loaded on the io scheduler, and AlarmRescheduler runs on the main thread.
         reminderRepo?.getAllReminders()?.
                 subscribeOn(Schedulers.io())?.
                 observeOn(AndroidSchedulers.mainThread())
                 ?.subscribe(AlarmRescheduler(context))
    }



}
