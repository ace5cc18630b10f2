package minovex.beatles.moneymanage.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import minovex.beatles.moneymanage.App
import money.expense.budget.wallet.manager.track.finance.tracker.R

class AppDialogs {
    var dialog: MaterialDialog? = null
        private set


    /**
     * Created once on first use, with access synchronized so all callers get the same AppDialogs.
     */
    private object Holder {
        val INSTANCE = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppDialogs() }
    }

    companion object {

        fun getInstance() = Holder.INSTANCE.value
    }




    private fun openPlayStore() {
        // setPackage limits the intent to the Play Store app, so when it is absent the start fails
        // and the toast is shown.
        val uri = Uri.parse("market://details?id=" + App.getInstance().packageName )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data=uri
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.vending")
        try {
            App.getInstance().startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(App.getInstance(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }


    fun showDialog(msg : String) {
        // Skips the request while a dialog is still showing. With no current activity nothing is
        // shown and the old reference stays.
        if (dialog == null || !dialog!!.isShowing) {
            val activity = App.getInstance().currentActivity()
            if (activity != null) {
                dialog = MaterialDialog.Builder(activity)
                        .b(msg)
                        .c(R.string.str_ok)
                        .a(false)
                        .a( MaterialDialog.SingleButtonCallback{
                            _, _ ->  openPlayStore()})
                        .c()
            }
        }
    }

    fun showSimpleDialog(msg: String) {
        if (dialog == null || !dialog!!.isShowing) {
            App.getInstance().currentActivity()?.let {
                dialog = MaterialDialog.Builder(it)
                    .b(msg)
                    .c(R.string.str_ok)
                    .c()
                }
            }
        }





}
