/*
 * Throttles repeated clicks with one timestamp shared by every caller.
 */
package com.cyralin.eastday.jswsch.Utils;

public class DoubleClickUtil {
    private static long lastClickTime;

    private final static int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * whether this is a normal click rather than a quick second click
     */
    public synchronized static boolean isCommonClick() {
        long currentTime = System.currentTimeMillis();
        boolean isCommonClick = false;
        // Calls within 1000 ms of the last accepted click, inclusive, are rejected without moving
        // the timestamp: after a click accepted at 5000, a call at 5800 gives false and one at
        // 6001 gives true.
        if (currentTime - lastClickTime >= 0 && currentTime - lastClickTime<=MIN_CLICK_DELAY_TIME) {
            isCommonClick = false;
        } else {

            lastClickTime = currentTime;
            isCommonClick = true;
        }
        return isCommonClick;
    }

}
