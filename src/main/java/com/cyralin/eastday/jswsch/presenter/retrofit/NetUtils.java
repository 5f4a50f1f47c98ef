/*
 * Collects device facts: the WiFi MAC address is read here, while the phone model, Android ID and
 * connectivity are delegated to Utils and NetworkUtils.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.cyralin.eastday.jswsch.Utils.NetworkUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;

public class NetUtils {

    /** The WiFi MAC address, or null when it cannot be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        // Any failure, such as a missing service or a refused permission, gives null instead of an
        // exception.
        try {
            // The application context is used so the WifiManager holds no reference to an
            // Activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPhoneModel() {
        return Utils.getPhoneModel();
    }

    public static String getAndroidID(Context context) {
        return Utils.getAndroidID(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
