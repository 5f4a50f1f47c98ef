/*
 * A WebView whose setup is split into two calls. defaultSettings must run before suitLowDevice,
 * because it sets the cache mode that suitLowDevice may replace. The constructors apply neither.
 */
package com.cyralin.eastday.jswsch.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.ActivityManagerCompat;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The detail screen's WebView.
 */
public class CurlWebView extends WebView {

    /**
     * No settings are applied here; the owner calls defaultSettings.
     */
    public CurlWebView(Context context) {
        super(context);
    }

    public CurlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * JavaScript (the page scripts call window.NewsDetail), DOM storage and caching. File access
     * stays on because the filled template links its css from the app's files.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void defaultSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Follows the HTTP cache headers; suitLowDevice may replace this.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        // Used only for pages that declare no charset.
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * On a low-memory device the page is drawn in software and served from the cache when it can.
     */
    public void suitLowDevice() {
        // When the service is missing, the default settings stay as they are.
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && ActivityManagerCompat.isLowRamDevice(am)) {
            // Drops the hardware layer on low-RAM devices.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Uses cached copies even when expired, and goes to the network only on a miss.
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }
}
