/*
 * Hands out RxJava's io scheduler, a growing pool of reusable threads suited to blocking calls.
 */
package com.cyralin.eastday.jswsch.Utils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ThreadManager {

    /** The scheduler network requests subscribe on. */
    public static Scheduler getNetWorkScheduler() {
        return Schedulers.io();
    }
}
