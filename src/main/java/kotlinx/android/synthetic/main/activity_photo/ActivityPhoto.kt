package kotlinx.android.synthetic.main.activity_photo

import android.app.Activity
import android.widget.ImageView
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_photo, looked up by id on each access.
 */
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
