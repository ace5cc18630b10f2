/*
 * Lists the user's reminder times and lets them add, delete, enable or disable them. The view
 * model loads the reminders, and its LiveData replaces the adapter's data on every emission. Row
 * clicks either delete a reminder or turn it on or off to match its switch. The create label opens
 * a 24-hour time picker, and the padded hour and minute go to addReminder. The from extra given to
 * start() changes only which analytics label is logged.
 */
package minovex.beatles.moneymanage.ui.activity

import android.app.TimePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SwitchCompat
import com.util.log.Logger
import java.util.Calendar
import minovex.beatles.moneymanage.binding.ActivityReminderBinding
import minovex.beatles.moneymanage.ui.adapter.ReminderAdapter
import minovex.beatles.moneymanage.ui.bean.ReminderItem
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.CommonUtils
import minovex.beatles.moneymanage.viewmodel.ReminderViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class ReminderActivity : BaseActivity() {

  private lateinit var binding: ActivityReminderBinding
  private lateinit var adapter: ReminderAdapter

  companion object ReminderLauncher {
    /**
     * When from is "dialog", the close and add actions log the dialog-specific analytics labels.
     */
    fun start(context: Context, from: String) {
      val intent = Intent(context, ReminderActivity::class.java)
      intent.putExtra("from", from)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = DataBindingUtil.setContentView(this, R.layout.activity_reminder)
    setupViews()
    observeReminders()
  }

  private fun setupViews() {
    setupToolbar()
    setupRecyclerView()
    binding.createLabel.setOnClickListener {
      openTimePicker()
    }
  }

  private fun observeReminders() {
    // The load is requested before observing; LiveData still delivers its latest value once the
    // observer becomes active.
    obtainViewModel().loadReminders()
    obtainViewModel().remindersLiveData.observe(this, Observer<ArrayList<ReminderItem>> {
      adapter.setNewData(it)
    })
  }

  private fun setupToolbar() {
    val toolbar = binding.toolbar
    toolbar.setTitle(getString(R.string.smart_reminder))
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener { finish() }
  }

  private fun setupRecyclerView() {
    adapter = ReminderAdapter()
    binding.reminderList.layoutManager = LinearLayoutManager(this)
    // Binding the adapter to the list also sets it as the list's adapter and lets
    // getViewByPosition find row views later.
    adapter.bindToRecyclerView(binding.reminderList)
    adapter.setOnItemChildClickListener { adapter, view, position ->
      if (view.id == R.id.item_delete) {
        obtainViewModel().deleteReminder(adapter.data[position] as ReminderItem)
        return@setOnItemChildClickListener
      }
      // CompoundButton toggles before its click listener runs, so isChecked is the new state: true
      // means the user just switched the reminder on.
      val swt = adapter.getViewByPosition(position, R.id.item_switch) as SwitchCompat

      if(swt.isChecked){
        Logger.d("reminder", "from uncheck to check")
        AnalyticsTracker.instance.trackUi("settings", "open_reminder")
        obtainViewModel().enableReminder(adapter.data[position] as ReminderItem)
      }else{
        if(intent.getStringExtra("from")=="dialog"){
          AnalyticsTracker.instance.trackUi("settings",
              "close_reminder_for_dialog")
        }
        else AnalyticsTracker.instance.trackUi("settings", "close_reminder")

        Logger.d("reminder", "from check to uncheck")
        obtainViewModel().disableReminder(adapter.data[position] as ReminderItem)
      }
    }
  }

  private fun openTimePicker() {
    // The picker opens at the current hour and minute.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    val minute = Calendar.getInstance().get(Calendar.MINUTE)
    TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, min ->
      AnalyticsTracker.instance.trackUi("settings", "selete_time",
          "${CommonUtils.instance.padTwoDigits(hourOfDay)}:${CommonUtils.instance.padTwoDigits(min)}")
      if(intent.getStringExtra("from")=="dialog"){
        AnalyticsTracker.instance.trackUi("created_reminder", "add_from_dialog")
      }
      else AnalyticsTracker.instance.trackUi("created_reminder", "add_normal")
      // Values are passed as two-digit strings, for example hour 7 and minute 3 become "07" and
      // "03".
      obtainViewModel().addReminder(
          CommonUtils.instance.padTwoDigits(hourOfDay),
          CommonUtils.instance.padTwoDigits(min))
    }, hour, minute, true)
        .show()
  }

  /**
   * ViewModelProviders returns the same instance for this activity on each call, so every call
   * here shares one view model and its LiveData.
   */
  private fun obtainViewModel(): ReminderViewModel {
    return ViewModelProviders.of(this).get(ReminderViewModel::class.java)
  }

}
