/*
 * Subscriber base that lets a producer hand a finished value or error back to it later.
 * notifyCompeleted runs doInBackground on the computation scheduler, then delivers the value to
 * this subscriber on the Android main thread. notifyError posts onError to the main handler.
 */
package com.cyralin.eastday.jswsch.common;

import com.cyralin.eastday.jswsch.Utils.AppUtil;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Subscriber补充类
 */
public abstract class FlexoSubscriber<T> extends Subscriber<T> {
    /**
     * Defaults to true; this class only stores it for callers and subclasses.
     */
    boolean result = true;
    public boolean getResult(){
        return result;
    }
    public void setResult(boolean result){
        this.result = result;
    }

    public abstract boolean doInBackground(T t);

    /**
     * Left empty so subclasses need not override it.
     */
    @Override
    public void onNext(T t) {

    }

    public final void notifyCompeleted(final T t) {
        final Scheduler scheduler = Schedulers.computation();
        Observable.just(t).unsubscribeOn(scheduler)
                .subscribeOn(scheduler)
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T obj) {
                        // The return value of doInBackground is ignored; the same value is passed
                        // on downstream.
                        doInBackground(obj);
                        return obj;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    public final void notifyError(final Throwable e) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        };
        AppUtil.getMainHandler().post(r);
    }
}
