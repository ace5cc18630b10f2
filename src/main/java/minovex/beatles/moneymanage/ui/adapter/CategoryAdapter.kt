/*
 * Binds CategoryType items into item_category tiles. The add tile gets a red or plain add icon
 * chosen by the never_click_add preference, along with the "add" label. Every other tile gets its
 * icon from CategoryManager by tag and shows its description.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minovex.library.base.Prefs
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.ui.bean.CategoryType
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * Grid of category tiles. An item flagged isAddTile is drawn as the "add" tile instead of a
 * category.
 */
class CategoryAdapter(data: List<CategoryType>)
    : BaseQuickAdapter<CategoryType, BaseViewHolder>(R.layout.item_category, data) {

    override fun convert(helper: BaseViewHolder?, item: CategoryType?) {
        bindCategoryItem(helper, item)
    }

    protected fun bindCategoryItem(holder: BaseViewHolder?, c: CategoryType?) {
        // A null item makes c?.isAddTile null, and the !! operator then throws.
        if (c?.isAddTile!!) {
            // The preference defaults to true, so the red add icon shows until false is stored.
            if (Prefs.getBoolean("never_click_add", true)){
                holder?.setImageResource(R.id.item_category_icon, R.mipmap.ic_category_add_red)
            } else {
                holder?.setImageResource(R.id.item_category_icon, R.mipmap.ic_category_add)
            }
            holder?.setText(R.id.item_category_desc, R.string.add)
        } else {
            val icon = holder?.getView<ImageView>(R.id.item_category_icon)
            // Selected tiles load the icon by resource id, and unselected tiles use the drawable
            // from getCategoryIcon. Both are keyed by the same tag.
            if (c.isSelected) {
                icon?.setImageResource(CategoryManager.getCategoryIconRes(c.tag))
            } else {
                icon?.setImageDrawable(CategoryManager.getCategoryIcon(c.tag))
            }
            holder?.setText(R.id.item_category_desc, c.description)
        }
    }
}
