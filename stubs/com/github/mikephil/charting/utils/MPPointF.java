/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a point; as a label anchor, the fractions of the label's width and height that sit on the drawing position. */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
