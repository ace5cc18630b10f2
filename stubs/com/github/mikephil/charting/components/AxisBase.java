/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): an axis: its range, the values
 * it labels (mEntries, at a round interval), and which of labels, grid lines and axis line it draws.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private static final int LABEL_COUNT = 6;

    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum;
    public float mAxisMaximum;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mAxisLineColor = Color.GRAY;
    private final int mGridColor = Color.GRAY;

    /**
     * Sets the range to min..max (widened by 1 each way when empty) and labels every multiple of a round
     * interval (1, 2 or 5 times a power of ten) in it, about six labels in all: 1..31 gives 5, 10, ..., 30.
     */
    public void calculate(float min, float max) {
        if (min == max) {
            min -= 1f;
            max += 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        double raw = (max - min) / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double interval = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        mEntryCount = last < first ? 0 : (int) Math.round((last - first) / interval) + 1;
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) mEntries[i] = (float) (first + i * interval);
        int decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        mFormat = new DecimalFormat("0");
        mFormat.setMinimumFractionDigits(decimals);
    }

    public String getFormattedLabel(int index) {
        return mFormat.format(mEntries[index]);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public int getGridColor() {
        return mGridColor;
    }
}
