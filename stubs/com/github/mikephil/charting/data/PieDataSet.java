/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the slices of a pie, slice i drawn in colour i. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
