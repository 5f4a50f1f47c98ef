/*
 * Singleton that supplies news detail pages with HTML. Once, it copies the page template and the
 * day/night CSS from assets into the cache directory and records success in a persisted flag. It
 * then keeps the template text in the static tmpl and fills it through HtmlUtils. Extra
 * stylesheets, whether referenced by built pages or listed by a server endpoint, are downloaded
 * into the res directory. Preloaded page HTML is delegated to PreLoadingManager. A copy must
 * succeed before the template is read, and prepare can be called early to load it ahead of the
 * first page.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.HtmlUtils;
import com.cyralin.eastday.jswsch.Utils.ThreadManager;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.common.FlexoSubscriber;
import com.cyralin.eastday.jswsch.io.FileUtils;
import com.cyralin.eastday.jswsch.model.NewCssInfo;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.presenter.retrofit.APIService;
import com.cyralin.eastday.jswsch.presenter.retrofit.PreLoadingManager;
import com.cyralin.eastday.jswsch.presenter.retrofit.ServiceGenerator;
import com.cyralin.eastday.jswsch.presenter.retrofit.SimpleFlexoSubscriber;
import com.cyralin.eastday.jswsch.presenter.retrofit.SimpleSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专门提供给详情页面数据
 *
 */
public class NewsDetailPageDataProvider {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    static volatile NewsDetailPageDataProvider instance;
    /**
     * WebView的tmpl，css,js的缓存日前目录
     */
    public static final String WEB_CACHE_RES_PAHT = "res";
    public static final String WEB_CACHE_RES_CONFIG = "config";
    private static final String WEB_CACHE_TMPL_PATH = "tmpl";
    private static final String NEWS_PAGE_CSS_NIGHT = "static_night.css";
    private static final String NEWS_PAGE_CSS_DAY = "static_day.css";
    private static final String NEWS_PAGE_TMPL = "page.tmpl";
    private static final String COPY_RES_AND_TMPL_ISSUCESSED_NEW
            = "copyResAndTmplAndJqueryIsSucessednew";
    /**
     * Static and shared by every caller; empty means not read yet, so the methods below fill it
     * lazily.
     */
    public static String tmpl = "";

    private Context context;

