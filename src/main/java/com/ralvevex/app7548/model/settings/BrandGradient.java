/*
 * Holds two colour strings and returns them as a start-then-end int pair, each converted by
 * ColorHelperKt.parseColor every time getColors is called.
 */
package com.ralvevex.app7548.model.settings;

import com.ralvevex.app7548.util.ColorHelperKt;

public class BrandGradient {
    private String mStartColor;
    private String mEndColor;

    public BrandGradient(String startColor, String endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
    }

    public int[] getColors() {
        return new int[]{ColorHelperKt.parseColor(mStartColor), ColorHelperKt.parseColor(mEndColor)};
    }
}
