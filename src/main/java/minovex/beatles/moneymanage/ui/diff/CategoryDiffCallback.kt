/*
 * Tells DiffUtil how two CategorySettingItem lists differ, so the category settings list can be
 * updated with the fewest row changes.
 */
package minovex.beatles.moneymanage.ui.diff

import android.support.v7.util.DiffUtil
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem

class CategoryDiffCallback(private val oldData: List<CategorySettingItem>, private val newData: List<CategorySettingItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    /**
     * Identity is the category id; areContentsTheSame then spots changes to the same category.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].categoryId == newData[newItemPosition].categoryId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compares with equals, so any field difference between items with the same id produces a
        // change update for that row.
        return oldData[oldItemPosition] == newData[newItemPosition]
    }
}
