/*
 * A base Subscriber with empty callbacks.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import rx.Subscriber;

/**
 * A Subscriber whose callbacks do nothing; override the ones needed.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * Empty, so an error is dropped silently rather than raised as an unhandled error.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
