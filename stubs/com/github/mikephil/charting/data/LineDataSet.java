/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): entries drawn as a line with a circle (and hole) at each entry; sizes are set in dp. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = Utils.convertDpToPixel(2.5f);
    private List<Integer> mCircleColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private float mCircleRadius = Utils.convertDpToPixel(8f);
    private float mCircleHoleRadius = Utils.convertDpToPixel(4f);
    private int mCircleHoleColor = Color.WHITE;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors;
    }

    @Override
    public int getCircleColorCount() {
        return mCircleColors.size();
    }

    @Override
    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleHoleRadius(float holeRadius) {
        mCircleHoleRadius = Utils.convertDpToPixel(holeRadius);
    }

    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        // This is always true in this stub, which has no setDrawCircles. MPAndroidChart lets the
        // circles be turned off.
        return true;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        // This is always true in this stub, which has no setDrawCircleHole. MPAndroidChart lets
        // the circle holes be turned off.
        return true;
    }
}
