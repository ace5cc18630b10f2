/*
 * Backs a plain list widget with a fixed array of strings, one text row per entry, with the
 * position doubling as the item id.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import money.expense.budget.wallet.manager.track.finance.tracker.R

class FormatListAdapter(private val items: Array<String>) : BaseAdapter() {

    fun getItemText(position: Int): String {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return getItemText(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, which is why the ViewHolder lint
     * warning is suppressed.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_format, null)
        val formatTv = view.findViewById<TextView>(R.id.item_format)
        formatTv.text = items[position]
        return view
    }
}
