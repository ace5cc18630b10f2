/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what a LineChart's renderer reads from a line data set (sizes in px). */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    int getCircleColorCount();

    /** The circle colours repeat like the line colours. */
    int getCircleColor(int index);

    float getCircleRadius();

    float getCircleHoleRadius();

    int getCircleHoleColor();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();
}
