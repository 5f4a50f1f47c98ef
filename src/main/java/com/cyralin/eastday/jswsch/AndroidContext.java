/*
 * Keeps one process-wide holder whose context field stays null until set is called; get returns
 * whatever was set last, and each set replaces the previous value.
 */
package com.cyralin.eastday.jswsch;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own. BaseApplication sets it first
 * thing, before any class reads it in a static initialiser.
 */
public class AndroidContext {
    private static final AndroidContext sInstance = new AndroidContext();
    private Context mContext;

    public static AndroidContext instance() {
        return sInstance;
    }

    public Context get() {
        return mContext;
    }

    public void set(Context context) {
        mContext = context;
    }
}
