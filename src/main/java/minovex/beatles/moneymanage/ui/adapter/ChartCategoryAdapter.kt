/*
 * Shows per-category spending totals in a RecyclerView, each row with amount, name, share of the
 * overall total, a bar and an icon. Assigning items resets maxAmount from the list's first entry,
 * and every bound row sizes its bar as its own total over that value. The caller sets total, which
 * gives each row's percentage. Clicking a row hands the category id to onItemClick.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.content.Context
import android.support.constraint.Guideline
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import java.text.DecimalFormat

import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.data.CategoryTotal

import money.expense.budget.wallet.manager.track.finance.tracker.R

class ChartCategoryAdapter(
    private val context: Context,
    items: List<CategoryTotal> = listOf(),
    var total: Double = 0.0) :
    RecyclerView.Adapter<ChartCategoryAdapter.CategoryViewHolder>() {

    /**
     * Largest total, used to scale the bars. It is taken from the first item only, so the list is
     * expected in descending order of total. It stays 0.0 for an empty list.
     */
    private var maxAmount = 0.0
    var items: List<CategoryTotal> = items
        set(value) {
            this.maxAmount = 0.0
            if (value.isNotEmpty()) {
                maxAmount = value[0].total
            }
            field = value
        }

    init {
        // Through the setter, so a list given to the constructor also sets maxAmount.
        this.items = items
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives the id of the clicked row's category; while null, clicks do nothing.
     */
    var onItemClick: ((String) -> Unit)? = null

    // set the number of digits after the decimal point
    private val df_percent = DecimalFormat("#.#%")
    /**
     * Amounts show up to two decimals with no trailing zeros, e.g. 12.5 stays "12.5" and 3.0
     * becomes "3". Percentages keep one decimal, e.g. 0.15 becomes "15%".
     */
    private val df_amount = DecimalFormat("#.##")

    fun createItemView(parent: ViewGroup?, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chart_category, parent, false)
        return CategoryViewHolder(view)
    }

    fun bindItem(holder: CategoryViewHolder?, position: Int) {
        holder?.itemView?.run {
            findViewById<TextView>(R.id.money)?.text = df_amount.format(items[position].total)
            // A custom name wins; only when it is empty does the label fall back to the localized
            // name of the tag.
            if (items[position].category.customName.isEmpty()) {
                findViewById<TextView>(R.id.label)?.text = CategoryManager.getLocalizedName(items[position].category.tag)
            } else {
                findViewById<TextView>(R.id.label)?.text = items[position].category.customName
            }

            // With a zero total the percentage shows as 0% instead of dividing by zero.
            if (total != 0.0) {
                findViewById<TextView>(R.id.percent)?.text = df_percent.format(items[position].total / total)
            } else {
                findViewById<TextView>(R.id.percent)?.text = df_percent.format(0L)
            }

            // The guideline fraction is the row's total over maxAmount, e.g. 50 against a max of
            // 200 puts it at 0.25. With no positive max the bar is drawn full.
            if (maxAmount > 0) {
                findViewById<Guideline>(R.id.guideLine)?.setGuidelinePercent((items[position].total / maxAmount).toFloat())
            } else {
                findViewById<Guideline>(R.id.guideLine)?.setGuidelinePercent(1f)
            }

            Glide.with(this.context).load(CategoryManager.getCategoryIconRes(items[position].category.tag)).placeholder(R.mipmap.ic_placeholder).into(findViewById<ImageView>(R.id.icon))

            // The position is read again when the row is clicked, so the id comes from whatever
            // items holds at that moment.
            this.setOnClickListener {
                onItemClick?.invoke(items[position].category.id)
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return createItemView(parent, viewType)
    }
}
