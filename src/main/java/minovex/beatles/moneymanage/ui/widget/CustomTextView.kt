/*
 * Lets a text view take its four compound drawables from custom XML attributes, read once at
 * construction. The two-argument constructor, used when a layout is inflated, delegates to the
 * three-argument one with the platform text view style. The three-argument constructor loads the
 * drawables and hands them to setCompoundDrawablesWithIntrinsicBounds. On Lollipop and later each
 * attribute is read directly as a drawable. On older versions each is read as a resource id and
 * resolved through AppCompatResources.
 */
package minovex.beatles.moneymanage.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CustomTextView : AppCompatTextView {
    // The constructor a layout inflates with.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With null attrs no styled attributes are read and no drawables are set.
        attrs?.also {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)

            var left: Drawable? = null
            var top: Drawable? = null
            var right: Drawable? = null
            var bottom: Drawable? = null

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = typedArray.getDrawable(R.styleable.CustomTextView_ctvDrawableLeft)
                right = typedArray.getDrawable(R.styleable.CustomTextView_ctvDrawableRight)
                bottom = typedArray.getDrawable(R.styleable.CustomTextView_ctvDrawableBottom)
                top = typedArray.getDrawable(R.styleable.CustomTextView_ctvDrawableTop)
            } else {
                // -1 is returned when an attribute is missing, so that side stays null.
                val leftId = typedArray.getResourceId(R.styleable.CustomTextView_ctvDrawableLeft, -1)
                val rightId = typedArray.getResourceId(R.styleable.CustomTextView_ctvDrawableRight, -1)
                val bottomId = typedArray.getResourceId(R.styleable.CustomTextView_ctvDrawableBottom, -1)
                val topId = typedArray.getResourceId(R.styleable.CustomTextView_ctvDrawableTop, -1)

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

            // A null side gets no drawable, and each drawable given is sized to its intrinsic
            // bounds.
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

            // Recycled only after every read, because the typed array must not be used once
            // recycled.
            typedArray.recycle()
        }
    }
}
