/*
 * Shared dialog button callback that only dismisses its dialog; the name dialog's negative button
 * uses it.
 */
package minovex.beatles.moneymanage.ui.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
