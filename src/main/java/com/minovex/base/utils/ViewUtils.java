/*
 * Converts density-independent pixels to pixels through the context's display metrics. At density
 * 2.0, 16 dp gives 32.0 px.
 */
package com.minovex.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dimension conversion for views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
