/*
 * Converts dp to pixels with the display density.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;

public class DensityUtil2 {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
