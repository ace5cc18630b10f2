/*
 * Feeds a spinner with SpinnerType entries, showing each entry's typeName both in the closed
 * spinner and in its drop-down list. The closed view uses the spinner_type layout. Drop-down rows
 * use item_type and mark the entry whose selected flag is set with a visible icon and a gray
 * background. Both methods reuse the row the spinner hands in and inflate only when none is given.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.SpinnerAdapter
import android.widget.TextView
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.ui.bean.SpinnerType
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CategoryTypeAdapter(private var items: ArrayList<SpinnerType>) : BaseAdapter(), SpinnerAdapter {

    /**
     * Reads straight from the backing list, so a position outside 0 until getCount() throws
     * IndexOutOfBoundsException; getItem delegates here.
     */
    fun getItemAt(position: Int): SpinnerType {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return getItemAt(position)
    }

    override fun getItemId(position: Int): Long {
        // Row ids are just positions, so an entry's id changes whenever it moves in the list.
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getDropDownView(position: Int, targetView: View?, parent: ViewGroup?): View {
        var view: View? = targetView
        val item = getItemAt(position)
        if (view == null) {
            view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_type, parent, false)
        }

        val typeLayout = view!!.findViewById<View>(R.id.item_type_layout)
        val typeNameText = view.findViewById<TextView>(R.id.item_type_name)
        val typeIco = view.findViewById<ImageView>(R.id.item_type_selected_ico)

        typeNameText.text = item.typeName

        // Both branches set the icon and the background, so a reused row never keeps the look of
        // the entry it showed before.
        if (item.selected) {
            makeVisible(typeIco)
            typeLayout.setBackgroundResource(R.color.gray_f2)
        } else {
            makeGone(typeIco)
            typeLayout.setBackgroundResource(R.color.white_fa)
        }

        return view
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, targetView: View?, parent: ViewGroup?): View {
        var view: View? = targetView
        val item = getItemAt(position)
        if (view == null) {
            view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.spinner_type, null)
        }

        val typeNameText = view!!.findViewById<TextView>(R.id.spinner_type)
        typeNameText.text = item.typeName

        return view
    }
}
