/*
 * Runs the app's home screen: a toolbar with the shown month, a month picker and a sync button, a
 * navigation drawer, and a record list whose header shows income, expenses and balance. onCreate
 * first sets up the binding and injection, then observeViewModel creates the view model and
 * subscribes to its LiveData, and then the toolbar, drawer, list and month picker are set up. User
 * data switches the header and drawer between a sign-in prompt and a profile. Summary data updates
 * the month title, the header totals and the list, which is patched through DiffUtil. Manual sync
 * runs two injected sync engines and keeps the sync icon spinning until an engine reports a result
 * code. Export goes through a date-range dialog, a data load in the view model, an optional
 * warning and a share step.
 */
package minovex.beatles.moneymanage.ui.activity

import android.app.DatePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.ListPopupWindow
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.binding.MainBinding
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.sync.RecordSyncObject
import minovex.beatles.moneymanage.ui.diff.MainDayRecordDiffCallback
import minovex.beatles.moneymanage.ui.adapter.FormatListAdapter
import minovex.beatles.moneymanage.ui.adapter.MainRecordListAdapter
import minovex.beatles.moneymanage.ui.bean.MainDayRecordItem
import minovex.beatles.moneymanage.ui.bean.RecordsViewBean
import minovex.beatles.moneymanage.ui.widget.DatePickerView
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.DateHelper
import minovex.beatles.moneymanage.utils.ToastUtil
import minovex.beatles.moneymanage.utils.export.ExportUtils
import minovex.beatles.moneymanage.viewmodel.MainViewModel
import com.dalriren.sync.core.SyncEngine
import com.dalriren.sync.core.event.SyncEvent
import com.dalriren.sync.core.event.SyncListener
import com.util.log.Logger
import com.minovex.library.base.Prefs
import minovex.daily.beatles.dialog.AppInfoDialog
import minovex.daily.beatles.rate.RateUsDialogFragment
import money.expense.budget.wallet.manager.track.finance.tracker.R

