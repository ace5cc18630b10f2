/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): draws a LineChart's data sets as
 * lines through their entries, a circle (with a hole) on each entry, the values, and the highlight cross.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer {
    protected final LineDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final XBounds mXBounds = new XBounds();
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLinePath = new Path();
    private final float[] mPoint = new float[2];

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mCirclePaintInner.setColor(Color.WHITE);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Puts the entry's position, its y scaled by the animation phase, in mPoint. */
    private void toPixel(Transformer trans, Entry e) {
        mPoint[0] = e.getX();
        mPoint[1] = e.getY() * mAnimator.getPhaseY();
        trans.pointValuesToPixel(mPoint);
    }

    /**
     * Always joins entries with straight segments and draws only the line, unlike MPAndroidChart,
     * which also follows the data set's mode (stepped, cubic or horizontal bezier) and its fill.
     */
    public void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || dataSet.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            mLinePath.reset();
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                toPixel(trans, dataSet.getEntryForIndex(j));
                if (j == mXBounds.min) mLinePath.moveTo(mPoint[0], mPoint[1]);
                else mLinePath.lineTo(mPoint[0], mPoint[1]);
            }
            mRenderPaint.setColor(dataSet.getColor());
            mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            c.drawPath(mLinePath, mRenderPaint);
        }
    }

    /** What is drawn over the data, outside its clipping: the circles. */
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) continue;
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            boolean drawHole = dataSet.isDrawCircleHoleEnabled() && dataSet.getCircleHoleRadius() < dataSet.getCircleRadius();
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                toPixel(trans, dataSet.getEntryForIndex(j));
                if (!mViewPortHandler.isInBoundsRight(mPoint[0])) break;
                if (!mViewPortHandler.isInBoundsLeft(mPoint[0]) || !mViewPortHandler.isInBoundsY(mPoint[1])) continue;
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle(mPoint[0], mPoint[1], dataSet.getCircleRadius(), mRenderPaint);
                if (drawHole) c.drawCircle(mPoint[0], mPoint[1], dataSet.getCircleHoleRadius(), mCirclePaintInner);
            }
        }
    }

    /** Writes each entry's y above its circle, for data sets that draw values. */
    public void drawValues(Canvas c) {
        mValuePaint.setColor(mChart.getLineData().getValueTextColor());
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float lift = dataSet.getCircleRadius() + Utils.convertDpToPixel(3f);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                toPixel(trans, e);
                if (!mViewPortHandler.isInBoundsX(mPoint[0]) || !mViewPortHandler.isInBoundsY(mPoint[1])) continue;
                // Formats every value with Utils' fixed one-decimal pattern, where MPAndroidChart
                // uses each data set's value formatter and text color.
                c.drawText(Utils.formatNumber(e.getY()), mPoint[0], mPoint[1] - lift, mValuePaint);
            }
        }
    }

    /** A vertical and a horizontal line across the content through each highlighted value. */
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The cross is always both lines in one fixed color and 1dp width, where MPAndroidChart
        // uses the data set's highlight color and width and may leave out either line.
        for (Highlight h : indices) {
            ILineDataSet dataSet = mChart.getLineData().getDataSets().get(h.getDataSetIndex());
            toPixel(mChart.getTransformer(dataSet.getAxisDependency()), new Entry(h.getX(), h.getY()));
            c.drawLine(mPoint[0], mViewPortHandler.contentTop(), mPoint[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), mPoint[1], mViewPortHandler.contentRight(), mPoint[1], mHighlightPaint);
        }
    }

    /** The indices of a data set's entries that are on screen, with one more on each side so lines run to the edges. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            min = 0;
            while (min < count - 1 && dataSet.getEntryForIndex(min + 1).getX() <= low) min++;
            max = count - 1;
            while (max > min && dataSet.getEntryForIndex(max - 1).getX() >= high) max--;
            // The range ignores the animator's x phase, so the whole visible span shows at once,
            // unlike MPAndroidChart, which scales the range by that phase.
            range = max - min;
        }
    }
}
