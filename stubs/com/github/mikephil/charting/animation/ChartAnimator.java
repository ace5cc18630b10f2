/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the animation phase renderers scale y values by; the app starts no animation, so the phase stays 1 (fully drawn). */
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseY = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }
}
