/*
 * Converts stored reminders into a new list of reminder items, one per reminder and in the same
 * order, copying the id, hour, minute and opened state. An empty input gives an empty list.
 */
package minovex.beatles.moneymanage.viewmodel

import io.reactivex.functions.Function
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.ui.bean.ReminderItem

// Maps stored reminders to the items shown in the reminder list
internal object ReminderListMapper : Function<List<Reminder>, ArrayList<ReminderItem>> {
    public override fun apply(it: List<Reminder>): ArrayList<ReminderItem> {
        val reminderItems = ArrayList<ReminderItem>()
        for (reminder in it) {
            reminderItems.add(
                ReminderItem(
                    reminder.id, reminder.hourOfDay,
                    reminder.minute, reminder.opened
                )
            )
        }
        return reminderItems
    }
}
