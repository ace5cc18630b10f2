package minovex.beatles.moneymanage.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import minovex.beatles.moneymanage.AppResources

class CustomTextView : AppCompatTextView {
    // The constructor a layout inflates with.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    /**
     * With null attrs no styled attributes are read and no compound drawables are set.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.also {
            val typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.CustomTextView)

            var left: Drawable? = null
            var top: Drawable? = null
            var right: Drawable? = null
            var bottom: Drawable? = null

            // Styleable indices map as 0 bottom, 1 right, 2 left, 3 top, so reordering the
            // styleable breaks this mapping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = typedArray.getDrawable(2)
                right = typedArray.getDrawable(1)
                bottom = typedArray.getDrawable(0)
                top = typedArray.getDrawable(3)
            } else {
                // A resource id of -1 means the attribute is absent. Below Lollipop, drawables go
                // through AppCompatResources so vector resources can still be inflated.
                val leftId = typedArray.getResourceId(2, -1)
                val rightId = typedArray.getResourceId(1, -1)
                val bottomId = typedArray.getResourceId(0, -1)
                val topId = typedArray.getResourceId(3, -1)

                if (leftId != -1) {
                    left = AppCompatResources.getDrawable(context, leftId)
                }
                if (rightId != -1) {
                    right = AppCompatResources.getDrawable(context, rightId)
                }
                if (bottomId != -1) {
                    bottom = AppCompatResources.getDrawable(context, bottomId)
                }
                if (topId != -1) {
                    top = AppCompatResources.getDrawable(context, topId)
                }
            }

            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

            // Recycle only after all reads. The TypedArray must not be touched after this.
            typedArray.recycle()
        }
    }
}
