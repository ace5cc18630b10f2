/*
 * Limits drag-and-drop reordering in the category settings list to drop targets of view type 0.
 */
package minovex.beatles.moneymanage.ui

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import minovex.beatles.moneymanage.ui.adapter.CategorySettingAdapter

class CategoryDragCallback(adapter: CategorySettingAdapter) : ItemDragAndSwipeCallback(adapter) {


    /**
     * Returning false for any other type, or for a null target, cancels that move step.
     */
    override fun onMove(recyclerView: RecyclerView?, source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        // only rows of view type 0 accept a dragged item
        return target?.itemViewType == 0
    }
}
