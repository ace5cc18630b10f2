package kotlinx.android.synthetic.main.activity_add_edit_note

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_add_edit_note and the panel its ViewStub inflates, looked up
 * by id on each access.
 */
val Activity.panel_img: ImageView get() = findViewById(R.id.panel_img)

val Activity.panel_remark: EditText get() = findViewById(R.id.panel_remark)

val Activity.panel_amount: EditText get() = findViewById(R.id.panel_amount)

val Activity.ok: ImageView get() = findViewById(R.id.ok)
