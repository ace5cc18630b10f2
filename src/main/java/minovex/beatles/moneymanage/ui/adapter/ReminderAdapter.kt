/*
 * Binds each reminder to a row showing its time and an on/off switch. It also registers the delete
 * button and the switch so their taps reach the library's child-click callback.
 */
package minovex.beatles.moneymanage.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import minovex.beatles.moneymanage.ui.bean.ReminderItem

import money.expense.budget.wallet.manager.track.finance.tracker.R

class ReminderAdapter : BaseQuickAdapter<ReminderItem, BaseViewHolder>(R.layout.item_reminder) {
    override fun convert(helper: BaseViewHolder, item: ReminderItem?) {
        bindReminder(helper, item)
    }

    protected fun bindReminder(helper: BaseViewHolder, reminderItem: ReminderItem?) {
        // Hour and minute are joined without padding, so 9 and 5 show as "9:5". A missing item
        // shows the switch as on.
        helper.setText(R.id.item_time, "${reminderItem?.hourOfDay}:${reminderItem?.minute}")
                .setChecked(R.id.item_switch, reminderItem?.isOpened ?: true)
                .addOnClickListener(R.id.item_delete)
                .addOnClickListener(R.id.item_switch)
    }
}
