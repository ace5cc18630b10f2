// Stand-in for UETool's me.ele.uetool.base.DimenUtil (UETool, not served): dp <-> px at the screen's density.
package me.ele.uetool.base;

import android.content.res.Resources;

public class DimenUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * density() + 0.5F);
    }

    /** The px value in dp, with "dp" after it when withUnit. */
    public static String px2dip(float pxValue, boolean withUnit) {
        String dp = String.valueOf((int) (pxValue / density() + 0.5F));
        return withUnit ? dp + "dp" : dp;
    }
}
