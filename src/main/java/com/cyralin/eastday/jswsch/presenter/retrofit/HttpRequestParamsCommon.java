/*
 * Copies two app constants into public static fields when the class loads. The fields are not
 * final.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;

/** Parameters common to the app's requests. */
public class HttpRequestParamsCommon {
    public static String softtype = ConfigDiffrentAppConstants.SOFTID;
    public static String softname = ConfigDiffrentAppConstants.SOFTNAME;
}
