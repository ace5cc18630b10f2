/*
 * Keeps a year and month inside one Calendar and exposes them to data binding. Every mutator ends
 * with notifyPropertyChanged, and yearText and monthText are recomputed from the calendar on each
 * read.
 */
package minovex.beatles.moneymanage.ui.bean

import android.annotation.SuppressLint
import android.databinding.BaseObservable
import minovex.beatles.moneymanage.utils.DateHelper
import java.util.Calendar

class CalendarBean : BaseObservable() {
    private val calendar = Calendar.getInstance()

    var year: Int
        get() = calendar[Calendar.YEAR]
        set(y) {
            calendar[Calendar.YEAR] = y
            notifyPropertyChanged(0)
        }

    fun nextYear() {
        // Goes through the year setter, so observers are notified without a separate call.
        year += 1
    }

    fun previousYear() {
        year -= 1
    }

    var month: Int
        get() = calendar[Calendar.MONTH]
        set(m) {
            // Month is zero-based; a lenient Calendar rolls a value of 12 into month 0 of the
            // following year.
            calendar[Calendar.MONTH] = m
            notifyPropertyChanged(0)
        }

    fun setYearMonth(y: Int, m: Int) {
        calendar[Calendar.YEAR] = y
        calendar[Calendar.MONTH] = m
        notifyPropertyChanged(0)
    }

    fun setToday() {
        calendar.timeInMillis = System.currentTimeMillis()
        notifyPropertyChanged(0)
    }

    val yearText: String
        get() = calendar[Calendar.YEAR].toString()

    @get:SuppressLint("SimpleDateFormat")
    val monthText: String
        get() = DateHelper.instance.formatMonthYear(
            calendar[Calendar.MONTH],
            calendar[Calendar.YEAR]
        )
}
