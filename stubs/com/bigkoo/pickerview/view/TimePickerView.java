/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a bottom dialog showing the app's
 * picker layout, whose WheelViews pick year, month, day, hour, minute and second within the range given to
 * the builder; returnData() hands the picked date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final Dialog mDialog;
    private final List<WheelView> mWheels = new ArrayList<>();
    /** The value of each field at item 0 of its wheel. */
    private final int[] mMin = new int[FIELDS.length];
    private final Calendar mSelected = Calendar.getInstance();
    private OnDismissListener mOnDismissListener;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        View content = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        findWheels(content);
        for (int i = 0; i < mWheels.size(); i++) {
            WheelView wheel = mWheels.get(i);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setLabel(options.labels[i]);
            wheel.isCenterLabel(options.isCenterLabel);
            wheel.setDividerType(options.dividerType);
            wheel.setOnItemSelectedListener(index -> apply(wheelValues()));
        }
        mDialog = new Dialog(options.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setOnDismissListener(dialog -> {
            if (mOnDismissListener != null) mOnDismissListener.onDismiss(this);
        });
        options.customListener.customLayout(content);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private void findWheels(View view) {
        if (view instanceof WheelView) {
            if (mWheels.size() < FIELDS.length) mWheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findWheels(group.getChildAt(i));
        }
    }

    public void setDate(Calendar date) {
        int[] wanted = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) wanted[i] = date.get(FIELDS[i]);
        apply(wanted);
    }

    private int[] wheelValues() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = i < mWheels.size() ? mMin[i] + mWheels.get(i).getCurrentItem() : mSelected.get(FIELDS[i]);
        }
        return values;
    }

    /**
     * Selects the wanted field values, each kept inside what the range allows given the fields above it
     * (e.g. the day wheel of February 1900 ends at 28), and refills the wheels to match.
     */
    private void apply(int[] wanted) {
        Calendar start = mOptions.startDate;
        Calendar end = mOptions.endDate;
        mSelected.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : mSelected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : mSelected.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, wanted[i]));
            mSelected.set(field, value);
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
            mMin[i] = min;
            if (i < mWheels.size()) {
                List<String> items = new ArrayList<>();
                // Calendar months count from 0; the wheel shows 1 to 12.
                for (int v = min; v <= max; v++) items.add(String.valueOf(field == Calendar.MONTH ? v + 1 : v));
                mWheels.get(i).setItems(items);
                mWheels.get(i).setCurrentItem(value - min);
            }
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        mOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), null);
    }
}
