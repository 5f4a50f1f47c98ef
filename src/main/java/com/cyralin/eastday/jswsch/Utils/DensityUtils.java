package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;

import com.cyralin.eastday.jswsch.BaseApplication;

/**
 * Type of conversion class
 *
 */
public class DensityUtils {
    /**
     * Read once when the class loads, so BaseApplication's context must exist before first use.
     */
    private static float density = BaseApplication.getContext().getResources()
            .getDisplayMetrics().density;

    /**
     * pixels to dp
     *
     * @param context
     *            unused, the density of the application context is used
     * @param px
     *            pixel to convert
     */
    public static float px2dp(Context context, int px) {
        // Rounds to a whole dp even though the return type is float. For example, 100 px at
        // density 3 gives 33.83, returned as 33.
        return (int) (px / density + 0.5);
    }

    /**
     * dp to pixel
     *
     * @param context
     *            unused, the density of the application context is used
     * @param dip
     *            such as we usually write 50dp, 100dp
     */
    public static int dp2px(Context context, int dip) {
        // For example, 50 dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
        return (int) (dip * density + 0.5);
    }

}
