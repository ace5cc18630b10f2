/*
 * Holds one month's income, expenses and balance as text, each defaulting to "0", plus that
 * month's day records.
 */
package minovex.beatles.moneymanage.ui.bean

data class RecordsViewBean(
    val year: String,
    val month: String,
    val income: String = "0",
    val expenses: String = "0",
    val balance: String = "0",
    val recordItems: MutableList<MainDayRecord> = mutableListOf()
)
