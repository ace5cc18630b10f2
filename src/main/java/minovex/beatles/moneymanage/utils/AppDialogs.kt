/*
 * Shows message dialogs over the app's current activity through one shared AppDialogs, built
 * lazily under a lock. The dialog field remembers the last dialog shown. Both show methods skip a
 * new message while that dialog is still on screen or when there is no current activity.
 */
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


    private object Holder {
        val INSTANCE = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppDialogs() }
    }

    companion object {

        fun getInstance() = Holder.INSTANCE.value

        /**
         * The same shared AppDialogs as getInstance().
         */
        fun getDialog() = getInstance()
    }




    private fun openPlayStore() {
        val uri = Uri.parse("market://details?id=" + App.instance.packageName )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data=uri
        // The app context is not an activity, so starting from it needs FLAG_ACTIVITY_NEW_TASK;
        // setPackage limits the view to the Play Store app, and when that app is missing the catch
        // shows a toast instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.vending")
        try {
            App.instance.startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(App.instance, "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    fun showDialog(msg : String) {
        if (dialog == null || !dialog!!.isShowing) {
            val activity = App.instance.currentActivity
            if (activity != null) {
                dialog = MaterialDialog.Builder(activity)
                        .content(msg)
                        .positiveText(R.string.str_ok)
                        .cancelable(false)
                        .onPositive( MaterialDialog.SingleButtonCallback{
                            _, _ ->  openPlayStore()})
                        .show()
            }
        }
    }

    fun showSimpleDialog(msg: String) {
        if (dialog == null || !dialog!!.isShowing) {
            App.instance.currentActivity?.let {
                dialog = MaterialDialog.Builder(it)
                    .content(msg)
                    .positiveText(R.string.str_ok)
                    .show()
                }
            }
        }





}
