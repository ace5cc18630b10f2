/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): maps chart values (x, y) to
 * pixels and back, through the value-to-content matrix, the viewport's zoom/pan matrix and the content offset.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {
    private final Matrix mMatrixValueToPx = new Matrix();
    private final Matrix mMatrixOffset = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Values from xChartMin to xChartMin + deltaX span the content width, and likewise for y and its height (y grows upwards). */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(mViewPortHandler.contentWidth() / deltaX, -mViewPortHandler.contentHeight() / deltaY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
    }

    /** pts holds x, y pairs of values; they are replaced by their pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    /** pixels holds x, y pairs of pixel positions; they are replaced by the values drawn there. */
    public void pixelsToValue(float[] pixels) {
        mMatrixOffset.invert(mInverse);
        mInverse.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(mInverse);
        mInverse.mapPoints(pixels);
        mMatrixValueToPx.invert(mInverse);
        mInverse.mapPoints(pixels);
    }
}
