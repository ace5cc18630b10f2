/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): unit conversion and number text shared by the charts. */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.DecimalFormat;

public final class Utils {
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,##0.0");

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The text a value is drawn with on a chart, e.g. 1234.56f gives "1,234.6". */
    public static String formatNumber(float value) {
        return VALUE_FORMAT.format(value);
    }
}
