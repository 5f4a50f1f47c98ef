/*
 * Declares a single execute action plus a static Context constant taken from the AndroidContext
 * singleton.
 */
package com.cyralin.eastday.jswsch.presenter;

import android.content.Context;

import com.cyralin.eastday.jswsch.AndroidContext;

public interface Interactor {
	void execute();

	final Context mContext = AndroidContext.instance().get();
}
