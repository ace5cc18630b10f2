/*
 * Eases animations by passing each progress value through cube in double precision and returning
 * the result as float.
 */
package minovex.beatles.moneymanage.ui.widget

import android.view.animation.Interpolator
import minovex.beatles.moneymanage.cube

internal object CubicInterpolator : Interpolator {
    override fun getInterpolation(t: Float): Float {
        return cube(t.toDouble()).toFloat()
    }
}
