package kotlinx.android.synthetic.main.activity_debug

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_debug, looked up by id on each access.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.showue: View get() = findViewById(R.id.showue)

val Activity.hideue: View get() = findViewById(R.id.hideue)

val Activity.button2: View get() = findViewById(R.id.button2)
