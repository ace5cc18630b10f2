/*
 * Drives the reminder screen: it streams stored reminders into remindersLiveData as list items and
 * writes additions, toggles and deletions back through the reminder repository. Each write
 * subscription observes on the main thread and is tied to the base class's disposables. Only a
 * successful insert schedules a daily alarm; the update and delete paths here only log.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.ui.bean.ReminderItem
import minovex.beatles.moneymanage.utils.AlarmScheduler

class ReminderViewModel(context: Application) : BaseViewModel(context) {
    val remindersLiveData = MutableLiveData<ArrayList<ReminderItem>>()
    /**
     * This is kept so the insert callback can pass an application context to AlarmScheduler.
     */
    private var application: Application = context


    fun loadReminders() {
        getReminderRepository().observeReminders()
            .map(ReminderListMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubscriptionObserver<ArrayList<ReminderItem>>(getDisposables()) {
                public override fun onNext(t: ArrayList<ReminderItem>) {
                    getRemindersLiveData().postValue(t)
                }
            })
    }

    /**
     * This is renamed on the JVM because the property's own getter already uses the name
     * getRemindersLiveData.
     */
    @JvmName("remindersLiveDataOf")
    fun getRemindersLiveData(): MutableLiveData<ArrayList<ReminderItem>> {
        return remindersLiveData
    }

    fun addReminder(hourOfDay: String, minute: String) {
        // The reminder is built with id 0 and opened set to true, and the Long returned by the
        // insert is logged. The hour and minute strings must parse as integers for the alarm step;
        // for example, "07" and "30" give 7 and 30.
        val reminder = Reminder(0, hourOfDay, minute, true)
        getReminderRepository().insertReminder(reminder)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubscriptionObserver<Long>(getDisposables()) {
                public override fun onNext(i: Long) {
                    Logger.d("Kp", "add success: $i")
                    AlarmScheduler.scheduleDaily(application, hourOfDay.toInt(), minute.toInt())
                }
            })
    }

    fun enableReminder(item: ReminderItem) {
        // The reminder is rebuilt from the item with opened forced to true, then saved through
        // updateReminder.
        updateReminder(Reminder(item.id, item.hourOfDay, item.minute, true))
    }

    fun disableReminder(item: ReminderItem) {
        updateReminder(Reminder(item.id, item.hourOfDay, item.minute, false))
    }

    fun deleteReminder(item: ReminderItem) {
        // The item's current opened flag is carried over, so the delete receives the full reminder
        // built from the item.
        val reminder = Reminder(item.id, item.hourOfDay, item.minute, item.opened)
        getReminderRepository().deleteReminder(reminder)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubscriptionObserver<Int>(getDisposables()) {
                public override fun onNext(i: Int) {
                    Logger.d("Kp", "delete success")
                }
            })
    }

    private fun updateReminder(reminder: Reminder) {
        getReminderRepository().updateReminder(reminder)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubscriptionObserver<Int>(getDisposables()) {
                public override fun onNext(i: Int) {
                    Logger.d("Kp", "update success")
                }
            })
    }
}
