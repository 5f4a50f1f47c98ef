/*
 * Keeps an in-memory, URL-keyed store of page HTML. addList queues items; start drains the queue
 * and fetches each page that is neither cached nor already loading, on an io thread.
 * downLoadHtmlSignle and getHtmldata read the same store. Three pieces of state are shared across
 * threads: the cache and the loading set are synchronized wrappers, and the waiting list is
 * guarded by its own lock. Items queued with addList are only fetched once start is called.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.Utils.CacheLRU;
import com.cyralin.eastday.jswsch.common.FlexoSubscriber;
import com.cyralin.eastday.jswsch.model.BaseNewsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.schedulers.Schedulers;

/**
 * Downloads news pages ahead of time and keeps them in memory, keyed by the item's URL, so the
 * detail screen can load a page without waiting.
 */
public class PreLoadingManager {

    /**
     * Passed to CacheLRU as its second argument, together with 16.
     */
    private static final int MAX_PAGES = 50;

    private static PreLoadingManager sInstance;

    /**
     * Wrapped in synchronizedMap because io-thread puts and main-thread gets reach it at the same
     * time; each single get or put runs under one lock.
     */
    private final Map<String, String> mHtmlCache =
            Collections.synchronizedMap(new CacheLRU<String, String>(16, MAX_PAGES));
    /** URLs being downloaded now, so a page is fetched once at a time. */
    private final Set<String> mLoadingUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Plain list; every access goes through synchronized (mWaitingList).
     */
    private final List<BaseNewsInfo> mWaitingList = new ArrayList<>();

    /**
     * Created lazily under the class lock, so there is one instance per process; context is not
     * kept.
     */
    public static synchronized PreLoadingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreLoadingManager();
        }
        return sInstance;
    }

    /**
     * Queues items whose pages start() will download.
     */
    public void addList(List<? extends BaseNewsInfo> list) {
        if (list == null) {
            return;
        }
        synchronized (mWaitingList) {
            mWaitingList.addAll(list);
        }
    }

    /**
     * Downloads, off the main thread, the pages of the queued items not yet cached.
     */
    public void start() {
        List<BaseNewsInfo> items;
        synchronized (mWaitingList) {
            // Copy and clear under the lock, so the requests start without holding it. Items added
            // meanwhile wait for the next start().
            items = new ArrayList<>(mWaitingList);
            mWaitingList.clear();
        }
        for (BaseNewsInfo item : items) {
            final String url = item.getUrl();
            // add returns false for a URL that is already loading, so one call both checks and
            // marks. Example: the same URL twice in one batch starts only one download.
            if (TextUtils.isEmpty(url) || mHtmlCache.containsKey(url) || !mLoadingUrls.add(url)) {
                continue;
            }
            // The subscriber ignores the result, so the page only lands in the cache.
            download(url, new SimpleSubscriber<String>());
        }
    }

    /**
     * Hands the item's page to the subscriber: the cached one, or else downloads it.
     */
    public void downLoadHtmlSignle(BaseNewsInfo item, final FlexoSubscriber<String> subscriber) {
        String html = getHtmldata(item);
        // A cached page is handed over at once, on the caller's thread.
        if (html != null) {
            subscriber.notifyCompeleted(html);
            return;
        }
        // download adds no observeOn, so these callbacks run on the io thread, not the main
        // thread.
        download(item.getUrl(), new SimpleSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                subscriber.notifyError(e);
            }

            @Override
            public void onNext(String s) {
                subscriber.notifyCompeleted(s);
            }
        });
    }

    /**
     * The item's cached page, or null.
     */
    public String getHtmldata(BaseNewsInfo item) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return null;
        }
        return mHtmlCache.get(item.getUrl());
    }

    /**
     * Uses the scalars service so the body arrives as a String. It subscribes on io and never
     * switches threads.
     */
    private void download(final String url, final SimpleSubscriber<String> subscriber) {
        APIService apiService = ServiceGenerator.createServiceConverterFactory(APIService.class);
        apiService.getData(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Dropping the mark lets a later start() try this URL again.
                        mLoadingUrls.remove(url);
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(String html) {
                        // Cached before the loading mark is removed, so a concurrent start() never
                        // finds the URL in neither set and fetches it twice.
                        mHtmlCache.put(url, html);
                        mLoadingUrls.remove(url);
                        subscriber.onNext(html);
                    }
                });
    }
}
