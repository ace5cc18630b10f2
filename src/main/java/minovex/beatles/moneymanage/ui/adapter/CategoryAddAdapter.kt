/*
 * Sectioned list for choosing a category to add. Header rows show the section's header text in
 * head_category_add. Item rows show only the CategoryAddItem icon, picked by selection state and
 * tag.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.ui.bean.CategoryAddItem
import minovex.beatles.moneymanage.ui.bean.CategoryAddSection
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CategoryAddAdapter(data: List<CategoryAddSection>) :
        BaseSectionQuickAdapter<CategoryAddSection, BaseViewHolder>(R.layout.item_category_add, R.layout.head_category_add, data) {

    override fun convert(holder: BaseViewHolder?, item: CategoryAddSection?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: CategoryAddSection?) {
        // The non-nullable cast throws if the section or its payload is null or is not a
        // CategoryAddItem.
        val c = item?.t as CategoryAddItem
        val helper = holder?.getView<ImageView>(R.id.item_category_icon)
        // Selected items use the icon resource id, and unselected items use the drawable from
        // getCategoryIcon.
        if (c.isSelected) {
            helper?.setImageResource(CategoryManager.getCategoryIconRes(c.tag))
        } else {
            helper?.setImageDrawable(CategoryManager.getCategoryIcon(c.tag))
        }
    }

    override fun convertHead(holder: BaseViewHolder?, item: CategoryAddSection?) {
        bindHeader(holder, item)
    }

    protected fun bindHeader(holder: BaseViewHolder?, item: CategoryAddSection?) {
        holder?.setText(R.id.head_category, item?.header)
    }
}
