/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what a chart reads from any data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    boolean isVisible();

    int getEntryCount();

    T getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    /** The colours repeat: with 3 colours, index 4 gets colour 1. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
