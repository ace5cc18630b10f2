/*
 * Reports the current display metrics as a two-element pixel array with width first, for example
 * {1080, 1920}.
 */
package com.minovex.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measurements.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Returns {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
