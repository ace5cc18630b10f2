package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_main, looked up by id on each access.
 */
val Activity.swipe: SwipeRefreshLayout get() = findViewById(R.id.swipe)
