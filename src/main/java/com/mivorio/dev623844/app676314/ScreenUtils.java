/*
 * Screen measurements for laying out the photo grid: whether the orientation is landscape, and the
 * shorter display side in pixels.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * In landscape the grid adds columns to keep them about as wide as in portrait.
     */
    public static boolean useAdaptiveColumns(Context context) {
        // Only landscape counts; portrait, square and undefined orientations all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width in pixels over which the default column count is laid out: the shorter screen
     * side.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is the same in both orientations; for example, 320 for a 320x470
        // screen.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
