/*
 * Keeps one process-wide toast that is created lazily on first use and reused for every message.
 * Each call rewrites that toast's text and shows it again.
 */
package minovex.beatles.moneymanage.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import kotlin.LazyThreadSafetyMode

class ToastUtil private constructor() {
    private var toast: Toast? = null
    private var messageView : TextView? = null

    companion object {
        private val instanceLazy: Lazy<ToastUtil> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ToastUtil() }

        val instance: ToastUtil
            get() = instanceLazy.value
    }

    fun showToast(context: Context, stringId: Int) {
        showToast(context, context.getString(stringId))
    }

    @SuppressLint("ShowToast")
    fun showToast(context: Context, msg: String) {
        // The first caller's context builds the toast; later calls use their context only to
        // resolve string ids.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            messageView = toast!!.view?.findViewById(android.R.id.message)
        }
        // A text toast may come without a view (Robolectric's, or Android 11+): then its own text.
        if (messageView != null) messageView!!.text = msg else toast!!.setText(msg)
        toast!!.show()
    }
}
