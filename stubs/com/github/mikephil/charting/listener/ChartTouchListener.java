/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): turns the touches on a chart into
 * gestures, reports them to the chart's OnChartGestureListener, and leaves tap, drag and pinch to the chart.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected final Chart<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private MotionEvent mEvent;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    protected ChartTouchListener(Chart<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinches are not passed to the OnChartGestureListener in this stub.
                // MPAndroidChart reports them through onChartScale.
                if (onPinch(mEvent, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY())) {
                    mLastGesture = ChartGesture.PINCH_ZOOM;
                }
                return true;
            }
        });
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    /** A tap at the event's position, e.g. to select the value there. */
    protected abstract void onTap(MotionEvent e);

    /** A one-finger drag by (dx, dy) px; true when the chart moved, so the parent must not scroll instead. */
    protected abstract boolean onDrag(MotionEvent e, float dx, float dy);

    /** A two-finger pinch by scale around (x, y); true when the chart zoomed. */
    protected boolean onPinch(MotionEvent e, float scale, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mEvent = event;
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mDragging = false;
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                if (l != null) l.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mDragging |= Math.hypot(x - mDownX, y - mDownY) > mTouchSlop;
                    // Drags are not passed to the OnChartGestureListener in this stub.
                    // MPAndroidChart reports them through onChartTranslate.
                    if (mDragging && onDrag(event, x - mLastX, y - mLastY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (l != null) l.onChartGestureEnd(event, mLastGesture);
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        onTap(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null && e1 != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
