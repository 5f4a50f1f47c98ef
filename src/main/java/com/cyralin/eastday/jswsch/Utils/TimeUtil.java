/*
 * Formats with Locale.US so digits stay ASCII, and drops sub-second remainders; for example, 75000
 * ms gives 01:15 and 3725000 ms gives 1:02:05.
 */
package com.cyralin.eastday.jswsch.Utils;

import java.util.Locale;

public class TimeUtil {

    /** A video's length in milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String getFormatTime(long time) {
        long seconds = time / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
