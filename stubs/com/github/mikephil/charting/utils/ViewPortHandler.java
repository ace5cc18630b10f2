/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the chart's size, the content
 * rectangle the data is drawn in, and the zoom/pan (touch) matrix, kept so that the content is always
 * filled (scale at least 1, no panning past the data).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private final Matrix mMatrixTouch = new Matrix();
    private final float[] mValues = new float[9];
    private float mChartWidth;
    private float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public MPPointF getContentCenter() {
        return new MPPointF(mContentRect.centerX(), mContentRect.centerY());
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    /** Positions within one pixel of the content edges count as inside. */
    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        return x - 1 <= mContentRect.right;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return mContentRect.top <= y + 1 && y - 1 <= mContentRect.bottom;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Zooms by scale around the pixel (x, y). */
    public void zoom(float scale, float x, float y) {
        mMatrixTouch.postScale(scale, scale, x - mContentRect.left, y - mContentRect.bottom);
        limitTransAndScale();
    }

    public void translate(float dx, float dy) {
        mMatrixTouch.postTranslate(dx, dy);
        limitTransAndScale();
    }

    /** The touch matrix works on content coordinates: x from 0 to the width, y from minus the height to 0. */
    private void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float scaleX = Math.max(1f, mValues[Matrix.MSCALE_X]);
        float scaleY = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        float width = mContentRect.width();
        float height = mContentRect.height();
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        mValues[Matrix.MTRANS_X] = Math.min(0f, Math.max(width * (1f - scaleX), mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.max(0f, Math.min(height * (scaleY - 1f), mValues[Matrix.MTRANS_Y]));
        mMatrixTouch.setValues(mValues);
    }
}
