/*
 * Groups one day's display date and its income and expense totals, kept as strings, with that
 * day's records. Every parameter has a default, so an empty instance has a blank date, zero totals
 * and no items.
 */
package minovex.beatles.moneymanage.ui.bean

class MainDayRecord(var displayDate: String = "",
                    var income: String = "0",
                    var expense: String = "0",
                    val dayRecordItems: MutableList<MainDayRecordItem> = mutableListOf()) {
    val dayIncome: String
        get() = income
    val dayExpense: String
        get() = expense

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MainDayRecord

        if (displayDate != other.displayDate) return false
        if (income != other.income) return false
        if (expense != other.expense) return false
        // List equality compares items in order through MainDayRecordItem.equals, so the same
        // records in another order are not equal.
        if (dayRecordItems != other.dayRecordItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = displayDate.hashCode()
        result = 31 * result + income.hashCode()
        result = 31 * result + expense.hashCode()
        result = 31 * result + dayRecordItems.hashCode()
        return result
    }
}
