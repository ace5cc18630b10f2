/*
 * Draggable list for category settings. The editable entry becomes a "more" row with its icon,
 * delete button, drag handle and divider hidden. Every other entry shows its icon and name, plus a
 * delete or restore button that appears only when the entry is selected. setData only replaces the
 * backing list and calls no notify method.
 */
package minovex.beatles.moneymanage.ui.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CategorySettingAdapter(data: List<CategorySettingItem>) : BaseItemDraggableAdapter<CategorySettingItem, BaseViewHolder>(R.layout.item_category_setting, data) {

    override fun convert(helper: BaseViewHolder, item: CategorySettingItem?) {
        bindCategorySetting(helper, item)
    }

    override fun getItemViewType(i: Int): Int {
        // Shown categories get view type 0 and deleted ones type 1.
        return if (!mData[i].isDeleted) 0 else 1
    }

    protected fun bindCategorySetting(helper: BaseViewHolder, c: CategorySettingItem?) {
        // Registers the delete/restore button so the adapter's child-click listener receives its
        // taps.
        helper.addOnClickListener(R.id.item_category_setting_delete)
        // Throws on a null item because of the !! operator.
        if (c!!.isEditable) {
            helper.setGone(R.id.item_category_setting_delete, false)
            helper.setGone(R.id.item_category_setting_icon, false)
            helper.setGone(R.id.item_category_setting_drag, false)
            helper.setText(R.id.item_category_setting_desc, R.string.category_more)
            helper.setGone(R.id.line, false)
        } else {
            helper.setGone(R.id.line, true)
            helper.setImageDrawable(R.id.item_category_setting_icon, CategoryManager.getCategoryIcon(c.tag))
            helper.setGone(R.id.item_category_setting_delete, true)
            helper.setGone(R.id.item_category_setting_icon, true)
            // A custom name is shown with a suffix, for example "Food(" + the category_customer
            // string + ")". Without a custom name, the localized name for the tag is used.
            if (c.categoryCustomName.isNotEmpty()) {
                helper.setText(R.id.item_category_setting_desc, c.categoryCustomName + "(" + App.instance.getString(R.string.category_customer) + ")")
            } else {
                helper.setText(R.id.item_category_setting_desc, CategoryManager.getLocalizedName(c.tag))
            }
            // Deleted entries hide the drag handle and show the restore icon. Shown entries keep
            // the handle and show the delete icon.
            if (c.isDeleted) {
                helper.setGone(R.id.item_category_setting_drag, false)
                helper.setImageResource(R.id.item_category_setting_delete, R.mipmap.ic_category_reduction)
            } else {
                helper.setGone(R.id.item_category_setting_drag, true)
                helper.setImageResource(R.id.item_category_setting_delete, R.mipmap.ic_category_delete)
            }
            // Runs after the setGone above, so the delete/restore button is visible only for
            // selected entries.
            helper.setGone(R.id.item_category_setting_delete, !c.isSelected)
        }
        // A row placed after the editable row hides its divider. Position 0 has no predecessor and
        // keeps whatever the branch above set.
        val position = helper.layoutPosition
        if (position > 0) {
            if (data[position - 1].isEditable) {
                helper.setGone(R.id.line, false)
            }
        }
    }

    fun setData(list: List<CategorySettingItem>) {
        mData = list
    }


}
