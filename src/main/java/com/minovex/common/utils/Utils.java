package com.minovex.common.utils;

import android.content.Context;

/**
 * Dimension conversion.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Converts a pixel value to density-independent pixels.
     */
    public static float convertPixelsToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
