/*
 * Wraps the feed request and the per-channel disk cache. The fetch goes over Retrofit with Gson
 * and the app headers: it runs on an io thread and reports back on the main thread. The save and
 * read methods resolve the same folder through getDirPath, so a pair of calls with the same path
 * and fileName addresses the same stored answer.
 */
package com.cyralin.eastday.jswsch.presenter.provider;

import android.content.Context;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.Utils.CacheManager;
import com.cyralin.eastday.jswsch.Utils.CloudManager;
import com.cyralin.eastday.jswsch.common.FlexoSubscriber;
import com.cyralin.eastday.jswsch.model.InformationEntity;
import com.cyralin.eastday.jswsch.presenter.retrofit.APIService;
import com.cyralin.eastday.jswsch.presenter.retrofit.ServiceGenerator;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches a channel's news feed and keeps one answer per channel in internal storage.
 */
public class NewsStreamInfoDataProvider {

    /**
     * Sends the channel type, keys, page, index and the kept cloud key to the feed address. The
     * answer goes to subscriber.notifyCompeleted, a failure to subscriber.notifyError.
     */
    public void getInfomationByRecommand(Context context, final FlexoSubscriber<InformationEntity> subscriber,
                                         String startkey, String newkey, String pgnum, String idx, String type) {
        // Gson conversion with the app's request headers, built fresh on every call.
        APIService apiService = ServiceGenerator.createServiceWithInterceptor(APIService.class);
        // The cloud key is read at call time, so a key fetched later is used by the next request.
        // The work runs on an io thread and the callbacks on the main thread, so the subscriber
        // may touch views.
        apiService.getInfomationByRecommand(Constants.NEWS_FEED_URL, type, startkey, newkey, pgnum, idx,
                CloudManager.getInstance().getCloudKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InformationEntity>() {
                    // Nothing to do: the single answer has already been handed over in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and Gson parse failures both arrive here. No cached
                        // copy is substituted.
                        subscriber.notifyError(e);
                    }

                    @Override
                    public void onNext(InformationEntity informationEntity) {
                        // One answer per request, so this runs at most once.
                        subscriber.notifyCompeleted(informationEntity);
                    }
                });
    }

    /**
     * Overwrites the channel's stored answer: the file fileName under path in internal storage.
     */
    public void saveInfomationToLocal(Context context, String path, String fileName, InformationEntity entity) {
        // The folder is resolved under the internal files folder, the same one that
        // getInfomationFromLocal reads.
        CacheManager.saveObject(entity, getDirPath(context, path), fileName);
    }

    /**
     * The channel's stored answer, or null when there is none.
     */
    public InformationEntity getInfomationFromLocal(Context context, String path, String fileName) {
        // readObject's result is checked by type before use.
        Object obj = CacheManager.readObject(getDirPath(context, path), fileName);
        // instanceof is false for null as well, so a missing file and an object of another type
        // both give null.
        if (obj instanceof InformationEntity) {
            return (InformationEntity) obj;
        }
        return null;
    }

    /**
     * path is taken relative to the app's internal files folder, e.g. "news" resolves to
     * getFilesDir()/news.
     */
    private String getDirPath(Context context, String path) {
        return new File(context.getFilesDir(), path).getAbsolutePath();
    }
}
