/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one value of a chart: x, y and any object the app attaches. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float mX;
    private final float mY;
    private Object mData;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
