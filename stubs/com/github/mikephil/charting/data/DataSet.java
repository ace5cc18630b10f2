/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a labelled list of entries (sorted by x) with its colours. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private boolean mDrawValues = true;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public boolean isVisible() {
        // This is always true in this stub, which has no setVisible. MPAndroidChart lets a data
        // set be hidden.
        return true;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        // This is always LEFT in this stub, which has no setAxisDependency. MPAndroidChart lets a
        // set be moved to the right axis.
        return YAxis.AxisDependency.LEFT;
    }

    /** The list is kept, so later changes to it recolour the chart. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>(Collections.singletonList(color));
    }

    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) min = Math.min(min, e.getX());
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) min = Math.min(min, e.getY());
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, e.getY());
        return max;
    }
}
