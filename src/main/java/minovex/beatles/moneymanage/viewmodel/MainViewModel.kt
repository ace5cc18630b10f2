/*
 * Backs the main screen by publishing the stored user, whether to offer a rating prompt, sync auth
 * changes, a per-month record summary and export results through LiveData. The constructor starts
 * watching users, the full record list and the sync client. loadMonth or loadCurrentMonth fills
 * summaryLiveData, and an EventDateReset posted on EventBus reloads the month only when its date
 * falls outside the range last loaded. Export is two steps: loadExportData builds table rows on an
 * io thread and posts them, and the caller passes those rows back to exportRecords to write a CSV
 * or Excel file. onCleared undoes the EventBus and listener registrations made in init.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import com.dalriren.sync.core.event.SyncEvent
import com.dalriren.sync.core.event.SyncListener
import com.minovex.library.base.Prefs
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import jxl.write.WriteException
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import minovex.beatles.moneymanage.event.EventDateReset
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.ui.bean.MainDayRecord
import minovex.beatles.moneymanage.ui.bean.MainDayRecordItem
import minovex.beatles.moneymanage.ui.bean.RecordsViewBean
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.CommonUtils
import minovex.beatles.moneymanage.utils.DateHelper
import minovex.beatles.moneymanage.utils.export.ExportUtils
import money.expense.budget.wallet.manager.track.finance.tracker.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MainViewModel(context: Application) : BaseViewModel(context) {

    private val TAG = "MainViewModel"

    var context = context
    /**
     * Holds the subscription to the full record list, set in that observer's onSubscribe.
     */
    private var recordsDisposable: Disposable? = null
    /**
     * Holds the current month query so loadMonth can cancel it before starting another one.
     */
    private var monthDisposable: Disposable? = null
    /**
     * Bounds of the month last requested by loadMonth; both stay null until it runs, and resetDate
     * compares new dates against them.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    val userLiveData = android.arch.lifecycle.MutableLiveData<UserEntity>()

    val rateUsLiveData = android.arch.lifecycle.MutableLiveData<Boolean>()

    val authStateLiveData = android.arch.lifecycle.MutableLiveData<Boolean>()

    val exportDataLiveData = android.arch.lifecycle.MutableLiveData<ArrayList<ArrayList<String>>>()

    val exportFileLiveData = android.arch.lifecycle.MutableLiveData<File>()

    val summaryLiveData = android.arch.lifecycle.MutableLiveData<RecordsViewBean>()

    /**
     * Inner class so it can post to authStateLiveData; it is added in init and removed in
     * onCleared.
     */
    private val authStateListener = AuthStateListener()

    init {
        EventBus.getDefault().register(this)
        LoginManager.instance.loadUsers().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<List<UserEntity>>(disposables) {
                    override fun onNext(t: List<UserEntity>) {
                        // An empty list posts null, so observers also learn when no user is
                        // stored.
                        if (t.isEmpty()) {
                            userLiveData.postValue(null)
                        } else {
                            userLiveData.postValue(t[0])
                        }
                    }
                })
        recordsDisposable?.dispose()

        recordRepository.getAll().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<List<ExpenseData>>(disposables) {
                    override fun onNext(t: List<ExpenseData>) {
                        // The rate prompt decision is made again on each emission of the record
                        // list, and all flags are read before the preference below may be written.
                        val isDeleteRecord = Prefs.getBoolean("is_delete_record", false)
                        val isFirstAddCustomCategory = Prefs.getInt("add_custom_category_times", 0) == 1
                        val hasShownBetweenThis = Prefs.getBoolean("has_shown_between_this", false)
                        val hasShowThirdTimes = Prefs.getInt("key_rate_us_show_times", 0) == 3
                        val hasRate = Prefs.getBoolean("key_rate_us_clicked", false)
                        // Only exactly 10, 20 or 30 records count as a milestone. Any other count
                        // clears has_shown_between_this so the prompt can appear at the next
                        // milestone. Because the flag was already read above, the reset only takes
                        // effect on a later emission.
                        val recordReached = when (t.size) {
                            10, 20, 30 -> {
                                true
                            }
                            else -> {
                                Prefs.putBoolean("has_shown_between_this", false)
                                false
                            }
                        }
                        com.util.log.Logger.log("rate_us", "isDeleteRecord: $isDeleteRecord\n")
                        com.util.log.Logger.log("rate_us", "isFirstAddCustomCategory: $isFirstAddCustomCategory\n")
                        com.util.log.Logger.log("rate_us", "hasShownBetweenThis: $hasShownBetweenThis\n")
                        com.util.log.Logger.log("rate_us", "hasShowThirdTimes: $hasShowThirdTimes\n")
                        com.util.log.Logger.log("rate_us", "hasRate: $hasRate\n")
                        com.util.log.Logger.log("rate_us", "recordReached: $recordReached\n")
                        // A deleted record, a show count of exactly 3, or a stored rating click
                        // each suppress the prompt. Otherwise it is offered when
                        // add_custom_category_times is exactly 1, or at a milestone not yet marked
                        // as shown. For example, 20 records with has_shown_between_this false
                        // posts true.
                        if (isDeleteRecord) {
                            rateUsLiveData.postValue(false)
                        } else if (hasShowThirdTimes) {
                            rateUsLiveData.postValue(false)
                        } else if (hasRate) {
                            rateUsLiveData.postValue(false)
                        } else {
                            rateUsLiveData.postValue(isFirstAddCustomCategory or (!hasShownBetweenThis and recordReached))
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        recordsDisposable = d
                    }
                })
        client.addListener(authStateListener)
    }

    override fun onCleared() {
        // Both registrations from init are undone here; otherwise EventBus and the sync client
        // would keep delivering events to a cleared view model.
        EventBus.getDefault().unregister(this)
        client.removeListener(authStateListener)
        super.onCleared()
        com.util.log.Logger.log(TAG, "clear")
    }

    /**
     * month goes straight to DateHelper.getMonthRange and getShortMonth; loadCurrentMonth and
     * resetDate pass Calendar.MONTH, which counts January as 0.
     */
    fun loadMonth(year: Int, month: Int) {
        // Both range entries are used as epoch milliseconds for the start and end Date.
        val monthRange = DateHelper.getMonthRange(year, month)
        startDate = Date(monthRange[0])
        endDate = Date(monthRange[1])
        // The previous month's query is cancelled first so a slower earlier query cannot overwrite
        // the newer summary.
        monthDisposable?.dispose()
        // Grouping and totalling happen in MonthSummaryMapper, before the switch to the main
        // thread.
        recordRepository.getBetween(startDate!!, endDate!!).map(MonthSummaryMapper(year, month))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<RecordsViewBean>(disposables) {
                    override fun onNext(t: RecordsViewBean) {
                        summaryLiveData.postValue(t)
                        val currentThread = Thread.currentThread()
                        val name = currentThread.name
                        com.util.log.Logger.log("thread", name)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        monthDisposable = d
                    }

                })
    }

    fun loadExportData(start: String, end: String) {
        val startDate = DateHelper.parseDate(start)
        // The end date moves one day forward and one millisecond back, so an end parsed as
        // midnight covers that whole day. For example, midnight on the 31st becomes 23:59:59.999
        // on the 31st.
        val endDate = Calendar.getInstance().apply { time = DateHelper.parseDate(end); add(Calendar.DATE, 1); add(Calendar.MILLISECOND, -1) }.time
        recordRepository.getBetweenForExport(startDate, endDate).map { it ->
            val data = ArrayList<ArrayList<String>>()

            // This is the header row. Each record row follows the same column order: date, type,
            // category, memo, amount.
            val row0: ArrayList<String> = ArrayList()
            row0.add(context.getString(R.string.date))
            row0.add(context.getString(R.string.income) + "/" + context.getString(R.string.expenses))
            row0.add(context.getString(R.string.category))
            row0.add(context.getString(R.string.memo))
            row0.add(context.getString(R.string.amount))
            data.add(row0)

            for (r in it) {
                val row = ArrayList<String>()
                row.add(DateHelper.formatDate(r.record.date))
                // category type: 1 = expense, 2 = income
                when (r.category.type) {
                    1 -> {
                        row.add(App.instance.getString(R.string.expenses))
                    }
                    2 -> {
                        row.add(App.instance.getString(R.string.income))
                    }
                }
                // A category with an empty name falls back to the localized name for its tag.
                if (r.category.name.isNotEmpty()) {
                    row.add(r.category.name)
                } else {
                    row.add(CategoryManager.getLocalizedName(r.category.tag))
                }
                row.add(r.record.memo)
                // Expenses get a leading minus and income does not. A type other than 1 or 2 adds
                // neither a type cell nor an amount cell, so that row is two cells shorter than
                // the header.
                when (r.category.type) {
                    1 -> {
                        row.add("-" + CommonUtils.formatMoney(r.record.money.toString()))
                    }
                    2 -> {
                        row.add(CommonUtils.formatMoney(r.record.money.toString()))
                    }
                }

                data.add(row)
            }

            // The table is built on an io thread through subscribeOn, and the rows are delivered
            // on the main thread.
            data
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<ArrayList<ArrayList<String>>>(disposables) {
                    override fun onNext(t: ArrayList<ArrayList<String>>) {
                        exportDataLiveData.postValue(t)
                    }
                })
    }

    /**
     * content is expected to be the rows from exportDataLiveData; start and end only label the
     * analytics event and the file name, as "start-end".
     */
    fun exportRecords(start: String, end: String, content: ArrayList<ArrayList<String>>, format: ExportUtils.ExportFormat) {
        AnalyticsTracker.trackUi("export_form", "export_date", "$start-$end")
        when (format) {
            ExportUtils.ExportFormat.CSV -> AnalyticsTracker.trackUi("export_form", "export_format", "csv")
            ExportUtils.ExportFormat.EXCEL -> AnalyticsTracker.trackUi("export_form", "export_format", "excel")
        }
        AnalyticsTracker.trackUi("export_form", "export_count")
        // The file is written on an io thread. An IOException or WriteException thrown inside
        // ExportTask reaches the observer's onError instead of exportFileLiveData.
        Observable.create(ExportTask(format, start, end, content))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<File>(disposables) {
                    override fun onNext(t: File) {
                        exportFileLiveData.postValue(t)
                    }
                })
    }

    /**
     * Writes content as one file named after the date range and emits it once; any format other
     * than CSV is written as Excel.
     */
    class ExportTask(val format: ExportUtils.ExportFormat, val start: String, val end: String, val content: ArrayList<ArrayList<String>>) : ObservableOnSubscribe<File> {
        @Throws(IOException::class, WriteException::class)
        override fun subscribe(it: ObservableEmitter<File>) {
            it.onNext(when (format) {
                ExportUtils.ExportFormat.CSV -> ExportUtils.exportCsv(App.instance, "$start-$end", content)
                else -> ExportUtils.exportExcel(App.instance, "$start-$end", content)
            })
        }
    }

    /**
     * Turns one month's records into a RecordsViewBean holding per-day groups plus month income,
     * expense and balance totals.
     */
    class MonthSummaryMapper(private val year: Int, private val month: Int) : Function<List<ExpenseData>, RecordsViewBean> {

        override fun apply(t: List<ExpenseData>): RecordsViewBean {
            com.util.log.Logger.log("thread", Thread.currentThread().name)
            val summary: RecordsViewBean
            // With no records, the bean carries only the year and the short month label.
            if (t.isEmpty()) {
                summary = RecordsViewBean(year.toString(), DateHelper.getShortMonth(month))
            } else {
                // records grouped by day, in the order they arrive
                val arrayMap = LinkedHashMap<String, MainDayRecord>()
                val dayList = ArrayList<MainDayRecord>()
                // Totals use BigDecimal built from each amount's string form, so sums avoid binary
                // floating-point rounding.
                var monthIncome = BigDecimal(0)
                var monthExpenses = BigDecimal(0)
                for (record in t) {
                    // Records with the same formatMonthDay key share one MainDayRecord.
                    val day = DateHelper.formatMonthDay(record.record.date)
                    var bean = arrayMap[day]
                    if (bean == null) {
                        bean = MainDayRecord()
                        arrayMap[day!!] = bean
                    }
                    bean.displayDate = day!!
                    // The title prefers the memo, then the category name, then the localized tag
                    // name.
                    val title = if (record.record.memo.isEmpty()) {
                        if (record.category.name.isNotEmpty()) record.category.name
                        else CategoryManager.getLocalizedName(record.category.tag)
                    } else {
                        record.record.memo
                    }
                    val money = CommonUtils.formatMoney(record.record.money.toString())
                    val item = MainDayRecordItem(record.record.id, record.category.icon, title,
                            record.category.type, money, record.category.tag)
                    bean.dayRecordItems.add(item)
                    when (record.category.type) {
                        1 -> {
                            // The day's running totals are kept as plain decimal strings so they
                            // parse back into BigDecimal for the next record. For example,
                            // expenses of 12.5 and 3 on one day give "15.5", and with 20 income
                            // that month the balance becomes 4.5.
                            monthExpenses = monthExpenses.add(BigDecimal(record.record.money.toString()))
                            bean.expense = BigDecimal(bean.expense).add(BigDecimal(record.record.money.toString())).toString()
                        }
                        2 -> {
                            monthIncome = monthIncome.add(BigDecimal(record.record.money.toString()))
                            bean.income = BigDecimal(bean.income).add(BigDecimal(record.record.money.toString())).toString()
                        }
                    }
                }
                for (bean in arrayMap.values) {
                    // Day totals are formatted only after every record has been added to them.
                    bean.expense = CommonUtils.formatMoney(bean.expense)
                    bean.income = CommonUtils.formatMoney(bean.income)
                    dayList.add(bean)
                }
                // Balance is income minus expenses and can be negative.
                val monthBalance = monthIncome.subtract(monthExpenses)
                summary = RecordsViewBean(year.toString(), DateHelper.getShortMonth(month),
                        CommonUtils.formatMoney(monthIncome.toString()),
                        CommonUtils.formatMoney(monthExpenses.toString()),
                        CommonUtils.formatMoney(monthBalance.toString()),
                        dayList)
            }
            return summary
        }
    }

    /**
     * Replaces the held disposable without disposing the old one.
     */
    fun setRecordsDisposable(disposable: Disposable?) {
        recordsDisposable = disposable
    }

    fun setMonthDisposable(disposable: Disposable?) {
        monthDisposable = disposable
    }

    fun loadCurrentMonth() {
        val instance = Calendar.getInstance()
        loadMonth(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH))
    }

    /**
     * EventBus calls this when an EventDateReset is posted; it does nothing until loadMonth has
     * set a range.
     */
    @Subscribe
    fun resetDate(date: EventDateReset) {
        if (startDate == null) return

        // The check is inclusive at both ends. A date inside the loaded month does nothing, and a
        // date outside it reloads that date's whole month.
        if (date.newDate.time < startDate!!.time || date.newDate.time > endDate!!.time) {
            val instance = Calendar.getInstance()
            instance.time = date.newDate
            loadMonth(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH))
        }
    }

    inner class AuthStateListener : SyncListener {

        /**
         * Code 401 posts false and 601 posts true; a null event or any other code changes nothing.
         */
        override fun onEvent(event: SyncEvent?) {
            when (event?.code) {
                401 -> {
                    authStateLiveData.postValue(false)
                }
                601 -> {
                    authStateLiveData.postValue(true)
                }
                else -> {
                }
            }
        }
    }
}
