/*
 * Wraps a WebView bridge. The constructor stores the interface object and its name, and
 * addJavascriptInterface registers them on a given WebView. excuteJavaScript runs a script through
 * evaluateJavascript from KitKat onward and through loadUrl on earlier versions.
 */
package com.cyralin.eastday.jswsch.Utils.javascript;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class JavaScriptHelper {

    private JavaScriptInterface mJavaScriptInterface;
    private String mJavaScriptTag;

    public JavaScriptHelper(JavaScriptInterface javaScriptInterface, String javascriptTag) {
        mJavaScriptInterface = javaScriptInterface;
        mJavaScriptTag = javascriptTag;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(WebView mWebView) {
        mWebView.addJavascriptInterface(mJavaScriptInterface, mJavaScriptTag);
    }

    /**
     * Discards whatever value the evaluated script returns.
     */
    private ValueCallback<String> mJavaScriptValueCallBack = new ValueCallback<String>() {

		@Override
		public void onReceiveValue(String value) {
			
		}
	};
	@SuppressLint("NewApi")
	public void excuteJavaScript(WebView mWebView, String javaScript){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.evaluateJavascript(javaScript, mJavaScriptValueCallBack);
		} else {
			mWebView.loadUrl(javaScript);
		}
	}
}
