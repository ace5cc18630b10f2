/*
 * Runs when the sign-out dialog is cancelled without a button; it only logs a miss event.
 */
package minovex.beatles.moneymanage.ui.activity

import android.content.DialogInterface
import minovex.beatles.moneymanage.utils.AnalyticsTracker

internal object SignOutMissListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        AnalyticsTracker.instance.trackUi("sign_out_notice_dialog_action", "miss")
    }
}
