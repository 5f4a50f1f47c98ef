/*
 * Names the active network: "wifi", the mobile subtype, or "" when nothing is connected.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** "wifi", the mobile network's kind (e.g. "LTE"), or "" without a connection. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both lead to "".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any type other than WiFi reports its subtype name, e.g. "LTE" on mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}
