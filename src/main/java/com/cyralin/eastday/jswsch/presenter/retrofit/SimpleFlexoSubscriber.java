/*
 * A FlexoSubscriber with a no-op background step and a single onFinish hook. onFinish runs on both
 * completion and error.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import com.cyralin.eastday.jswsch.common.FlexoSubscriber;

/**
 * A FlexoSubscriber with nothing to do in the background; onFinish() runs once the stream ends,
 * whether it completed or failed.
 */
public class SimpleFlexoSubscriber<T> extends FlexoSubscriber<T> {

    /**
     * Accepts every value without background work.
     */
    @Override
    public boolean doInBackground(T t) {
        return true;
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
    }

    /**
     * Empty by default; override it for cleanup that must happen on both outcomes.
     */
    protected void onFinish() {
    }
}
