package minovex.beatles.moneymanage.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class KeyboardAwareConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onKeyboardShow: (() -> Unit)? = null
    var onKeyboardHide: (() -> Unit)? = null

    /**
     * height is the last laid-out height, and callbacks run before super.onMeasure. On the first
     * pass height is 0, so 0 to 1000 fires hide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeight = MeasureSpec.getSize(heightMeasureSpec)
        val oldHeight = height
        if (oldHeight != newHeight) {
            // A shrink of more than 70 px counts as show. For example, 1000 to 600 shrinks by
            // 400, so show fires; a few pixels either way fire nothing.
            if (oldHeight - newHeight > 70) {
                onKeyboardShow?.invoke()
            } else if (oldHeight < newHeight) {
                onKeyboardHide?.invoke()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
