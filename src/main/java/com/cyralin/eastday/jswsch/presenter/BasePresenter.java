/*
 * Declares the lifecycle callbacks and error hook a presenter handles; mContext is an implicit
 * static final field read once from the AndroidContext singleton when the interface is
 * initialized.
 */
package com.cyralin.eastday.jswsch.presenter;

import android.content.Context;

import com.cyralin.eastday.jswsch.AndroidContext;

public interface BasePresenter {
    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void onError(String message);

    // 从 AndroidContext 获取的上下文
    final Context mContext = AndroidContext.instance().get();
}
