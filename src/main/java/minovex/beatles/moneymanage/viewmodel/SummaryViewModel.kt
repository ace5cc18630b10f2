package minovex.beatles.moneymanage.viewmodel

import android.databinding.BaseObservable
import java.text.DecimalFormat
import minovex.beatles.moneymanage.TypeLabels
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * Bindable summary header. Every setter refreshes all bound properties.
 */
class SummaryViewModel : BaseObservable() {
    var total: Double = 0.0
        set(value) {
            field = value
            // 0 refreshes every bound property
            notifyPropertyChanged(0)
        }
    var state: ViewState = ViewState.NORMAL
        set(value) {
            field = value
            notifyPropertyChanged(0)
        }
    /**
     * 1 selects the expenses title, and any other value selects income.
     */
    var type: Int = 1
        set(value) {
            field = value
            notifyPropertyChanged(0)
        }

    /**
     * The view models set the three values with these calls. Each goes through the property
     * setter; the JVM names differ from the setters' own.
     */
    @JvmName("updateTotal")
    fun setTotal(value: Double) {
        total = value
    }

    @JvmName("updateState")
    fun setState(value: ViewState) {
        state = value
    }

    @JvmName("updateType")
    fun setType(value: Int) {
        type = value
    }

    fun getTotalText(): String {
        // At most two decimals with trailing zeros dropped, so 12.5 gives "12.5", 3.0 gives "3"
        // and 1.256 gives "1.26".
        val df = DecimalFormat("#.##")
        return df.format(total)
    }

    fun getTypeName(): String {
        return TypeLabels.getLabel(type)
    }

    fun getTitleRes(): Int {
        return if (type == 1) R.string.title_expenses_list
        else R.string.title_income_list
    }

    fun isEmpty(): Boolean {
        return state == ViewState.EMPTY
    }
}
