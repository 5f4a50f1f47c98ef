/*
 * Holds at most one WebView as its only child, at full width and its content's height. addWebView
 * first detaches the view from any earlier parent, and destroyWebView detaches it again without
 * destroying it.
 */
package com.cyralin.eastday.jswsch.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * The first row of the detail list: it holds the page's WebView in native mode.
 */
public class NewsDetailWebViewView extends LinearLayout {

    public NewsDetailWebViewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Takes the WebView from any parent it has and shows it at its content's height.
     */
    public void addWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // A view can have only one parent, so adding it while it is still attached elsewhere would
        // throw.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Clears the row first, so a second call replaces the earlier WebView instead of stacking
        // under it.
        removeAllViews();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lets go of the WebView; the activity destroys it.
     */
    public void destroyWebView() {
        removeAllViews();
    }
}
