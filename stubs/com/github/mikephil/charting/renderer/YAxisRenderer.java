/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): draws a LineChart's left or right axis: its line, labels, horizontal grid lines, zero line and limit lines. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    private final ViewPortHandler mViewPortHandler;
    private final YAxis mYAxis;
    private final Transformer mTrans;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mLabelOffset = Utils.convertDpToPixel(5f);
    private final float[] mPoint = new float[2];

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    private boolean isLeft() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
    }

    private float pixelY(float value) {
        mPoint[0] = 0f;
        mPoint[1] = value;
        mTrans.pointValuesToPixel(mPoint);
        return mPoint[1];
    }

    /** The room the labels need beside the content. */
    public float getRequiredWidth() {
        mLabelPaint.setTextSize(mYAxis.getTextSize());
        float width = 0;
        for (int i = 0; i < mYAxis.mEntryCount; i++) width = Math.max(width, mLabelPaint.measureText(mYAxis.getFormattedLabel(i)));
        return width + mLabelOffset;
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        mLinePaint.setColor(mYAxis.getGridColor());
        if (mYAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i < mYAxis.mEntryCount; i++) drawHorizontal(c, pixelY(mYAxis.mEntries[i]));
        }
        // The zero line takes the grid color and 1dp width here, not the axis's own zero-line
        // color and width as in MPAndroidChart.
        if (mYAxis.isDrawZeroLineEnabled()) drawHorizontal(c, pixelY(0f));
    }

    private void drawHorizontal(Canvas c, float y) {
        if (mViewPortHandler.isInBoundsY(y)) c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = isLeft() ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        mLabelPaint.setTextSize(mYAxis.getTextSize());
        mLabelPaint.setColor(mYAxis.getTextColor());
        mLabelPaint.setTextAlign(isLeft() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Labels always sit outside the content, with no inside-chart label position as
        // MPAndroidChart offers.
        float x = isLeft() ? mViewPortHandler.contentLeft() - mLabelOffset : mViewPortHandler.contentRight() + mLabelOffset;
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = pixelY(mYAxis.mEntries[i]);
            if (mViewPortHandler.isInBoundsY(y)) c.drawText(mYAxis.getFormattedLabel(i), x, y - (fm.ascent + fm.descent) / 2, mLabelPaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        // Only the line itself is drawn; MPAndroidChart also draws each limit line's label and
        // dash effect.
        for (LimitLine line : mYAxis.getLimitLines()) {
            mLinePaint.setColor(line.getLineColor());
            mLinePaint.setStrokeWidth(line.getLineWidth());
            drawHorizontal(c, pixelY(line.getLimit()));
        }
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }
}