@Suppress("DEPRECATION")
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    companion object

    /**
     * Guards showRateDialog so a second rate dialog is not stacked on an open one; the dialog's
     * dismiss listener sets it back to false.
     */
    private var rateDialogShown: Boolean = false

    /**
     * Reminder dialog built by createReminderDialog; showReminderDialog and dismissReminderDialog
     * read it, so they may only run after it has been created, as onResume does.
     */
    private lateinit var dialog: AlertDialog

    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; most view access in this class goes
     * through it, but the swipe layout is reached through the synthetic import.
     */
    lateinit var binding: MainBinding

    lateinit var mainViewModel: MainViewModel

    /**
     * Sync engine for records, filled by the injector in onCreate; used by the sync button (sync)
     * and by pull-to-refresh (refresh).
     */
    @Inject
    lateinit var mClient: SyncEngine<RecordSyncObject>

    /**
     * Sync engine for categories; it is always started before the record engine in both sync
     * paths.
     */
    @Inject
    lateinit var mCateClient: SyncEngine<CategorySyncObject>

    /**
     * List header view, null until the first summary emission creates it; the sign-in and profile
     * updates use safe calls, so before then they leave the login notice untouched.
     */
    private var head: View? = null

    private lateinit var adapter: MainRecordListAdapter
    private lateinit var navIcon: CircleImageView
    private lateinit var navName: TextView
    private lateinit var monthPicker: DatePickerView
    /**
     * Mirrors userLiveData; decides whether the sync button starts a sync or opens the login
     * screen.
     */
    private var signedIn: Boolean = false
    /**
     * Set to true on the sync click and back to false only by handleSyncResult; while true,
     * further sync clicks do nothing, and while false, handleSyncMessage drops engine events.
     */
    private var syncing: Boolean = false
    /**
     * Set by startSpinning; handleSyncMessage measures the minimum spin time from it.
     */
    private var syncStartTime: Long = 0
    /**
     * Year and zero-based Calendar month of the month on screen; they are passed to the month
     * picker and the chart screens.
     */
    private var year: Int = 0
    private var month: Int = 0
    /**
     * The three export dialog fields are reassigned on each showExportDialog call; the export
     * observers read them, so they assume the dialog has been opened at least once.
     */
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvFormat: TextView

    /**
     * Spins the sync icon around its centre and records the start time for the minimum spin rule.
     */
    private fun startSpinning() {
        val spinningAnim = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        spinningAnim.apply {
            duration = 1000
            // Turns until stopSpinning clears it, however long the sync runs.
            repeatCount = Animation.INFINITE
            // With REVERSE, the icon turns 0 to 360 degrees and then back from 360 to 0 on
            // alternate cycles, instead of snapping back.
            repeatMode = Animation.REVERSE
        }
        binding.sync.startAnimation(spinningAnim)
        syncStartTime = System.currentTimeMillis()
    }

    private fun stopSpinning() {
        binding.sync.clearAnimation()
    }

    /**
     * Builds the export dialog; the date fields are filled and wired right after show(), before
     * the user can press OK, so the positive callback always finds tvStart and tvEnd set.
     */
    private fun showExportDialog() {
        val dialog = MaterialDialog.Builder(this)
                .title(R.string.export_form)
                .customView(R.layout.dialog_export, false)
                .positiveText(R.string.str_ok)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                    run {
                        val dateStart = DateHelper.parseDate(tvStart.text.toString())
                        val dateEnd = DateHelper.parseDate(tvEnd.text.toString())
                        // Only a start date strictly after the end date is rejected; equal dates
                        // pass and export a single day.
                        if (dateStart.after(dateEnd)) {
                            Toast.makeText(this, getString(R.string.date_invalid), Toast.LENGTH_SHORT).show()
                        } else {
                            // The loaded rows come back through exportDataLiveData, whose observer
                            // in observeViewModel picks the format and may show a warning.
                            mainViewModel.loadExportData(tvStart.text.toString(), tvEnd.text.toString())
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .show()

        dialog.customView?.let {
            tvStart = it.findViewById<View>(R.id.export_start) as TextView
            tvEnd = it.findViewById<View>(R.id.export_end) as TextView
            tvFormat = it.findViewById<View>(R.id.export_format) as TextView

            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MONTH, 0)
            // Moves to day 1 and then to the month's actual last day, so a February in a leap year
            // gives the 1st to the 29th and a 31-day month gives the 1st to the 31st.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val firstOfMonth = DateHelper.formatDate(calendar.time)
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE))
            val lastOfMonth = DateHelper.formatDate(calendar.time)
            tvStart.text = firstOfMonth
            tvEnd.text = lastOfMonth
            // CSV is the default; the exportDataLiveData observer maps this text back to a format
            // by comparing it with the string resources.
            tvFormat.setText(R.string.format_csv)

            tvStart.setOnClickListener(this::showDatePicker)
            tvEnd.setOnClickListener(this::showDatePicker)
            // The anchor view sets the position and width of the format popup.
            val anchor = it.findViewById<View>(R.id.export_anchor)
            tvFormat.setOnClickListener { showExportFormatPicker(anchor) }
        }

    }


    /**
     * Builds the reminder dialog: the close button only logs and dismisses; the try button logs,
     * opens the reminder screen and then dismisses.
     */
    private fun createReminderDialog() {
        val builder = AlertDialog.Builder(this, R.style.dialog)
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_reminder, null, true)
        rootView.findViewById<View>(R.id.swipe_dialog_close).setOnClickListener {
            AnalyticsTracker.trackUi("reminder_dialog_action", "delete")
            dismissReminderDialog()
        }
        rootView.findViewById<View>(R.id.swipe_dialog_try).setOnClickListener {
            AnalyticsTracker.trackUi("reminder_dialog_action", "create_reminder")
            openReminder()
            dismissReminderDialog()
        }
        builder.setView(rootView)
        dialog = builder.create()
        // Tapping outside does not close the dialog, so the user has to pick one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
    }

    private fun showReminderDialog() {
        // The isShowing check keeps a second call from logging a second show event.
        if (!dialog.isShowing) {
            AnalyticsTracker.trackUi("reminder_dialog_show")
            dialog.show()
        }
    }

    private fun dismissReminderDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Sets the flag right after show, so repeated calls from the drawer or from rateUsLiveData
     * open at most one rate dialog until it is dismissed.
     */
    private fun showRateDialog() {
        if (!rateDialogShown) {
            val transaction = supportFragmentManager.beginTransaction()
            val dialog = RateUsDialogFragment.newInstance(null, null)
            dialog.show(transaction, "rate_us_dialog")
            rateDialogShown = true
            dialog.setDismissListener(object : RateUsDialogFragment.DismissListener {
                override fun onDismissed() {
                    rateDialogShown = false
                }
            })
        }
    }

    /**
     * Sets the date before showing so the picker opens on the month that is currently displayed.
     */
    private fun updateMonthPicker(year: Int, month: Int) {
        monthPicker.let {
            it.setDate(year, month)
            it.show()
        }
    }

    /**
     * Shared click handler for both export date fields; the picker always opens on today's date,
     * and the id of the clicked view decides which field gets the chosen date.
     */
    private fun showDatePicker(b: View) {
        val c = Calendar.getInstance()
        DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val c = Calendar.getInstance()
                    // set only replaces year, month and day; the other fields keep the current
                    // time, and only the formatted date is used.
                    c.set(year, month, dayOfMonth)
                    when (b.id) {
                        R.id.export_start -> tvStart.text = DateHelper.formatDate(c.time)
                        R.id.export_end -> tvEnd.text = DateHelper.formatDate(c.time)

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Receives events from both engines on the UI thread and ignores them when no manual sync is
     * running. A result that arrives 300 ms after the start is delayed by 700 ms; one that arrives
     * at 1500 ms is handled at once.
     */
    private fun handleSyncMessage(b: SyncEvent) {
        if (syncing) {
            // Keep the sync icon spinning for at least one second.
            val current = System.currentTimeMillis()
            if (current - syncStartTime < 1000) {
                // Handler() binds to the current looper, which is the main thread here because the
                // call comes through runOnUiThread.
                Handler().postDelayed({ handleSyncResult(b) }, 1000 - (current - syncStartTime))
            } else {
                handleSyncResult(b)
            }
        }
    }

    /**
     * Asks for confirmation before exporting when the loaded data holds exactly one row; on yes it
     * exports with the dialog's current dates and the chosen format.
     */
    private fun showExportWarning(data: ArrayList<ArrayList<String>>, format: ExportUtils.ExportFormat) {
        MaterialDialog.Builder(this)
                .title(R.string.warning)
                .content(R.string.export_warning)
                .positiveText(R.string.yes)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                    mainViewModel.exportRecords(tvStart.text.toString(), tvEnd.text.toString(), data, format)
                })
                .negativeText(R.string.cancel)
                .show()
    }

    /**
     * Switches the header and drawer to the signed-in state: hides the login notice, loads the
     * avatar and points both drawer views to the profile screen.
     */
    private fun updateProfile(record: UserEntity) {

        head?.findViewById<LinearLayout>(R.id.head_login_notice)?.let {
            it.makeGone()
        }
        val avatar = record.avatar
        Glide.with(this)
                .load(avatar)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(R.drawable.ic_profile)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        // The circle background is only added once a bitmap has arrived, and a
                        // failed load clears it again.
                        navIcon.setBackgroundResource(R.drawable.shape_circle_drawleft)
                        navIcon.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        navIcon.setBackgroundResource(0)
                    }
                })

        navName.text = record.name
        // These listeners replace the login listeners set by showSignInHeader, since a view holds
        // a single click listener.
        navIcon.setOnClickListener {
            AnalyticsTracker.trackUi("profile_show", "sidebar_head")
            openProfile()
        }
        navName.setOnClickListener {
            AnalyticsTracker.trackUi("profile_show", "sidebar_name")
            openProfile()
        }
    }

    /**
     * Shows a popup under the anchor, as wide as the anchor's measured width, listing CSV and
     * Excel.
     */
    private fun showExportFormatPicker(view: View) {
        val listPopupWindow = ListPopupWindow(this)
        listPopupWindow.setWidth(view.measuredWidth)
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // The chosen entry's text is written to tvFormat, and the export observer later compares
        // that text with these same resources.
        val data: Array<String> = arrayOf(getString(R.string.format_csv), getString(R.string.format_excel))
        listPopupWindow.setAdapter(FormatListAdapter(data))
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            tvFormat.text = data[position]
            listPopupWindow.dismiss()
        }
        listPopupWindow.setAnchorView(view)
        listPopupWindow.setModal(true)
        listPopupWindow.show()
    }

    /**
     * Codes 401 and 601 both end the sync, with a failure or a completion toast; any other code
     * leaves syncing true and the icon spinning until a later event. Both engines feed this
     * method, so the first of them to send either code ends the sync.
     */
    private fun handleSyncResult(b: SyncEvent) {
        when (b.code) {
            401 -> {
                ToastUtil.instance.showToast(this@MainActivity, R.string.sync_failed)
                syncing = false
                stopSpinning()
            }
            601 -> {
                ToastUtil.instance.showToast(this@MainActivity, R.string.sync_completed)
                syncing = false
                stopSpinning()
            }
            else -> {
            }
        }
    }

    /**
     * The header passes type 2 for income and 1 for expenses; the shown year and month go along
     * with it.
     */
    private fun openChartByCategory(type: Int) {
        ChartByCategoryActivity.startWithType(this, year, month, type)
    }

    /**
     * Creates the view model and subscribes to it. The observers only receive data once the
     * activity is started, by which time setupList and setupMonthPicker have set adapter and
     * monthPicker.
     */
    private fun observeViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        mainViewModel.userLiveData.observe(this, Observer {
            // Pull-to-refresh is only enabled while a user is present.
            swipe.isEnabled = (it != null)
            if (it == null) {
                this.signedIn = false
                this.showSignInHeader()
            } else {
                this.signedIn = true
                this.updateProfile(it)
            }
        })

        mainViewModel.rateUsLiveData.observe(this, Observer {
            Logger.debug("rate_us", "it is: $it")
            if (it!!) {
                showRateDialog()
                // The pref is written only when the emission is true, right after the rate dialog
                // is shown.
                Prefs.putBoolean("has_shown_between_this", true)
            }
        })

        mainViewModel.summaryLiveData.observe(this, Observer { recordsViewBean: RecordsViewBean? ->
            head = adapter.headerLayout
            // The header is taken from the adapter on each emission and only inflated and wired on
            // the first one, so its click listeners are set once.
            if (head == null) {
                val parent = binding.recyclerView
                head = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_record_list_head, binding.recyclerView, false)
                adapter.addHeaderView(head)
                // Sets the notice's first visibility from LoginManager; later changes come from
                // the userLiveData observer.
                if (LoginManager.instance.isLoggedIn()) {
                    head?.findViewById<LinearLayout>(R.id.head_login_notice)?.let {
                        it.makeGone()
                    }
                } else {
                    head?.findViewById<LinearLayout>(R.id.head_login_notice)?.let {
                        it.makeVisible()
                    }
                }
                head!!.findViewById<View>(R.id.head_login_notice)?.let {
                    it.setOnClickListener {
                        AnalyticsTracker.trackUi("sign_in_page_show", "homepage_notice")
                        LoginActivity.start(this@MainActivity, false)
                    }
                }
                head!!.findViewById<View>(R.id.navigation_to_income).setOnClickListener {
                    AnalyticsTracker.trackUi("homepage_click", "income")
                    openChartByCategory(2)
                }
                head!!.findViewById<View>(R.id.navigation_to_expenses).setOnClickListener {
                    AnalyticsTracker.trackUi("homepage_click", "expenses")
                    openChartByCategory(1)
                }
                head!!.findViewById<View>(R.id.navigation_to_balance).setOnClickListener {
                    AnalyticsTracker.trackUi("homepage_click", "balance")
                }
            }
            recordsViewBean?.let {
                // Keeps year and month in step with the loaded data, so the picker, the title and
                // the chart screens use the month that is on screen.
                year = Integer.parseInt(it.year)
                month = DateHelper.getMonthIndex(it.month)
                monthPicker.setDate(year, month)
                binding.titleDate.text = DateHelper.formatMonthYear(month, year)

            }
            (head!!.findViewById<View>(R.id.headIncomeTv) as AppCompatTextView).text = recordsViewBean?.income
            (head!!.findViewById<View>(R.id.headExpensesTv) as AppCompatTextView).text = recordsViewBean?.expenses
            (head!!.findViewById<View>(R.id.headBalanceTv) as AppCompatTextView).text = recordsViewBean?.balance
            // Compares the adapter's current items as the old list with the new day items, with
            // move detection on.
            val diffResult = DiffUtil.calculateDiff(MainDayRecordDiffCallback(adapter.data, recordsViewBean?.recordItems!!), true)
            // Adapter positions are shifted by one for the list header.
            diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    // For example, 2 items inserted at list position 0 become adapter positions 1
                    // and 2, below the header at 0.
                    adapter.notifyItemRangeInserted(position + 1, count)
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    adapter.notifyItemRangeChanged(position + 1, count, payload)
                }

                override fun onRemoved(position: Int, count: Int) {
                    adapter.notifyItemRangeRemoved(position + 1, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    adapter.notifyItemMoved(fromPosition + 1, toPosition + 1)
                }
            })
            adapter.setRecords(recordsViewBean.recordItems)
            // The empty view depends only on the record items, not on the totals.
            if (recordsViewBean.recordItems.isEmpty()) {
                this.binding.empty.makeVisible()
            } else {
                this.binding.empty.makeGone()
            }
        })
        // Asks for the current month's summary; the result is delivered through summaryLiveData
        // above.
        mainViewModel.loadCurrentMonth()
        mainViewModel.exportDataLiveData.observe(this, Observer {
            // A format text that matches neither string resource keeps the EXCEL default.
            val format = tvFormat.text.toString()
            var formatType = ExportUtils.ExportFormat.EXCEL
            if (format == getString(R.string.format_csv)) {
                formatType = ExportUtils.ExportFormat.CSV
            } else if (format == getString(R.string.format_excel)) {
                formatType = ExportUtils.ExportFormat.EXCEL
            }
            // Exactly one row goes through the confirmation dialog; any other size is exported at
            // once with the dialog's dates.
            if (it!!.size == 1) {
                showExportWarning(it, formatType)
            } else {
                mainViewModel.exportRecords(tvStart.text.toString(), tvEnd.text.toString(), it, formatType)
            }
        })
        mainViewModel.exportFileLiveData.observe(this, Observer {
            // Hands the exported file to ExportUtils to share.
            ExportUtils.shareFile(this, it!!)
        })
    }

    /**
     * Wires the add button, the list and its adapter, the empty view and pull-to-refresh. It uses
     * mainViewModel, so observeViewModel has to run first.
     */
    private fun setupList() {

        binding.fab.setOnClickListener {
            AnalyticsTracker.trackUi("homepage_click", "floating_btn")
            AnalyticsTracker.trackUi("addpage_show", "floating_btn")
            AddEditNoteActivity.start(this@MainActivity, null, null)
        }

        // Starts with an empty list; summaryLiveData fills it through the diff and setRecords.
        adapter = MainRecordListAdapter(ArrayList())
        adapter.recordClickListener = (object : MainRecordListAdapter.RecordClickListener {
            override fun onRecordClick(position: Int, type: Int, item: MainDayRecordItem, view: View) {
                AnalyticsTracker.trackUi("homepage_click", "item")
                RecordDetailActivity.start(this@MainActivity, item.id, "homepage")
            }
        })
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // bindToRecyclerView attaches the adapter to the list, and the header is later added
        // through this adapter.
        adapter.bindToRecyclerView(binding.recyclerView)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the button hides while the list is
                // dragged or settling and comes back when scrolling stops.
                if (newState == 0) {
                   binding.fab.show()
                } else {
                    binding.fab.hide()
                }
            }
        })

        binding.empty.setOnClickListener {
            AnalyticsTracker.trackUi("addpage_show", "floating_btn")
            AddEditNoteActivity.start(this@MainActivity, null, null)
        }

        // Ends the pull-to-refresh spinner and shows a toast for the result; this observer is the
        // only place that clears the spinner.
        mainViewModel.authStateLiveData.observe(this, Observer { success ->
            runOnUiThread {
                swipe.isRefreshing = false
                if (success!!) {
                    ToastUtil.instance.showToast(this@MainActivity, R.string.sync_completed)
                } else {
                    ToastUtil.instance.showToast(this@MainActivity, R.string.sync_failed)
                }
            }

        })

        // Pull-to-refresh syncs categories and then refreshes records; unlike the sync button, it
        // does not set syncing or spin the icon.
        swipe.setOnRefreshListener {
            mCateClient.sync()
            mClient.refresh()
        }
    }

    /**
     * Clears the toolbar title so only the custom month title shows, and starts on today's month;
     * a day in March gives month 2.
     */
    private fun setupToolbar() {
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        year = Calendar.getInstance().get(Calendar.YEAR)
        month = Calendar.getInstance().get(Calendar.MONTH)
        binding.titleDate.text = DateHelper.formatMonthYear(month, year)

        // Toggles the month picker; only the opening click logs the extra date_show event.
        binding.date.setOnClickListener {
            AnalyticsTracker.trackUi("homepage_click", "date")
            if (monthPicker.isShowing) {
                hideMonthPicker()
            } else {
                AnalyticsTracker.trackUi("homepage_click", "date_show")
                updateMonthPicker(year, month)
            }
        }

        // Clicks are ignored while a sync runs; signed-out users are sent to login instead of
        // starting a sync.
        binding.sync.setOnClickListener {
            AnalyticsTracker.trackUi("homepage_click", "sync")
            if (!syncing) {
                if (signedIn) {
                    syncing = true
                    this.startSync()
                } else {
                    AnalyticsTracker.trackUi("sign_in_page_show", "sync")
                    this.openLogin()
                }
            }
        }
    }


    /**
     * A chosen month updates the fields and title, reloads data and closes the picker; the
     * analytics label adds 1 to the zero-based month, so January is logged as 1.
     */
    private fun setupMonthPicker() {
        monthPicker = binding.monthPicker
        monthPicker.let {
            it.setOnDateSelectListener { y, m ->
                year = y
                month = m
                binding.titleDate.text = DateHelper.formatMonthYear(m, y)
                AnalyticsTracker.trackUi("change_date", "homepage", "$y - ${m + 1}")
                mainViewModel.loadMonth(y, m)
                hideMonthPicker()
            }
            it.setOnPickerOpenListener {
                // While the picker is open the add button is removed, and the arrow turns 180
                // degrees; fillAfter keeps it turned after the animation ends.
                binding.fab.makeGone()
                val animation = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                animation.duration = 150
                animation.fillAfter = true
                binding.dateArrow.startAnimation(animation)
            }

            it.setOnPickerClosedListener {
                // The close path reverses the open path: it shows the button again and turns the
                // arrow back from 180 to 0.
                binding.fab.visibility = View.VISIBLE
                val animation = RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                animation.duration = 150
                animation.fillAfter = true
                binding.dateArrow.startAnimation(animation)
            }
        }
    }

    private fun hideMonthPicker() {
        monthPicker.let {
            it.hide()
        }
    }

    /**
     * Connects the drawer toggle to the toolbar and logs each time the drawer opens; syncState
     * sets the toggle icon to the drawer's current state.
     */
    private fun setupNavDrawer() {
        val toggle = object : ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                AnalyticsTracker.trackUi("sidebar_show")
            }
        }

        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // The drawer header is child 0; its icon and name are later switched between the sign-in
        // and profile states.
        val navHeaderView = binding.navView.getHeaderView(0)
        navIcon = navHeaderView.findViewById(R.id.nav_iv_icon)
        navName = navHeaderView.findViewById(R.id.nav_tv_name)
        binding.navView.setNavigationItemSelectedListener(this)
        // A null tint list keeps each menu icon's own colours.
        binding.navView.setItemIconTintList(null)
    }

    private fun openLogin() {
        LoginActivity.start(this, false)
    }

    private fun openProfile() {
        ProfileActivity.start(this)
    }

    private fun openReminder() {
        ReminderActivity.start(this, "dialog")
    }


    /**
     * Switches the header and drawer to the signed-out state: shows the login notice, uses the
     * sign-in icon without the circle background, and sends both drawer views to login.
     */
    private fun showSignInHeader() {
        head?.findViewById<LinearLayout>(R.id.head_login_notice)?.let {
            it.makeVisible()
        }
        Glide.with(this)
                .load(R.drawable.ic_sign_in_sidebar)
                .into(navIcon)
        navIcon.setBackgroundResource(0)
        navName.text = resources.getString(R.string.sign_in)
        navIcon.setOnClickListener {
            AnalyticsTracker.trackUi("sign_in_page_show", "sidebar_head")
            openLogin()
        }
        navName.setOnClickListener {
            AnalyticsTracker.trackUi("sign_in_page_show", "sidebar_name")
            openLogin()
        }
    }

    /**
     * Starts both engines, starts the spinner and routes each engine's events to the UI thread;
     * handleSyncMessage then decides when the spin ends.
     */
    private fun startSync() {
        mCateClient.sync()
        mClient.sync()
        startSpinning()
        mCateClient.setSyncListener(object : SyncListener {
            override fun onEvent(m: SyncEvent) {
                runOnUiThread { handleSyncMessage(m) }
            }
        })
        mClient.setSyncListener(object : SyncListener {
            override fun onEvent(m: SyncEvent) {
                runOnUiThread { handleSyncMessage(m) }
            }
        })
    }

    /**
     * Every item closes the drawer afterwards, and returning true marks the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId

        when (id) {
            R.id.nav_chart -> {
                AnalyticsTracker.trackUi("chart_start_from", "sidebar")
                ChartByCategoryActivity.start(this@MainActivity, year, month)
            }

            R.id.nav_category -> CategorySettingActivity.start(this@MainActivity)

            R.id.nav_settings -> SettingsActivity.start(this@MainActivity)

            R.id.nav_about -> {
                // Registers a debug tap and then shows the app info dialog.
                DebugActivity.onDebugTap(this@MainActivity)
                AppInfoDialog.showAppInfo(this@MainActivity, "1.2.6", 9.toString())
            }

            R.id.nav_rate -> showRateDialog()

            R.id.nav_export -> {
                AnalyticsTracker.trackUi("export_form", "export_click")
                showExportDialog()
            }

            else -> {
            }
        }

        binding.drawerLayout.closeDrawer(Gravity.START)
        return true
    }

    /**
     * Back closes the drawer first, then the month picker, and only then leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            if (monthPicker.isShowing) {
                hideMonthPicker()
            } else {
                super.onBackPressed()
            }
        }

    }

    /**
     * The order matters: the binding must exist before any setup reads it, injection fills both
     * sync engines, and observeViewModel creates the view model that setupList and
     * setupMonthPicker use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        (application as App).applicationComponent.activityInjector().inject(this)
        observeViewModel()
        setupToolbar()
        setupNavDrawer()
        setupList()
        setupMonthPicker()
    }

    override fun onResume() {
        super.onResume()
        // When the add_record pref equals 1, the reminder dialog is built and shown once, and the
        // pref moves to 2 so this branch does not run again.
        if (Prefs.getInt("add_record", 0) == 1) {
            createReminderDialog()
            showReminderDialog()
            Prefs.putInt("add_record", 2)
        }
    }
}
