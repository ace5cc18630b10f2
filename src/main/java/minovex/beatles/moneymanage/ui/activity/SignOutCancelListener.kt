/*
 * Negative-button callback for the sign-out confirmation: logs a cancel event under the dialog's
 * action key, then dismisses the dialog.
 */
package minovex.beatles.moneymanage.ui.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import minovex.beatles.moneymanage.utils.AnalyticsTracker

internal object SignOutCancelListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        AnalyticsTracker.instance.trackUi("sign_out_notice_dialog_action", "cancel")
        dialog.dismiss()
    }
}
