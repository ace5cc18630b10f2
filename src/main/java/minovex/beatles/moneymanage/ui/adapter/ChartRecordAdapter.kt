/*
 * Lists individual expense records for the chart screen, each row showing amount, a label, share
 * of total, a bar relative to the largest amount, the date and the category icon. Setting records
 * scans the whole list for the maximum amount that later binds divide by. The caller supplies
 * total, which sets the percentages. Row clicks go through ChartRecordClickListener, which opens
 * the record's detail screen.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.content.Context
import android.support.constraint.Guideline
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import java.text.DecimalFormat
import java.util.Calendar

import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.utils.DateHelper

import money.expense.budget.wallet.manager.track.finance.tracker.R

class ChartRecordAdapter(private val context: Context, var total: Double = 0.0) : RecyclerView.Adapter<ChartRecordAdapter.RecordViewHolder>() {

    /**
     * This setter is the only place maxAmount is computed, so records must be assigned before
     * binding. An empty list leaves the max at 0.0, and since the scan starts from 0.0, negative
     * amounts never raise it.
     */
    var records: List<ExpenseData> = listOf()
        set(value) {
            var max = 0.0
            // get the max amount
            value.forEach {
                max = if (max > it.record.amount) {
                    max
                } else {
                    it.record.amount
                }
            }
            maxAmount = max
            field = value
        }
    private var maxAmount: Double = 0.0

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // set the number of digits after the decimal point
    private val df_percent = DecimalFormat("#.#%")
    private val df_amount = DecimalFormat("#.##")

    fun createItemView(parent: ViewGroup?, viewType: Int): RecordViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chart_record, parent, false)
        return RecordViewHolder(view)
    }

    fun bindItem(holder: RecordViewHolder?, position: Int) {
        holder?.itemView?.run {
            val record = records[position]

            findViewById<TextView>(R.id.money)?.text = df_amount.format(record.record.amount)
            // The label prefers the record's note. Without one it falls back to the category's
            // custom name, then to the localized tag name.
            if (TextUtils.isEmpty(record.record.note)) {
                if (record.category.customName.isNotEmpty()) {
                    findViewById<TextView>(R.id.label)?.text = record.category.customName
                } else {
                    findViewById<TextView>(R.id.label)?.text = CategoryManager.getLocalizedName(record.category.tag)
                }
            } else {
                findViewById<TextView>(R.id.label)?.text = record.record.note
            }

            if (total != 0.0) {
                findViewById<TextView>(R.id.percent)?.text = df_percent.format(record.record.amount / total)
            } else {
                findViewById<TextView>(R.id.percent)?.text = df_percent.format(0L)
            }

            // Bars scale against the largest amount, e.g. 30 with a max of 120 gives 0.25. If the
            // max is 0.0 the bar collapses to 0, unlike the category chart, which draws it full.
            if (maxAmount != 0.0) {
                findViewById<Guideline>(R.id.guideLine)?.setGuidelinePercent((record.record.amount / maxAmount).toFloat())
            } else {
                findViewById<Guideline>(R.id.guideLine)?.setGuidelinePercent(0f)
            }

            // The record's timestamp is copied into a Calendar only to get back a Date for
            // DateHelper.formatUsDate.
            val c = Calendar.getInstance()
            c.timeInMillis = record.record.date.time
            findViewById<TextView>(R.id.date).text = DateHelper.formatUsDate(c.time)

            Glide.with(this.context).load(CategoryManager.getCategoryIconRes(record.category.tag)).placeholder(R.mipmap.ic_placeholder).into(findViewById<ImageView>(R.id.icon))

            // A new listener is made on every bind and captures this position; it looks the record
            // up again at click time.
            this.setOnClickListener(ChartRecordClickListener(this, this@ChartRecordAdapter, position))
        }
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        return createItemView(parent, viewType)
    }
}
