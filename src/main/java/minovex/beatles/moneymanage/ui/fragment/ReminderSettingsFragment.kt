/*
 * Shows the reminder preferences and keeps the alarm reminder entry's summary in step with the
 * saved reminders. Clicking that entry opens ReminderActivity. Each reminder list that
 * ReminderViewModel publishes becomes a summary of the times of the opened reminders. A default
 * text is shown instead when none is opened or the list is null or empty.
 */
package minovex.beatles.moneymanage.ui.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import minovex.beatles.moneymanage.ui.activity.ReminderActivity
import minovex.beatles.moneymanage.ui.bean.ReminderItem
import minovex.beatles.moneymanage.viewmodel.ReminderViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class ReminderSettingsFragment : PreferenceFragmentCompat() {


    private lateinit var smartReminder: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)

        smartReminder = findPreference(getString(R.string.key_alarm_reminder))

        smartReminder.setOnPreferenceClickListener { openReminderActivity(); true }

        getViewModel().loadReminders()
        // getViewModel() returns the same fragment-scoped instance on both calls, so this observes
        // the LiveData that loadReminders fills.
        getViewModel().remindersLiveData.observe(this, Observer<ArrayList<ReminderItem>> {
            if (it != null && it.size != 0) {
                val sb = StringBuilder()
                for (reminderItem in it) {
                    if (reminderItem.opened) {
                        // Hour and minute are appended as plain numbers, so opened reminders at
                        // 7:30 and 21:05 give the prefix followed by "  7:30,  21:5" once the
                        // trailing comma is dropped.
                        sb.append("  ").append(reminderItem.hourOfDay).append(":").append(reminderItem.minute)
                        sb.append(",")
                    }
                }

                if (sb.isEmpty()) {
                    smartReminder.setSummary(getString(R.string.value_reminder_default))
                } else {
                    sb.insert(0, getString(R.string.value_reminder_pr))
                    if (sb.endsWith(",")) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    smartReminder.setSummary(sb.toString())
                }
            } else {
                smartReminder.setSummary(getString(R.string.value_reminder_default))
            }
        })
    }

    private fun openReminderActivity() {
        ReminderActivity.start(activity!!, "normal")
    }

    private fun getViewModel(): ReminderViewModel {
        return ViewModelProviders.of(this).get(ReminderViewModel::class.java)
    }
}
