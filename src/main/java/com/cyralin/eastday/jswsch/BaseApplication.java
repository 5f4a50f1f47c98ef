/*
 * Application subclass that, when the process starts, publishes the application context through
 * its own static getter and through AndroidContext, and stores the display density in a static
 * field.
 */
package com.cyralin.eastday.jswsch;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context mContext;
    /**
     * The user's position sent with the offline list request; nothing locates the user, so it
     * stays null and the request goes without it.
     */
    public static String mLocation;
    /**
     * The display density factor, for example 2.0 on a 320 dpi screen; it stays 0 until onCreate
     * runs.
     */
    public static float mPixelDensityF;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else: DensityUtils, ViewHolderHelper and the presenter interfaces
        // read them in static initialisers.
        mContext = getApplicationContext();
        AndroidContext.instance().set(mContext);
        mPixelDensityF = getResources().getDisplayMetrics().density;
    }
}
