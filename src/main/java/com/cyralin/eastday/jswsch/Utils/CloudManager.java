/*
 * Lazily created singleton that fetches the cloud key through the APIService built by
 * ServiceGenerator and caches it in a volatile field. The map step runs on the io thread, so
 * mCloudKey is stored before the subscriber hears of it on the main thread. After that,
 * getCloudKey called from any thread sees the trimmed value.
 */
package com.cyralin.eastday.jswsch.Utils;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.presenter.retrofit.APIService;
import com.cyralin.eastday.jswsch.presenter.retrofit.ServiceGenerator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches and keeps the cloud key that the feed requests carry.
 */
public class CloudManager {

    private static CloudManager sInstance;

    /**
     * Volatile because it is written on an io thread and read from other threads.
     */
    private volatile String mCloudKey;

    private CloudManager() {
    }

    public static synchronized CloudManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudManager();
        }
        return sInstance;
    }

    /**
     * The last key fetched, or null before the first fetch.
     */
    public String getCloudKey() {
        return mCloudKey;
    }

    /**
     * Asks the server for a new key off the main thread, keeps it, and hands it to the subscriber
     * on the main thread.
     */
    public void fetchCloudKey(Subscriber<String> subscriber) {
        APIService apiService = ServiceGenerator.createServiceConverterFactory(APIService.class);
        apiService.getCloudKey(Constants.CLOUD_KEY_URL)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String key) {
                        // Trimmed so that surrounding whitespace or a trailing newline in the
                        // response body is not carried into the requests.
                        mCloudKey = key.trim();
                        return mCloudKey;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
