package kotlinx.android.synthetic.main.activity_add_edit_note.view

import android.view.View
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_add_edit_note read from a view of it, looked up by id on each
 * access.
 */
val View.panel_number: View get() = findViewById(R.id.panel_number)

val View.panel_input: View get() = findViewById(R.id.panel_input)
