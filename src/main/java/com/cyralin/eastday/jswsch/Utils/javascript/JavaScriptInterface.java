/*
 * Marker type for objects exposed to page scripts through JavaScriptHelper.
 */
package com.cyralin.eastday.jswsch.Utils.javascript;

public interface JavaScriptInterface {

}
