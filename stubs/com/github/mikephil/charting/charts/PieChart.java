/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a pie chart view. Draws one slice
 * per entry of its PieData, clockwise from the top, each in its data set colour, with an optional hole and
 * translucent ring in the middle and the value (and label) on each slice; a tap selects the slice under it,
 * which is drawn pulled out, and a drag turns the pie unless rotation is off.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {
    /**
     * The shift is fixed at 12 dp in this stub. MPAndroidChart reads it from the PieDataSet, where
     * setSelectionShift sets it and it is 18 dp by default.
     */
    private final float mSelectionShift = Utils.convertDpToPixel(12f);
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final RectF mShiftedBox = new RectF();
    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private boolean mRotationEnabled = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float mRotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mChartTouchListener = new PieTouchListener();
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** percent of the pie's radius */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** percent of the pie's radius; the ring between the hole and this circle is translucent. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private float getRadius() {
        return Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - mSelectionShift);
    }

    private float total(PieDataSet dataSet) {
        float total = 0f;
        for (PieEntry e : dataSet.getValues()) total += Math.abs(e.getValue());
        return total;
    }

    private boolean isHighlighted(int index) {
        // Only the first highlight is checked in this stub. MPAndroidChart's PieChart pulls out
        // every slice named in the highlight array.
        return mIndicesToHighlight != null && mIndicesToHighlight[0].getX() == index;
    }

    @Override
    protected void calculateOffsets(RectF offsets) {
        offsets.setEmpty();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet dataSet = mData.getDataSet();
        MPPointF center = mViewPortHandler.getContentCenter();
        float radius = getRadius();
        float total = total(dataSet);
        mCircleBox.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        float angle = mRotationAngle;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = total == 0f ? 0f : Math.abs(dataSet.getEntryForIndex(i).getValue()) / total * 360f * mAnimator.getPhaseY();
            mShiftedBox.set(mCircleBox);
            if (isHighlighted(i)) mShiftedBox.inset(-mSelectionShift, -mSelectionShift);
            mSlicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(mShiftedBox, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        if (mDrawHole) {
            canvas.drawCircle(center.x, center.y, radius * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
            canvas.drawCircle(center.x, center.y, holeRadius, mHolePaint);
        }
        drawValues(canvas, dataSet, center, (radius + holeRadius) / 2f, total);
    }

    /** The value, and under it the label, in the middle of each slice's ring. */
    private void drawValues(Canvas canvas, PieDataSet dataSet, MPPointF center, float textRadius, float total) {
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float angle = mRotationAngle;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry e = dataSet.getEntryForIndex(i);
            float sweep = total == 0f ? 0f : Math.abs(e.getValue()) / total * 360f * mAnimator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float x = center.x + textRadius * (float) Math.cos(middle);
            float y = center.y + textRadius * (float) Math.sin(middle);
            boolean label = mDrawEntryLabels && e.getLabel() != null;
            float baseline = y - (fm.ascent + fm.descent) / 2 - (label && dataSet.isDrawValuesEnabled() ? lineHeight / 2 : 0f);
            if (dataSet.isDrawValuesEnabled()) {
                mValuePaint.setColor(mData.getValueTextColor());
                canvas.drawText(Utils.formatNumber(e.getValue()), x, baseline, mValuePaint);
                baseline += lineHeight;
            }
            if (label) {
                // Entry labels are always white in this stub. In MPAndroidChart white is only the
                // default, and setEntryLabelColor can change it.
                mValuePaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), x, baseline, mValuePaint);
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet dataSet = mData.getDataSet();
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            labels.add(dataSet.getEntryForIndex(i).getLabel());
            colors.add(dataSet.getColor(i));
        }
    }

    /** The angle of the pixel (x, y) around the centre, in degrees clockwise from 3 o'clock, 0 to 360. */
    private float angleOf(float x, float y) {
        MPPointF center = mViewPortHandler.getContentCenter();
        float angle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
        return (angle + 360f) % 360f;
    }

    private class PieTouchListener extends ChartTouchListener {
        PieTouchListener() {
            super(PieChart.this);
        }

        /** Selects the slice under the tap; a tap outside the pie selects nothing. */
        @Override
        protected void onTap(MotionEvent e) {
            MPPointF center = mViewPortHandler.getContentCenter();
            PieDataSet dataSet = mData.getDataSet();
            float total = total(dataSet);
            if (Math.hypot(e.getX() - center.x, e.getY() - center.y) > getRadius() || total == 0f) {
                highlightTapped(null, null);
                return;
            }
            float angle = ((angleOf(e.getX(), e.getY()) - mRotationAngle) % 360f + 360f) % 360f;
            float end = 0f;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                PieEntry entry = dataSet.getEntryForIndex(i);
                end += Math.abs(entry.getValue()) / total * 360f;
                if (angle < end) {
                    highlightTapped(new Highlight(i, entry.getValue(), 0), entry);
                    return;
                }
            }
        }

        @Override
        protected boolean onDrag(MotionEvent e, float dx, float dy) {
            if (!mRotationEnabled) return false;
            mLastGesture = ChartGesture.ROTATE;
            mRotationAngle += angleOf(e.getX(), e.getY()) - angleOf(e.getX() - dx, e.getY() - dy);
            invalidate();
            return true;
        }
    }
}
