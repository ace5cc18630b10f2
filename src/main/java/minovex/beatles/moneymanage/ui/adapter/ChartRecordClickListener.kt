/*
 * Opens the detail screen for the chart row at the stored position, passing the record id and the
 * source tag "chart". The record is read from the adapter's current list at the moment of the
 * click.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.view.View

import minovex.beatles.moneymanage.ui.activity.RecordDetailActivity

internal class ChartRecordClickListener(private val itemView: View, private val adapter: ChartRecordAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = itemView.context
        RecordDetailActivity.start(context, adapter.records[position].record.id, "chart")
    }
}
