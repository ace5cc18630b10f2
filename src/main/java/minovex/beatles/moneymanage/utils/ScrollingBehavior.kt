package minovex.beatles.moneymanage.utils

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Keeps the default AppBarLayout behavior except for the one touch method overridden below.
 */
class ScrollingBehavior(ctx: Context, attrs: AttributeSet) : AppBarLayout.Behavior(ctx, attrs) {
    // Always false, so this behavior never takes the touch event.
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        return false
    }
}
