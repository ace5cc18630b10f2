/*
 * Click listener that closes the UETool menu, whichever view was clicked.
 */
package minovex.beatles.moneymanage.ui.activity

import android.view.View

internal object HideUetoolListener : View.OnClickListener {
    override fun onClick(v: View?) {
        me.ele.uetool.UETool.dismissUETMenu()
    }
}
