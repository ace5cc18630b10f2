/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a line chart view. Draws its
 * LineData through a LineChartRenderer between an x axis and left/right y axes (both spanning the data's y
 * range plus 10% each way); a tap highlights the nearest entry, a pinch zooms (unless scaling is off) and a
 * drag pans the zoomed chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /** Both axes span the same range, so one transformer serves both. */
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mTransformer);
    private final YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mTransformer);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
    private LineChartRenderer mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    private boolean mScaleEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChartTouchListener = new LineTouchListener();
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** false turns pinch zooming off. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /**
     * The axis argument is ignored, while MPAndroidChart returns the left or right axis's own
     * transformer.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return mTransformer;
    }

    private float visibleX(float pixelX) {
        float[] pts = {pixelX, 0f};
        mTransformer.pixelsToValue(pts);
        return pts[0];
    }

    @Override
    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, visibleX(mViewPortHandler.contentLeft()));
    }

    @Override
    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, visibleX(mViewPortHandler.contentRight()));
    }

    @Override
    protected void calculateOffsets(RectF offsets) {
        float space = (mData.getYMax() - mData.getYMin()) * 0.1f;
        // Both axes span every data set, while MPAndroidChart bases each axis on the sets bound to
        // it.
        mAxisLeft.calculate(mData.getYMin() - space, mData.getYMax() + space);
        mAxisRight.calculate(mData.getYMin() - space, mData.getYMax() + space);
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        float pad = Utils.convertDpToPixel(10f);
        offsets.set(pad, pad, pad, pad);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) offsets.left += mAxisRendererLeft.getRequiredWidth();
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) offsets.right += mAxisRendererRight.getRequiredWidth();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) offsets.bottom += mXAxisRenderer.getRequiredHeight();
            else offsets.top += mXAxisRenderer.getRequiredHeight();
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mTransformer.prepareMatrixOffset();

        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (mIndicesToHighlight != null) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(save);
        mRenderer.drawExtras(canvas);

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet dataSet : mData.getDataSets()) {
            labels.add(dataSet.getLabel());
            colors.add(dataSet.getColor());
        }
    }

    private class LineTouchListener extends ChartTouchListener {
        LineTouchListener() {
            super(LineChart.this);
        }

        /** Highlights the entry drawn nearest to the tap. */
        @Override
        protected void onTap(MotionEvent e) {
            Highlight best = null;
            Entry bestEntry = null;
            double bestDistance = Double.MAX_VALUE;
            float[] pt = new float[2];
            List<ILineDataSet> dataSets = mData.getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                ILineDataSet dataSet = dataSets.get(i);
                if (!dataSet.isVisible()) continue;
                for (int j = 0; j < dataSet.getEntryCount(); j++) {
                    Entry entry = dataSet.getEntryForIndex(j);
                    pt[0] = entry.getX();
                    pt[1] = entry.getY() * mAnimator.getPhaseY();
                    mTransformer.pointValuesToPixel(pt);
                    // This takes the straight-line pixel distance to every entry, with no limit,
                    // while MPAndroidChart first narrows to the x value closest to the tap and
                    // drops entries beyond its maximum highlight distance.
                    double distance = Math.hypot(pt[0] - e.getX(), pt[1] - e.getY());
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new Highlight(entry.getX(), entry.getY(), i);
                        bestEntry = entry;
                    }
                }
            }
            highlightTapped(best, bestEntry);
        }

        @Override
        protected boolean onDrag(MotionEvent e, float dx, float dy) {
            mLastGesture = ChartGesture.DRAG;
            float[] before = new float[9];
            float[] after = new float[9];
            mViewPortHandler.getMatrixTouch().getValues(before);
            mViewPortHandler.translate(dx, dy);
            mViewPortHandler.getMatrixTouch().getValues(after);
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartTranslate(e, dx, dy);
            invalidate();
            return !Arrays.equals(before, after);
        }

        @Override
        protected boolean onPinch(MotionEvent e, float scale, float x, float y) {
            if (!mScaleEnabled) return false;
            mViewPortHandler.zoom(scale, x, y);
            OnChartGestureListener l = getOnChartGestureListener();
            if (l != null) l.onChartScale(e, scale, scale);
            invalidate();
            return true;
        }
    }
}
