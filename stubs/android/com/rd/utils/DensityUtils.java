// Stand-in for the PageIndicatorView library, which is not served here: only the members this
// app calls.
package com.rd.utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /** Converts dp to pixels with the system display density, rounding to the nearest pixel. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
