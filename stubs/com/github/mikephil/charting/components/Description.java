/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the text a chart draws in its bottom right corner. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private final String mText = "Description Label";

    public String getText() {
        return mText;
    }
}
