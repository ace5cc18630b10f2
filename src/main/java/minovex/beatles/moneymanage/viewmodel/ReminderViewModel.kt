package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.k
import com.d.a.a_2
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.ui.bean.ReminderItem
import minovex.beatles.moneymanage.utils.AlarmScheduler

/**
 * Lists, adds, toggles and deletes reminders. An alarm is scheduled only for newly added ones.
 */
class ReminderViewModel(context: Application) : BaseViewModel(context) {
    private val remindersLiveData = k<ArrayList<ReminderItem>>()
    private var application: Application = context


    fun loadReminders() {
        getReminderRepository().observeReminders()
            .b(ReminderListMapper)
            .a(AndroidSchedulers.mainThread())
            .a(object : SubscriptionObserver<ArrayList<ReminderItem>>(getDisposables()) {
                public override fun onNext(t: ArrayList<ReminderItem>) {
                    getRemindersLiveData().b(t)
                }
            })
    }

    fun getApplication(): Application {
        return application
    }

    fun getRemindersLiveData(): k<ArrayList<ReminderItem>> {
        return remindersLiveData
    }

    fun addReminder(hourOfDay: String, minute: String) {
        // A new reminder is stored with id 0 and switched on. The id it is stored under arrives in
        // onNext.
        val reminder = Reminder(0, hourOfDay, minute, true)
        getReminderRepository().insertReminder(reminder)
            .a(AndroidSchedulers.mainThread())
            .a(object : SubscriptionObserver<Long>(getDisposables()) {
                public override fun onNext(i: Long) {
                    a_2.b("Kp", "add success: $i")
                    // This runs only after the insert emits. hourOfDay and minute must be plain
                    // integers such as "7" and "30", or toInt throws NumberFormatException.
                    AlarmScheduler.scheduleDaily(getApplication(), hourOfDay.toInt(), minute.toInt())
                }
            })
    }

    fun enableReminder(item: ReminderItem) {
        // Enable and disable rebuild the reminder from the item and change only the opened flag.
        updateReminder(Reminder(item.reminderId, item.hourOfDay, item.minute, true))
    }

    fun disableReminder(item: ReminderItem) {
        updateReminder(Reminder(item.reminderId, item.hourOfDay, item.minute, false))
    }

    fun deleteReminder(item: ReminderItem) {
        // The item's id, time and current opened flag are carried into the reminder passed to
        // delete.
        val reminder = Reminder(item.reminderId, item.hourOfDay, item.minute, item.opened)
        getReminderRepository().deleteReminder(reminder)
            .a(AndroidSchedulers.mainThread())
            .a(object : SubscriptionObserver<Int>(getDisposables()) {
                public override fun onNext(i: Int) {
                    a_2.b("Kp", "delete success")
                }
            })
    }

    /**
     * Shared by enable and disable. The returned count is only logged.
     */
    private fun updateReminder(reminder: Reminder) {
        getReminderRepository().updateReminder(reminder)
            .a(AndroidSchedulers.mainThread())
            .a(object : SubscriptionObserver<Int>(getDisposables()) {
                public override fun onNext(i: Int) {
                    a_2.b("Kp", "update success")
                }
            })
    }
}
