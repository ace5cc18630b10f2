/*
 * Legend rows for a pie chart. Each PieEntry shows its localized label, its share of the sum of
 * all entries as a percentage, and a ring tinted with the color held in the entry's data.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.data.PieEntry
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.reportError
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.text.DecimalFormat

class ChartLegendAdapter : BaseQuickAdapter<PieEntry, BaseViewHolder>(R.layout.item_chart_legend) {

    override fun convert(helper: BaseViewHolder?, item: PieEntry?) {
        bindLegend(helper, item)
    }

    /**
     * The pattern scales by 100 and shows at most one decimal, so 0.25 gives "25%" and 0.3333
     * gives "33.3%".
     */
    private val percentFormat = DecimalFormat("#.#%")

    /**
     * Recomputed on every bind, so each row walks all entries.
     */
    private fun sumValues(): Double {
        var sum = 0.0
        for (pie in data) {
            sum += pie.value
        }
        return sum
    }

    protected fun bindLegend(holder: BaseViewHolder?, pie: PieEntry?) {
        if (pie != null) {
            holder?.getView<TextView>(R.id.label)?.text = CategoryManager.getLocalizedName(pie.label)
        }
        val sumValues = sumValues()
        // Skips the percent when the total is 0.0, which avoids dividing by zero.
        if (sumValues != 0.0 && pie?.value != null && holder != null) {
            holder.getView<TextView>(R.id.percent)?.text = percentFormat.format(pie.value / sumValues)
        }
        if (holder != null) {
            try {
                // The entry's data is parsed from its string form as a color int. Null or
                // non-numeric data throws, and the exception is reported instead of crashing the
                // bind.
                holder.getView<ImageView>(R.id.ring)?.setColorFilter(pie?.data.toString().toInt())
            } catch (e: Exception) {
                reportError(e)
            }
        }
        // Placeholder slice: shown as an empty row
        if (pie != null && pie.value == 0.0001F) {
            holder?.getView<TextView>(R.id.label)?.text = "-"
            holder?.getView<TextView>(R.id.percent)?.text = "0.0%"
        }

    }
}
