/*
 * Converts between dates, month indexes and display strings, and turns a year and month into a
 * start and end range in milliseconds. Month names come from the default locale's short month
 * symbols. Each formatting call builds its own SimpleDateFormat. formatMonthYear needs
 * App.instance as the context for DateUtils.
 */
package minovex.beatles.moneymanage.utils

import android.content.Context
import android.text.format.DateUtils
import minovex.beatles.moneymanage.App
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter

object DateHelper {
    /**
     * The helper itself, for callers that reach it as DateHelper.instance.
     */
    val instance: DateHelper
        get() = this

    private val shortMonths = DateFormatSymbols().shortMonths

    /**
     * Returns -1 when the text matches no short month name; index 0 is January.
     */
    fun getMonthIndex(month: String) = shortMonths.indexOf(month)

    fun getShortMonth(month: Int) = shortMonths[month]

    fun formatMonthDay(date: Date) = SimpleDateFormat("MM/dd EEE").format(date)

    /**
     * Compares the calendar year and day of year in the default time zone, so 23:59 on one day and
     * 00:01 on the next day differ.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    // month == -1 means the whole year
    fun getMonthRange(year: Int, month: Int): Array<Long> {
        // result[0] is the first second of the period and result[1] is its last second (23:59:59
        // with zero milliseconds), both in the default time zone.
        val result = Array(2) { 0L }
        val cal = Calendar.getInstance()
        cal.apply {
            // Drops the current time's milliseconds, so each range starts exactly at midnight.
            clear()
            when (month) {
                -1 -> {
                    set(year, Calendar.JANUARY, 1, 0, 0, 0)
                    result[0] = cal.timeInMillis

                    clear()
                    set(year, Calendar.DECEMBER, 31, 23, 59, 59)
                    result[1] = cal.timeInMillis
                }
                else -> {
                    set(year, month, 1, 0, 0, 0)
                    result[0] = cal.timeInMillis

                    // Read after day 1 of the month is set, so February 2024 gives 29 and February
                    // 2023 gives 28.
                    val maxDay = getActualMaximum(Calendar.DAY_OF_MONTH)
                    clear()
                    set(year, month, maxDay, 23, 59, 59)
                    result[1] = cal.timeInMillis
                }
            }
        }

        return result
    }

    fun formatMonthYear(month: Int, year: Int): String {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // A month in the current year shows only its short name, such as "Mar"; a month in any
        // other year gets its month and year from DateUtils, in the locale's format.
        return if (year == currentYear) {
            DateHelper.getShortMonth(month)
        } else {
            val calendar = Calendar.getInstance()
            // Day 1 first, so a short month is not rolled into the next one on the 29th to 31st.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            DateUtils.formatDateRange(
                    App.instance, Formatter(),
                    calendar.timeInMillis, calendar.timeInMillis,
                    DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR
            ).toString()
        }
    }

    fun formatDate(date: Date) = SimpleDateFormat("yyyy-MM-dd")
            .format(date)

    /**
     * parse throws ParseException when the text does not begin with a yyyy-MM-dd date.
     */
    fun parseDate(date: String) = SimpleDateFormat("yyyy-MM-dd")
            .parse(date)

    fun formatUsDate(date: Date) = SimpleDateFormat("MM/dd/yyyy")
            .format(date)

    fun formatDateIso(date: Date) = SimpleDateFormat("yyyy-MM-dd")
            .format(date)
    fun formatDateDots(date: Date) = SimpleDateFormat("MM.dd.yyyy EEE").format(date)
}
