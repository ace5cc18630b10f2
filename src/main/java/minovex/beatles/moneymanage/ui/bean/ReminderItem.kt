/*
 * Holds a reminder's id, its hour and minute as text, and whether it is switched on.
 */
package minovex.beatles.moneymanage.ui.bean

data class ReminderItem(
    val id: Int,
    val hourOfDay: String,
    val minute: String,
    val opened: Boolean
) {
    val isOpened: Boolean
        get() = opened
}
