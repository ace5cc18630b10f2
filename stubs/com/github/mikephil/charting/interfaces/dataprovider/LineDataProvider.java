/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what a line renderer asks its chart for. */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {
    LineData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    /** The x value at the left edge of the content. */
    float getLowestVisibleX();

    /** The x value at the right edge of the content. */
    float getHighestVisibleX();
}
