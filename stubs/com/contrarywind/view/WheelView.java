/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind.view, not served): a vertical wheel of text
 * items. Dragging turns it item by item, a tap on an item above or below the centre turns it there, and the
 * centre item, framed by two divider lines, is the selected one.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class WheelView extends View {
    /** FILL: the dividers span the wheel; WRAP: they span the widest item. */
    public enum DividerType { FILL, WRAP }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final float mItemHeight;
    private List<String> mItems = Collections.emptyList();
    private int mCurrentItem;
    /** How far the items are dragged down from their rest position, in px. */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private int mDownItem;
    private String mLabel;
    private boolean mCenterLabel = true;
    private DividerType mDividerType = DividerType.FILL;
    private OnItemSelectedListener mListener;

    public WheelView(Context context, AttributeSet attrs) {
        // Here attrs reach only the View base: the library's WheelView reads its own XML
        // attributes (text size, colours, gravity, line spacing), while this stub fixes size and
        // colours in code.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFFA8A8A8);
        mCenterPaint.setTextSize(18 * density);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(0xFF2A2A2A);
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(density);
        mItemHeight = 40 * density;
    }

    /**
     * The library's WheelView takes its items through setAdapter(WheelAdapter); this stub takes a
     * list of strings and clamps the current item into the new list.
     */
    public void setItems(List<String> items) {
        mItems = items;
        mCurrentItem = Math.min(mCurrentItem, Math.max(0, items.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int index) {
        mCurrentItem = index;
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    private String text(int index) {
        String label = mLabel == null || mCenterLabel ? "" : mLabel;
        return mItems.get(index) + label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float widest = 0;
        for (int i = 0; i < mItems.size(); i++) widest = Math.max(widest, mCenterPaint.measureText(text(i)));
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = mCurrentItem + k;
            if (index < 0 || index >= mItems.size()) continue;
            float y = centerY + k * mItemHeight + mOffset;
            Paint paint = Math.abs(y - centerY) < mItemHeight / 2 ? mCenterPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (mCenterLabel && mLabel != null && !mLabel.isEmpty() && !mItems.isEmpty()) {
            Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
            float x = centerX + widest / 2 + mCenterPaint.measureText(mLabel) / 2;
            canvas.drawText(mLabel, x, centerY - (fm.ascent + fm.descent) / 2, mCenterPaint);
        }
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            float half = widest / 2 + mItemHeight / 4;
            left = Math.max(0, centerX - half);
            right = Math.min(getWidth(), centerX + half);
        }
        canvas.drawLine(left, centerY - mItemHeight / 2, right, centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(left, centerY + mItemHeight / 2, right, centerY + mItemHeight / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDownItem = mCurrentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += y - mLastY;
                mLastY = y;
                while (mOffset > mItemHeight / 2 && mCurrentItem > 0) {
                    mCurrentItem--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && mCurrentItem < mItems.size() - 1) {
                    mCurrentItem++;
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            // Lifting the finger settles the wheel at once with no fling, whereas the library's
            // wheel keeps turning by inertia after a fast swipe and then snaps smoothly.
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - mDownY) < mItemHeight / 4) {
                    int tapped = mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight);
                    mCurrentItem = Math.max(0, Math.min(mItems.size() - 1, tapped));
                }
                // fall through: the wheel settles on the centre item
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mCurrentItem != mDownItem && mListener != null) mListener.onItemSelected(mCurrentItem);
                break;
        }
        return true;
    }
}
