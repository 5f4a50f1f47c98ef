/*
 * Reads the active network from ConnectivityManager and collapses it into three ints;
 * isNetworkAvailable is just the test for anything other than none. Any connected type other than
 * WiFi, such as ethernet, counts as mobile.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which getNetworkState then treats as no connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** NETWORK_NONE (0) without a connection, NETWORK_WIFI (1) on WiFi, else NETWORK_MOBILE (2). */
    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NETWORK_NONE;
    }
}
