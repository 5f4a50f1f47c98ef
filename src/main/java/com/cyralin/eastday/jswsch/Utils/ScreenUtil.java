/*
 * Reads the width from the context's display metrics, so the value changes when the device
 * rotates.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;

public class ScreenUtil {

    /** Screen width in pixels, in the current orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
