/*
 * Turns type codes into labels: 1 and 2 use string resources, 3 the literal "transfer", and others
 * an empty string.
 */
package minovex.beatles.moneymanage

import money.expense.budget.wallet.manager.track.finance.tracker.R

object TypeLabels {

    fun getLabel(type: Int): String {
        return when (type) {
            1 -> App.instance.getString(R.string.expenses)
            2 -> App.instance.getString(R.string.income)
            3 -> "transfer"
            else -> ""
        }
    }

}
