/*
 * Provides View extensions for visibility and for a short slide-and-fade show or hide, plus plain
 * functions that take the view as an argument. Hides are gated by one file-level flag that the
 * hide animation switches off while it runs and back on when it ends. That flag is shared by all
 * views.
 */
package minovex.beatles.moneymanage

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import com.tencent.bugly.crashreport.CrashReport

/**
 * Used by both interpolators below.
 */
fun cube(x: Double): Double = Math.pow(x, 3.0)

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun reportError(t: Throwable) = CrashReport.postCatchedException(t)

/**
 * Starts half the view's height below its place and slides up while fading in. For example, height
 * 200 starts 100 px lower, and the integer division turns height 101 into 50. Nothing happens if
 * the view is already visible.
 */
fun View.showWithFade() {
    if (!isVisible()) {
        val slideUpAnimation = TranslateAnimation(0f, 0f, (height / 2).toFloat(), 0f)
        val showAnimation = AlphaAnimation(0f, 1f)

        val set = AnimationSet(true)
        set.addAnimation(slideUpAnimation)
        set.addAnimation(showAnimation)

        set.interpolator = CubicOutInterpolator
        set.duration = 150L
        startAnimation(set)
        makeVisible()
    }
}

fun View.hideWithFade() {
    // Skipped while any hide animation is running, since the flag is shared by all views.
    if (isVisible() && animationsEnabled) {
        val slideDownAnimation = TranslateAnimation(0f, 0f, 0f, (height / 2).toFloat())
        val hideAnimation = AlphaAnimation(1f, 0f)

        val listener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                this@hideWithFade.makeGone()
                setAnimationsEnabled(true)
            }

            override fun onAnimationStart(animation: Animation) {
                setAnimationsEnabled(false)
            }

        }

        // The listener is on the slide part only. Its start callback clears the flag and its end
        // callback sets GONE and restores the flag.
        slideDownAnimation.setAnimationListener(listener)

        val set = AnimationSet(true)
        set.addAnimation(slideDownAnimation)
        set.addAnimation(hideAnimation)

        set.interpolator = CubicInterpolator
        set.duration = 150L
        startAnimation(set)
        // The view stays visible while it animates out. GONE is applied in onAnimationEnd.
        makeVisible()
    }
}

/**
 * Ease-in: x=0.5 gives 0.125, so the motion starts slowly.
 */
private object CubicInterpolator : Interpolator {
    override fun getInterpolation(x: Float): Float {
        return cube(x.toDouble()).toFloat()
    }
}

private object CubicOutInterpolator : Interpolator {

    /**
     * x=0.5 gives 1-0.125=0.875.
     */
    override fun getInterpolation(x: Float): Float {
        // Ease-out: fast at first, slowing to the end.
        return (1 - cube(1.0 - x)).toFloat()
    }
}

/**
 * One flag for every view in the process, written only through setAnimationsEnabled.
 */
private var animationsEnabled = true

fun setAnimationsEnabled(animationsEnabled: Boolean) {
    minovex.beatles.moneymanage.animationsEnabled = animationsEnabled
}

/*
 * The same helpers called with the view as an argument, as in makeVisible(view) or
 * ?.let(::makeGone). The JVM names differ from the extensions', whose signatures they share.
 */
@JvmName("makeVisibleView")
fun makeVisible(view: View) = view.makeVisible()

@JvmName("makeGoneView")
fun makeGone(view: View) = view.makeGone()

@JvmName("isVisibleView")
fun isVisible(view: View): Boolean = view.isVisible()

@JvmName("showWithFadeView")
fun showWithFade(view: View) = view.showWithFade()

@JvmName("hideWithFadeView")
fun hideWithFade(view: View) = view.hideWithFade()
