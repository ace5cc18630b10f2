/*
 * Shows the main record list grouped by day: each row has the date, the day's income and expense
 * (hidden when zero) and a nested group with one child view per record. Child views are pooled in
 * viewCache: when a row is recycled its children move into the cache, and convert takes from it
 * before inflating new ones. A tap on a child is forwarded to recordClickListener with the row
 * position, child index and item, so that property has to be assigned before any child is clicked.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeInvisible
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.ui.bean.MainDayRecord
import minovex.beatles.moneymanage.ui.bean.MainDayRecordItem

import money.expense.budget.wallet.manager.track.finance.tracker.R

class MainRecordListAdapter(data: List<MainDayRecord>) : BaseQuickAdapter<MainDayRecord, BaseViewHolder>(R.layout.item_main_record_list, data) {


    /**
     * Pool of detached child rows shared by all day rows. It grows with every recycled row and
     * shrinks as convert reuses entries.
     */
    private val viewCache = mutableListOf<View>()


    private fun obtainChildView(group: ViewGroup): View {
        return if (viewCache.isEmpty()) {
            LayoutInflater.from(mContext).inflate(R.layout.item_main_record_child_list, group, false)
        } else {
            viewCache.removeAt(0)
        }
    }

    private fun bindChildView(adapterPosition: Int, index: Int, item: MainDayRecordItem, childView: View) {
        val findViewById = childView.findViewById<ImageView>(R.id.typeIcon)
        childView.setOnClickListener {
            recordClickListener.onRecordClick(adapterPosition, index, item, childView)
        }
        Glide.with(mContext).load(CategoryManager.getCategoryIconRes(item.categoryTag)).placeholder(R.mipmap.ic_placeholder).into(findViewById)
        var moneyStr = ""
        // Type 1 shows the amount with a leading minus, type 2 shows it as is, and any other type
        // leaves the amount blank.
        when (item.type) {
            1 -> moneyStr = "- ${item.money}"
            2 -> moneyStr = "${item.money}"
        }

        childView.findViewById<TextView>(R.id.expenseMoney).text = moneyStr
        childView.findViewById<TextView>(R.id.expenseName).text = item.name
    }


    /**
     * The loop runs to childCount inclusive. getChildAt returns null for that last index, and the
     * null check skips it.
     */
    fun recycleChildViews(holder: BaseViewHolder?) {
        super.onViewRecycled(holder)
        val viewById = holder?.getView<ViewGroup>(R.id.itemGroup)
        if (viewById != null) {
            val childCount = viewById.childCount
            for (i in 0..childCount) {
                val childAt = viewById.getChildAt(i)
                if (childAt != null) {
                    viewCache.add(childAt)
                }
            }
            viewById.removeAllViews()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, dayRecord: MainDayRecord?) {
        val findViewById = helper?.getView<TextView>(R.id.dateTv)
        findViewById!!.text = dayRecord?.displayDate

        // A zero daily income hides its text view. Otherwise the label is refreshed and shown
        // again, since the holder may have hidden it for an earlier day.
        if (dayRecord?.dayIncome?.toDouble() == 0.0) {
            helper?.getView<TextView>(R.id.dayIncomeTv)?.makeGone()
        } else {
            helper?.getView<TextView>(R.id.dayIncomeTv)?.text = "${mContext.getString(R.string.income)}: ${dayRecord?.dayIncome}"
            helper?.getView<TextView>(R.id.dayIncomeTv)?.makeVisible()
        }

        if (dayRecord?.dayExpense?.toDouble() == 0.0) {
            helper?.getView<TextView>(R.id.dayExpenseTv)?.makeGone()
        } else {
            helper?.getView<TextView>(R.id.dayExpenseTv)?.makeVisible()
            helper?.getView<TextView>(R.id.dayExpenseTv)?.text = "${mContext.getString(R.string.expenses)}: ${dayRecord?.dayExpense}"
        }

        val itemGroup = helper?.getView<ViewGroup>(R.id.itemGroup)
        val dayRecordItems = dayRecord!!.dayRecordItems
        // Children still attached from an earlier bind are dropped here rather than cached; only
        // onViewRecycled feeds viewCache.
        itemGroup?.removeAllViews()
        for (i in dayRecordItems.indices) {
            val recordView = obtainChildView(itemGroup!!)
            // The last record of the day hides its divider while keeping its space; every other
            // record shows the divider.
            if (i == dayRecordItems.lastIndex) {
                recordView.findViewById<View>(R.id.line).makeInvisible()
            } else {
                recordView.findViewById<View>(R.id.line).makeVisible()
            }
            bindChildView(helper!!.adapterPosition, i, dayRecordItems[i], recordView)
            itemGroup.addView(recordView)
        }
    }

    lateinit var recordClickListener: RecordClickListener

    interface RecordClickListener {
        fun onRecordClick(adapterPosition: Int, index: Int, item: MainDayRecordItem, childView: View)
    }

    /**
     * Only swaps the backing list. No change notification is sent here, so the caller must refresh
     * the view.
     */
    fun setRecords(list: List<MainDayRecord>) {
        mData = list
    }

    override fun onViewRecycled(holder: BaseViewHolder?) {
        recycleChildViews(holder)
    }
}
