/*
 * Loads per-category totals for one month and one type, sorts them by total in descending order,
 * and exposes them as a five-slice pie chart, a sorted list and a grand total. setYearMonth,
 * setType and toggleType all call load. load disposes the previous subscription, so only the
 * latest request posts. state follows the result: LOADING while waiting, EMPTY when there are no
 * totals and NORMAL otherwise. Errors go to the imported error reporter, and the state is left
 * unchanged.
 */
package minovex.beatles.moneymanage.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import io.reactivex.disposables.Disposable
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.data.CategoryTotal
import minovex.beatles.moneymanage.reportError as uncatchedErrorReporter
import minovex.beatles.moneymanage.ui.bean.CalendarBean
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.DateHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ChartViewModel(ctx: Application) : BaseViewModel(ctx) {
    private var disposable: Disposable? = null
    val dateRange = CalendarBean()
    val state = SummaryViewModel()
    /**
     * Read from state once at construction; afterwards setType changes only this field, and
     * selectType and toggleType copy it back to state.
     */
    private var type = state.type
    val pieData = MutableLiveData<PieData>()
    val records = MutableLiveData<List<CategoryTotal>>()
    val total = MutableLiveData<Double>()

    /**
     * Always builds exactly five slices and fills missing ones with placeholders of 0.0001
     * labelled "-". With seven categories, slices 0 to 3 are the top four, and slice 4 sums
     * categories 5 to 7 under the localized "others" name.
     */
    private fun buildPieData(list: List<CategoryTotal>) {
        val entryList = Array(5) {
            if (it < list.size)
                // Uses the category name as the label, or the category's own label when the name
                // is empty.
                PieEntry(list[it].total.toFloat(), if (list[it].category.name.isEmpty()) list[it].category.label else list[it].category.name)
            else
                PieEntry(0.0001f, "-")
        }
        if (list.size > 5) {
            // Overwrites the fifth slice, so the fifth category is counted in "others" rather than
            // shown alone.
            entryList[4] = PieEntry(list.subList(4, list.size)
                    .fold(0f) { acc, categoryTotal -> acc + categoryTotal.total.toFloat() }, CategoryManager.getLocalizedName("others"))
        }
        val spotData = PieDataSet(entryList.toList(), "")
        pieData.postValue(PieData(spotData))
    }

    fun getType() = type

    fun setType(type: Int) {
        this.type = type
        load()
    }

    fun setYearMonth(year: Int, month: Int) {
        dateRange.setYearMonth(year, month)
        load()
    }

    /**
     * Calendar months are 0-based, so i = 0 gives January in the default locale. Setting the day
     * to 1 first keeps a current day such as the 31st from rolling over into the next month.
     */
    @SuppressLint("SimpleDateFormat")
    fun getMonthName(i: Int) =
            Calendar.getInstance().run {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, i)
                val sdf = SimpleDateFormat("MMM")
                sdf.format(time)
            }

    fun selectType(type: Int) {
        setType(type)
        state.setType(type)
    }

    fun load() {
        // The previous subscription is disposed, so only the latest month and type post results.
        disposable?.dispose()
        state.setState(ViewState.LOADING)
        val range: Array<Long> =
                DateHelper.instance.getMonthRange(dateRange.year, dateRange.month)

        disposable = categoryRepository.loadCategoryTotals(Date(range[0]), Date(range[1]), type)
                .subscribe({
                    // Sorting in descending order puts the largest category first in both the pie
                    // slices and the posted list.
                    val list = it.sortedWith(Comparator { element, element2 ->
                        element2.total.compareTo(element.total)
                    })
                    // Runs before the empty check, so an empty result still posts five placeholder
                    // slices.
                    buildPieData(list)
                    if (it.isEmpty()) {
                        total.postValue(0.0)
                        state.setTotal(0.0)
                        records.postValue(emptyList())
                        state.setState(ViewState.EMPTY)
                    } else {
                        val totalValue = it.fold(0.0) { acc, categoryTotal -> acc + categoryTotal.total }
                        total.postValue(totalValue)
                        state.setTotal(totalValue)
                        records.postValue(list)
                        state.setState(ViewState.NORMAL)
                    }
                }, ::uncatchedErrorReporter)
    }

    /**
     * Disposes the pending query so that no results post after the view model is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun toggleType() {
        AnalyticsTracker.instance.trackUi("chart_click",
                "change_type")
        // Switches between two types that add up to 3, for example 1 and 2. setType already calls
        // load.
        setType(3 - type)
        // load disposes the subscription that setType just started, so only this request posts.
        state.setType(type)
        load()
    }
}
