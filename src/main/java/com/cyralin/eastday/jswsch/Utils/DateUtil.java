/*
 * Delegates entirely to UIUtils.getTransferResult and passes the time through unchanged.
 */
package com.cyralin.eastday.jswsch.Utils;

public class DateUtil {

    /** How long ago the given time was, for the pull header's last-refresh label ("5分钟前"). */
    public static String transferToRefreshTime(long time) {
        return UIUtils.getTransferResult(time);
    }
}
