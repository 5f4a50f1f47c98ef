/*
 * Lazily creates one Handler on the main looper; the synchronized getter makes concurrent first
 * calls share a single instance instead of each building its own.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.os.Handler;
import android.os.Looper;

public class AppUtil {
    private static Handler sMainHandler;

    /** A handler on the main thread, for posting UI work from background threads. */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
