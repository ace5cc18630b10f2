/*
 * Lets the user hide, restore and reorder the categories of one category type in a draggable list.
 * The type comes from the arguments set by newInstance. observeViewModel asks
 * CategorySettingViewModel to load that type and renders each list it publishes by diffing it
 * against the adapter's current data. Tapping a row's child view restores a deleted category
 * directly, or removes a shown one after a confirm dialog. Finishing a drag hands the moved span
 * to saveOrder, and the list itself only changes when the categories LiveData emits again.
 */
package minovex.beatles.moneymanage.ui.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.util.log.Logger
import minovex.beatles.moneymanage.binding.ExpensesFragmentBinding
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.ui.CategoryDragCallback
import minovex.beatles.moneymanage.ui.diff.CategoryDiffCallback
import minovex.beatles.moneymanage.ui.adapter.CategorySettingAdapter
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.viewmodel.CategorySettingViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CategorySettingFragment : Fragment() {

    private lateinit var binding: ExpensesFragmentBinding
    private lateinit var viewModel: CategorySettingViewModel
    private lateinit var adapter: CategorySettingAdapter

    /**
     * Set on each child click before it is used; reading it before the first click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedItem: CategorySettingItem

    companion object {
        /**
         * The type is read back in observeViewModel with arguments!!, so the fragment must be
         * built here rather than with the bare constructor.
         */
        fun newInstance(categoryType: Int): CategorySettingFragment {
            return CategorySettingFragment().apply {
                arguments = Bundle().apply {
                    putInt("categoryType", categoryType)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_expenses,
                container, false)
        // Scoped to this fragment, so every call in this class talks to the same view model
        // instance, which also outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(CategorySettingViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()
        observeViewModel()
    }

    private fun showDeleteWarning(item: CategorySettingItem) {
        AnalyticsTracker.track("warning_show")
        // Only the positive button removes the category; the negative button and a cancel by back
        // press or outside touch just record how the dialog closed.
        MaterialDialog.Builder(activity!!)
                .title(getString(R.string.warning))
                .content(getString(R.string.warning_delete_category))
                .positiveText(getString(R.string.str_ok))
                .negativeText(getString(R.string.cancel))
                .onNegative(WarningCancelListener)
                .cancelListener(WarningMissListener)
                .onPositive({ dialog, _ ->
                    AnalyticsTracker.track("warning_action", "ok")
                    viewModel.removeCategory(item)
                    dialog.dismiss()
                })
                .show()
    }

    private fun initList() {
        adapter = CategorySettingAdapter(ArrayList())
        binding.categoryList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(binding.categoryList)
        // Deleted items are restored at once. Shown items need the warning dialog to be confirmed
        // first.
        adapter.setOnItemChildClickListener { quickAdapter, _, position ->
            selectedItem = quickAdapter.getItem(position) as CategorySettingItem

            //处理隐藏或者删除事件
            if (selectedItem.isDeleted) {
                AnalyticsTracker.track("category_settings_action", "add")
                viewModel.restoreCategory(selectedItem)
            } else {
                AnalyticsTracker.track("category_settings_action", "delete")
                showDeleteWarning(selectedItem)
            }
        }

        val dragCallback = CategoryDragCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(binding.categoryList)
        // Drags start from the item_category_setting_drag view in each row and are routed through
        // the helper attached just above.
        adapter.enableDragItem(itemTouchHelper, R.id.item_category_setting_drag, true)

        // Captured by the listener below: onItemDragStart records the start position and
        // onItemDragEnd compares it with the drop position.
        var dragFromPosition = 0

        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                viewHolder?.itemView?.findViewById<View>(R.id.line)?.let(::makeVisible)
                AnalyticsTracker.track("category_settings_action", "drag_sort")
                // saveOrder always gets the lower index first, e.g. a drag from 2 to 5 and one
                // from 5 to 2 both call saveOrder(2, 5, data); dropping on the start row saves
                // nothing.
                if (dragFromPosition < pos) {
                    viewModel.saveOrder(dragFromPosition, pos, adapter.data)
                } else if (dragFromPosition > pos) {
                    viewModel.saveOrder(pos, dragFromPosition, adapter.data)
                }
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // The row's line view stays hidden while it is dragged and is shown again in
                // onItemDragEnd.
                viewHolder?.itemView?.findViewById<View>(R.id.line)?.let(::makeGone)
                dragFromPosition = position
            }
        })
    }

    private object WarningMissListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            AnalyticsTracker.track("warning_action", "miss")
        }
    }

    private object WarningCancelListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            AnalyticsTracker.track("warning_action", "cancel")
        }
    }

    private fun observeViewModel() {
        // Reads the type stored by newInstance; missing arguments throw NullPointerException.
        viewModel.loadCategories(arguments!!.getInt("categoryType"))
        viewModel.categories.observe(this, Observer<List<CategorySettingItem>> {
            list ->
            if (list == null) throw NullPointerException()

            // If the second item is editable the first is marked selected, else if the third is
            // editable the second is unmarked; these lookups assume the list has those indexes.
            if (list[1].editable) {
                list[0].selected = true
            } else if (list[2].editable) {
                list[1].selected = false
            }

            adapter.notifyItemChanged(0)

            // The diff runs against adapter.data, which still holds the previous list until
            // setData below, so the callbacks describe the step from old to new; detectMoves is
            // false.
            val diffResult = DiffUtil.calculateDiff(CategoryDiffCallback(adapter.data,
                    list), false)
            diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
                override fun onRemoved(position: Int, count: Int) {
                    // Also rebinds the row after the removed range when the old list has one, so
                    // that row is redrawn too.
                    if (position + 1 < adapter.data.size) {
                        adapter.notifyItemChanged(position + 1)
                    }
                    Logger.d("dispatch:", "onRemoved $position ")
                    adapter.notifyItemRangeRemoved(position, count)
                }

                override fun onInserted(position: Int, count: Int) {
                    // Same extra rebind as in onRemoved, checked against the old list's size.
                    if (position + 1 < adapter.data.size) {
                        adapter.notifyItemChanged(position + 1)
                    }
                    Logger.d("dispatch:", "onInserted $position ")
                    adapter.notifyItemRangeInserted(position, count)
                }

                override fun onMoved(from: Int, to: Int) {
                    Logger.d("dispatch:", "onMoved $from to $to")
                    adapter.notifyItemMoved(from, to)
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    Logger.d("dispatch:", "onChanged $position count:$count")
                    // Widens the range by one row, e.g. position 3 with count 2 rebinds rows 3 to
                    // 5. The extra row is skipped when the range already ends at the last row.
                    if (position + count < adapter.data.size) {
                        adapter.notifyItemRangeChanged(position, count + 1, payload)
                    } else {
                        adapter.notifyItemRangeChanged(position, count, payload)
                    }

                }

            })

            adapter.setData(list)
        })

        // These results need no UI reaction; the no-op observers only give each LiveData an active
        // observer tied to this fragment's lifecycle.
        viewModel.insertDone.observe(this, NoOpObserver())
        viewModel.updateDone.observe(this, NoOpObserver())
        viewModel.resetDone.observe(this, NoOpObserver())
    }

    // Ignore the type passed to the observer
    private class NoOpObserver<T> : Observer<T> {
        override fun onChanged(t: T?) {
            // No-op
        }
    }

}