    private NewsDetailPageDataProvider(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the synchronized block runs at most until the first instance exists.
     * Only the first caller's context is used; later ones are ignored.
     */
    public static NewsDetailPageDataProvider getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (NewsDetailPageDataProvider.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new NewsDetailPageDataProvider(context);
            }
        }
        return instance;
    }

    public void prepare() {
        // The template is read only when the copy flag is already set or the copy succeeds now; on
        // failure tmpl stays empty.
        if (!isNeedCopyHtmlTmpl(context) || startCopyHtmlTmpl(context)) {
            if (TextUtils.isEmpty(tmpl)) {
                tmpl = Utils.readFileFromCacheDir(context, WEB_CACHE_TMPL_PATH, NEWS_PAGE_TMPL);
            }
        }
    }

    public void doPreLoadWebPage(Context context, TopNewsInfo mNewsEntity,
                                 FlexoSubscriber<String> subscriber) {
        // A null entity does nothing, and the subscriber is never notified.
        if (mNewsEntity != null) {
            PreLoadingManager mPreLoadingManager = PreLoadingManager.getInstance(context.
                    getApplicationContext());
            mPreLoadingManager.downLoadHtmlSignle(mNewsEntity, subscriber);
        }

    }

    /**
     * Uses the stored application context, not one from the caller.
     */
    public String getHtmlData(TopNewsInfo mNewsEntity) {
        PreLoadingManager mPreLoadingManager = PreLoadingManager.getInstance(context);
        return mPreLoadingManager.getHtmldata(mNewsEntity);
    }

    /**
     * 启动detail所需css下载
     *
     * @param strings
     * @param subscriber
     */
    public void startDownLoadCss(Collection<String> strings, final FlexoSubscriber<Collection<String>> subscriber) {
        // A null or empty collection starts no downloads, and the subscriber is never called.
        if (strings != null && !strings.isEmpty()) {
            downCss(strings, subscriber);
        }
    }

    /**
     * The caller's collection is cleared after being copied without its duplicate URLs. The
     * subscriber is notified once, when onFinish has recorded `size` distinct URLs.
     */
    private void downCss(Collection<String> strings, final FlexoSubscriber<Collection<String>> subscriber) {
        // Download callbacks can arrive on different threads. The concurrent queue plus the
        // synchronized block keep contains, add and the size check atomic, so the completion check
        // sees a consistent count.
        final Collection<String> downloadedCollection = new ConcurrentLinkedQueue<>();
        // LinkedHashSet drops repeats but keeps order: [a.css, b.css, a.css] becomes [a.css,
        // b.css], so size is 2.
        List<String> list = new ArrayList<>(new LinkedHashSet<>(strings));
        strings.clear();
        final int size = list.size();
        for (final String url : list) {
            Subscriber<String> subscriberMediator = new SimpleFlexoSubscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onFinish() {
                    synchronized (downloadedCollection) {
                        // The contains check keeps a URL from being counted twice.
                        if (!downloadedCollection.contains(url)) {
                            downloadedCollection.add(url);
                        }
                        // A null subscriber just records progress. If any URL never reaches
                        // onFinish, the count stays below size and no notification is sent.
                        if ((subscriber != null) && (downloadedCollection.size() == size)) {
                            subscriber.notifyCompeleted(downloadedCollection);
                        }
                    }
                }
            };
            APIService apiService = ServiceGenerator.createServiceConverterFactory(APIService.class);
            Observable<String> observable = apiService.getData(url);
            // The request runs on the network scheduler; saving the file and the later callbacks
            // run on the computation scheduler.
            observable.subscribeOn(ThreadManager.getNetWorkScheduler()).
                    observeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).
                    map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // The body is saved under res in internal storage, named by the file
                            // name HtmlUtils derives from the URL. The URL, not the CSS text, is
                            // passed on.
                            String cssName = HtmlUtils.getCssFileNameFromUrl(url);
                            FileUtils.saveInterFile(context, cssName, WEB_CACHE_RES_PAHT, s);
                            return url;
                        }
                    }).subscribe(subscriberMediator);
        }
    }


    public boolean isNeedCopyHtmlTmpl(Context context) {
        // A null context counts as needing the copy, and a missing flag defaults to false.
        return context == null ||
                !CacheUtils.getBoolean(context, COPY_RES_AND_TMPL_ISSUCESSED_NEW, false);
    }

    public boolean startCopyHtmlTmpl(Context context) {
        // Short-circuit order: if the template copy fails, the CSS files are not tried and the
        // flag stays false, so the next call retries all three.
        if (context != null && Utils.copyAssertToCacheDir(context, WEB_CACHE_TMPL_PATH, NEWS_PAGE_TMPL)
                && Utils.copyAssertToCacheDir(context, WEB_CACHE_RES_PAHT, NEWS_PAGE_CSS_DAY)
                && Utils.copyAssertToCacheDir(context, WEB_CACHE_RES_PAHT, NEWS_PAGE_CSS_NIGHT)) {
            // Set only after all three copies succeed, so later calls skip the copy step.
            CacheUtils.putBoolean(context, COPY_RES_AND_TMPL_ISSUCESSED_NEW, true);
            return true;
        }
        return false;
    }

    /**
     * 作用：用模板组装详情页HTML数据
     */
    public String preparedHtmlLoadData(int loadStyle, String bodyStr) {
        try {
            // Returns null unless assets are copied, the body is non-empty, and the template can
            // be read.
            if (isNeedCopyHtmlTmpl(context) && !startCopyHtmlTmpl(context)) {
                return null;
            }
            if (TextUtils.isEmpty(bodyStr)) {
                return null;
            }
            if (TextUtils.isEmpty(tmpl)) {
                tmpl = Utils.readFileFromCacheDir(context, WEB_CACHE_TMPL_PATH, NEWS_PAGE_TMPL);
            }
            if (TextUtils.isEmpty(tmpl)) {
                return null;
            }
            // This list is handed to createHtmlByTmpl; any URLs it holds afterwards are downloaded
            // with no listener.
            List<String> list = new ArrayList<>();
            String bodyHtml = HtmlUtils.createHtmlByTmpl(context, loadStyle, list,
                    WEB_CACHE_RES_PAHT, NEWS_PAGE_CSS_NIGHT,
                    NEWS_PAGE_CSS_DAY, bodyStr, tmpl);
            if (!list.isEmpty()) {
                downCss(list, null);
            }
            return bodyHtml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 作用：用模板组装详情页HTML数据
     */
    public String preparedHtmlLoadData(int loadStyle, String bodyStr, boolean isEastmarkNews) {
        try {
            // Same steps as the overload above, with isEastmarkNews passed through to the template
            // builder.
            if (isNeedCopyHtmlTmpl(context) && !startCopyHtmlTmpl(context)) {
                return null;
            }
            if (TextUtils.isEmpty(bodyStr)) {
                return null;
            }
            if (TextUtils.isEmpty(tmpl)) {
                tmpl = Utils.readFileFromCacheDir(context, WEB_CACHE_TMPL_PATH, NEWS_PAGE_TMPL);
            }
            if (TextUtils.isEmpty(tmpl)) {
                return null;
            }
            List<String> list = new ArrayList<>();
            String bodyHtml = HtmlUtils.createHtmlByTmpl(context,  loadStyle, list, WEB_CACHE_RES_PAHT,
                    NEWS_PAGE_CSS_NIGHT,
                    NEWS_PAGE_CSS_DAY, bodyStr, tmpl, isEastmarkNews);
            if (!list.isEmpty()) {
                downCss(list, null);
            }
            return bodyHtml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other overloads, this one uses the caller's context, checks no body, passes tmpl
     * on even if it is still empty, and catches nothing.
     */
    public String preparedHtmlLoadData(Context context,  int loadStyle, File localHtmlFile) {
        if (isNeedCopyHtmlTmpl(context) && !startCopyHtmlTmpl(context)) {
            return null;
        }

        if (TextUtils.isEmpty(tmpl)) {
            tmpl = Utils.readFileFromCacheDir(context, WEB_CACHE_TMPL_PATH, NEWS_PAGE_TMPL);
        }
        return HtmlUtils.createLocalHtmlData(
                context, localHtmlFile, loadStyle, WEB_CACHE_RES_PAHT,
                NEWS_PAGE_CSS_NIGHT, NEWS_PAGE_CSS_DAY,
                tmpl);
    }

    /**
     * Starts an asynchronous fetch of the server's stylesheet list; nothing is returned.
     */
    public void fetchCssList() {
        fetchCssListFromServer();
    }

    /**
     * Each entry of the response data is collected, and then all entries are downloaded with no
     * listener.
     */
    private void fetchCssListFromServer() {
        // Copies each entry of the response data into a new list and downloads them all without a
        // completion listener.
        Subscriber<NewCssInfo> subscriber = new SimpleSubscriber<NewCssInfo>() {
            @Override
            public void onNext(NewCssInfo response) {
                final List<String> list = new ArrayList<String>();
                for (int i = 0; i < response.getData().size(); i++) {
                    String string = response.getData().get(i);
                    list.add(string);
                }
                startDownLoadCss(list, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Uses the service with the header interceptor; the stylesheet downloads themselves use
        // the converter-factory service.
        APIService apiService = ServiceGenerator.createServiceWithInterceptorHeader(APIService.class);
        String url = Constants.CSS_LIST_URL;
        // The app type id comes from string resources and is sent with the CSS list URL.
        String apptypeid = UIUtils.getString(R.string.apptypeid);
        Observable<NewCssInfo> observable = apiService.getNewsDetailCSS(url, apptypeid);
        observable.subscribeOn(ThreadManager.getNetWorkScheduler()).unsubscribeOn(Schedulers.computation()).
                observeOn(Schedulers.computation()).subscribe(subscriber);
    }
}
