/*
 * Loads one month of expense records for a filter and turns them into per-day chart entries, a
 * total and a daily average. load queries the repository for the month's range. On each result it
 * sets the view state, keeps the first record's category label and note, builds one chart entry
 * per calendar day, posts the sum and feeds Summary the month's day count and total. setYearMonth
 * and setType do not reload, so load must be called after them.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.databinding.BaseObservable
import com.github.mikephil.charting.data.Entry
import io.reactivex.disposables.Disposable
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.ui.bean.CalendarBean
import minovex.beatles.moneymanage.utils.DateHelper
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.Calendar
import java.util.Date

class ChartByRecordViewModel(ctx: Application) : BaseViewModel(ctx) {
    /**
     * Holds only the latest load subscription; load disposes the previous one before replacing it.
     */
    private var disposable: Disposable? = null

    val records = MutableLiveData<List<ExpenseData>>()
    val total = MutableLiveData<Double>()
    val chartEntries = MutableLiveData<List<Entry>>()
    val dateRange = CalendarBean()
    val state = SummaryViewModel()
    val summary = Summary(ctx)
    /**
     * Passed unchanged to the repository query on each load, so it must be set before calling
     * load.
     */
    var filter: String = ""
    /**
     * Both values come from the first record of the latest non-empty result and keep their old
     * values when a result is empty.
     */
    private var defaultLabel: String = ""
    private var label: String = ""

    fun setType(type: Int) {
        state.setType(type)
    }

    /**
     * Only updates dateRange; the data changes on the next load.
     */
    fun setYearMonth(year: Int, month: Int) {
        dateRange.setYearMonth(year, month)
    }

    override fun onCleared() {
        if ((disposable != null) && !(disposable!!.isDisposed)) {
            disposable?.dispose()
        }
    }

    /**
     * Uses the device's default time zone, so records are bucketed by local calendar day.
     */
    private fun dayOfMonth(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Posts one Entry per day of dateRange's month, with x running from 1 to the month's length
     * and y the summed amounts of that day, or 0 when there are none. For example, records of 5.0
     * and 2.5 on the 3rd of a 30-day month give 30 entries, the third being (3, 7.5).
     */
    private fun buildEntries(list: List<ExpenseData>) {
        var index = 0

        Calendar.getInstance().run {
            set(dateRange.year, dateRange.month, 1)
            // Day 1 is set first, so getActualMaximum gives the length of that month, for example
            // 28 or 29 for February depending on the year.
            val last = getActualMaximum(Calendar.DAY_OF_MONTH)
            val groupByDay = list.groupBy { dayOfMonth(it.record.date) }
            var dataArray = FloatArray(last) {
                // Array slot it holds day it + 1; the amounts are summed as Double and narrowed to
                // Float only at the end.
                groupByDay[it + 1]?.fold(0.0) { sum, element ->
                    return@fold sum + element.record.amount
                }?.toFloat() ?: 0f
            }
            // index is pre-incremented, so the x values start at 1 and match the day numbers.
            chartEntries.postValue(dataArray.map { Entry((++index).toFloat(), it) })
        }
    }

    fun load() {
        state.setState(ViewState.LOADING)
        val range: Array<Long> =
                DateHelper.instance.getMonthRange(dateRange.year, dateRange.month)
        // Cancels an earlier query so that an older, slower result cannot post after this one.
        disposable?.dispose()
        disposable = recordRepository.loadRecords(Date(range[0]), Date(range[1]), filter)
                .subscribe({
                    if (it.isEmpty()) {
                        state.setState(ViewState.EMPTY)
                    } else {
                        defaultLabel = it[0].category.label
                        label = it[0].category.note
                        state.setState(ViewState.NORMAL)
                    }
                    // Also runs for an empty list, so the chart still gets every day of the month
                    // with value 0.
                    buildEntries(it)
                    val sum = it.fold(0.0) { acc, record ->
                        acc + record.record.amount
                    }
                    total.postValue(sum)
                    // The average divides by every day of the month, not only by days with
                    // records, so 300.0 in a 30-day month gives 10.00.
                    Calendar.getInstance().run {
                        set(dateRange.year, dateRange.month, 1)
                        val totalDaysOfMonth = getActualMaximum(Calendar.DAY_OF_MONTH)
                        summary.setCount(totalDaysOfMonth)
                        summary.setTotal(sum)
                    }
                    records.postValue(it)
                }, {
                    it.printStackTrace()
                    state.setState(ViewState.EMPTY)
                })
    }

    // The note when set, otherwise the localized default label
    fun getDisplayLabel(): String =
            if (label.isEmpty()) CategoryManager.getLocalizedName(defaultLabel) else label

    // The chart-by-record binding reads the same label as getLabel().
    fun getLabel(): String = getDisplayLabel()

    /**
     * setCount must come before setTotal, because only setTotal notifies bindings, and it
     * refreshes both texts.
     */
    class Summary(private val context: Context) : BaseObservable() {
        private var total = 0.0
        // Starts at 1; a count of 0 makes the average show a dash instead of dividing.
        private var count = 1

        fun setTotal(value: Double) {
            total = value
            // 0 refreshes every bound property
            notifyPropertyChanged(0)
        }

        // Formats with two decimals, so 1234.5 appears as 1234.50 after the label.
        fun getTotalText() = context.getString(R.string.label_total) + String.format(": %.2f", total)

        fun setCount(value: Int) {
            count = value
        }

        fun getAverageText() =
                if (count == 0) context.getString(R.string.label_average) + String.format(": -")
                else context.getString(R.string.label_average) + String.format(": %.2f", total / count)
    }
}
