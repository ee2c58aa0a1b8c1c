/*
 * Converts dp to pixels and reads the screen size, all from the context's current display metrics.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    /**
     * Rounds to the nearest pixel, e.g. 90dp at density 2.0 gives 180.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Raw pixel count taken from the display metrics, with no dp conversion; getScreenHeight works
     * the same way.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
