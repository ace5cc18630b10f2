/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the row of colour squares and labels a chart draws along its bottom. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    private final float mFormSize = Utils.convertDpToPixel(8f);

    public float getFormSize() {
        return mFormSize;
    }
}
