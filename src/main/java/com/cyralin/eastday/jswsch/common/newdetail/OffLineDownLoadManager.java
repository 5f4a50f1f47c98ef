/*
 * Downloads the news of the user's selected channels for offline reading and reports progress to
 * registered listeners. A caller adds channels with addSelectInfo, sets the run flag with
 * setInDownLoading(true) and calls startDownLoad. That sends a start intent to
 * OffLineDownLoadService, whose worker thread calls back into startCall. For each channel
 * startCall fetches a news list synchronously. For each news item it then fetches the item's list
 * images, its HTML, and the images and scripts or styles the HTML refers to, and finally saves the
 * channel's list. The singleton's fields hold the run's shared state: the current channel, the
 * counters that build progress strings, and mInDownLoading, which every step checks so that a
 * failure stops the remaining work.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.BaseApplication;
import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;
import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.HtmlUtils;
import com.cyralin.eastday.jswsch.Utils.NetworkUtils;
import com.cyralin.eastday.jswsch.Utils.RunningActivityManagerUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.presenter.retrofit.APIService;
import com.cyralin.eastday.jswsch.presenter.retrofit.NetUtils;
import com.cyralin.eastday.jswsch.presenter.retrofit.ServiceGenerator;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

/**
 * 离线下载业务逻辑处理工具类
 *
 */
@SuppressLint("NewApi")
public class OffLineDownLoadManager {

    /**
     * Intent action that the service turns into cancelCall.
     */
    public static final String CANCEL_TAG = "cancel_download";

    /**
     * Intent action that the service turns into startCall.
     */
    public static final String START_TAG = "start_download";

    /**
     * Extra key for the channel list sent with both intents; the service only checks that the list
     * is non-empty.
     */
    public static final String BUNDLE_TAG = "userChannelList";

    /**
     * Value that canDeleteChannel writes under a channel's type key in the settings preferences.
     */
    public static final int CHANNEL_UNSELECTED = 0;

    public static final int CHANNEL_SELECTED = 1;

    /**
     * Directory name passed to getExternalFilesDir; each channel gets a subdirectory under it
     * named by its tag type.
     */
    public static final String OFFLINE_DOWNLOAD_FILE_NAME = "offline";

    /**
     * Tag set on every news item fetched while text-only mode is on.
     */
    public static final String NOIMAGE = "noimage";
    /**
     * Channel type whose items get this fixed tag type and a fixed tag name, instead of the
     * channel's own type and name.
     */
    public static final String OFFLINE_DOWNLOAD_TOUTIAO = "toutiao";
    public static final String OFFLINE_DOWNLOAD_GUNDONG = "weikandian";

    /**
     * Value that marks the video-news and big-picture fields as set: video news is skipped, and
     * big-picture news uses its large image list.
     */
    private static final String IMAGE_BIG = "1";

    private static final int TOAST_TIME = 2;

    /**
     * Preferences file that holds the text-only switch, the has-content flag and the per-channel
     * selection ints keyed by channel type.
     */
    public static final String OFFLINE_DOWNLOAD_SETTING = "eastnews_offline_download_setting";

    /**
     * Defaults to true when absent, so with no stored setting only text is downloaded.
     */
    public static final String OFFLINE_DOWNLOAD_SWITCH = "switch";

    public static final String OFFLINE_DOWNLOAD_HAS_CONTENT = "hasContent";

    private static OffLineDownLoadManager mInstance;

    /**
     * When true, downLoadImage returns at once, every fetched item is tagged NOIMAGE, and
     * HtmlUtils.getResListWithReplace receives false as its last argument.
     */
    private boolean mOnlyDownloadText;

    /**
     * Only stored and returned; no download step reads it.
     */
    private boolean mIsDownloadInWifi;

    /**
     * Scratch buffer that HtmlUtils refills for each news item; it holds only the current item's
     * image URLs.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();

    /**
     * Holds the URLs handed to downLoadJsAndCss; like mImageList, it is cleared for each news
     * item.
     */
    private ArrayList<String> mCssList = new ArrayList<String>();

    /**
     * A run may continue only while this is true. It is set true only from outside through
     * setInDownLoading and cleared by downloadSuccess and downloadFailure; each loop and download
     * step reads it first.
     */
    private boolean mInDownLoading;

    /**
     * Type of the channel being downloaded; it names the storage folder passed to every file write
     * and to saveObject.
     */
    private String mDownLoadingChannelType = "";

    private String mDownLoadingChannelName = "";

    /**
     * Channels chosen for download, in download order; addSelectInfo keeps it unique, and nothing
     * here removes from it.
     */
    private ArrayList<TitleInfo> mTitleInfoList = new ArrayList<TitleInfo>();

    /**
     * News list of the current channel, replaced by each fetched response.
     */
    private ArrayList<OffLineNewsInfo> mNewsInfoList = new ArrayList<OffLineNewsInfo>();

    /**
     * Items whose HTML came back empty; they are removed from mNewsInfoList before the channel is
     * saved.
     */
    private ArrayList<OffLineNewsInfo> mErrorNewsInfoList = new ArrayList<OffLineNewsInfo>();

    /**
     * Channels completed in this run; together with the channel count it forms the percent string.
     */
    private int mFinishedChannelNumber;

    /**
     * Items counted in the current channel; reset to 0 when a channel completes.
     */
    private int mFinishedNewsNumber;

    public static final int NEWS_NUMBER_LEAST = 5;

    /**
     * Set by downloadFailure and reset by startDownLoad; startCall reports success only while it
     * is still false.
     */
    private boolean mDownLoadFailure;

    /**
     * Registered from the main thread and called from the service's worker thread, so it is a
     * copy-on-write list.
     */
    private List<DownloadChangeListener> mDownloadChangeListenerList = new CopyOnWriteArrayList<DownloadChangeListener>();

    private OffLineDownLoadManager() {

        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(
                OFFLINE_DOWNLOAD_SETTING, Context.MODE_PRIVATE);
        mOnlyDownloadText = sp.getBoolean(OFFLINE_DOWNLOAD_SWITCH, true);

    }

    /**
     * 利用双重检查锁定机制使用单例模式
     *
     * @return
     */
    public static OffLineDownLoadManager getInstance() {

        // The instance is created lazily under a class lock. The second null check stops two
        // threads that both passed the first check from building two instances.
        if (mInstance == null) {
            synchronized (OffLineDownLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new OffLineDownLoadManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Must be called with true before the service runs startCall, because startCall and every step
     * return early while the flag is false.
     */
    public void setInDownLoading(boolean downLoading) {
        mInDownLoading = downLoading;
    }

    public boolean isInDownLoading() {
        return mInDownLoading;
    }

    public boolean isOnlyDownloadText() {
        return mOnlyDownloadText;
    }

    public void setOnlyDownloadText(boolean onlyDownloadText) {
        mOnlyDownloadText = onlyDownloadText;
    }

    public boolean isDownloadInWifi() {
        return mIsDownloadInWifi;
    }

    public void setIsDownloadInWifi(boolean isDownloadInWifi) {
        mIsDownloadInWifi = isDownloadInWifi;
    }

    public ArrayList<TitleInfo> getTitleInfoList() {
        return mTitleInfoList;
    }

    /**
     * Duplicates, as judged by TitleInfo.equals, are ignored.
     */
    public void addSelectInfo(TitleInfo titleInfo) {
        if (mTitleInfoList != null && !mTitleInfoList.contains(titleInfo)) {
            mTitleInfoList.add(titleInfo);
        }
    }

    /**
     * 开始下载
     */
    public void startDownLoad() {

        // With no channels nothing is sent, so no listener hears anything.
        if (mTitleInfoList == null || mTitleInfoList.size() == 0) {
            return;
        }

        if (UIUtils.getContext() == null) {
            return;
        }

        // Counters and the failure flag are reset here, on the caller's thread, before the service
        // starts the run.
        mFinishedChannelNumber = 0;
        mFinishedNewsNumber = 0;
        mDownLoadFailure = false;
        Context context = UIUtils.getContext();
        Intent startDownLoadIntent = new Intent(context,
                OffLineDownLoadService.class);
        startDownLoadIntent.setAction(START_TAG);
        // The list goes out as a serializable extra, but startCall reads this object's own
        // mTitleInfoList.
        startDownLoadIntent.putExtra(BUNDLE_TAG, mTitleInfoList);
        // startService returns at once; the work runs later on the service's worker thread.
        context.startService(startDownLoadIntent);

    }

    /**
     * 取消下载
     */
    public void cancelDownLoad() {

        if (mTitleInfoList == null || mTitleInfoList.size() == 0) {
            return;
        }

        if (UIUtils.getContext() == null) {
            return;
        }

        Context context = UIUtils.getContext();
        Intent cancelDownLoadIntent = new Intent(context,
                OffLineDownLoadService.class);
        cancelDownLoadIntent.setAction(CANCEL_TAG);
        cancelDownLoadIntent.putExtra(BUNDLE_TAG, mTitleInfoList);
        context.startService(cancelDownLoadIntent);

    }

    /**
     * Reports the run as failed: listeners get allChannelFinished with success false, and
     * mInDownLoading becomes false, so the later checks in the loops return.
     */
    public void cancelCall() {
        downloadFailure();
    }

    /**
     * Runs on the service's worker thread and blocks on every network call.
     */
    public void startCall() {

        if (mTitleInfoList == null || mTitleInfoList.size() == 0) {
            return;
        }

        for (int i = 0; i < mTitleInfoList.size(); i++) {

            TitleInfo titleInfo = mTitleInfoList.get(i);
            // The current channel's fields are set before the check, so progress strings and
            // storage refer to this channel.
            mDownLoadingChannelType = titleInfo.getType();
            mDownLoadingChannelName = titleInfo.getName();

            // The flag is tested first, so checkCanDownload, which reports a failure on its own,
            // only runs while the run is live. The method returns without a success report if the
            // flag was never set or an earlier channel failed.
            if (!mInDownLoading || !checkCanDownload()) {
                return;
            }

            getNewsStreamData(titleInfo);

        }

        // Any failure has already notified the listeners, so success is reported only when none
        // happened; for example, three channels that all complete give one
        // allChannelFinished(true).
        if (!mDownLoadFailure) {
            downloadSuccess();
        }

    }

    private void startSingleNews(final OffLineNewsInfo newsInfo) {

        if (newsInfo == null) {
            return;
        }

        // Video items return before the counter, so they are not counted: a channel of 40 items
        // with 2 video items ends at 38/40.
        if (IMAGE_BIG.equals(newsInfo.getVideonews())) {
            return;
        }

        // List images are fetched first, whatever the HTML result turns out to be.
        downLoadStreamImage(newsInfo);

        // An empty result covers both a stopped run, which returns an empty string, and no
        // network, an empty URL or a failed fetch, which return null.
        String html = downLoadHtml(newsInfo.getUrl(), mDownLoadingChannelType);

        if (!TextUtils.isEmpty(html)) {
            File file = UIUtils.getContext().getExternalFilesDir(
                    OFFLINE_DOWNLOAD_FILE_NAME);
            // If the external directory is unavailable, the item is neither saved nor marked as an
            // error, but it is still counted.
            if (file != null && file.exists()) {

                // tagType equals mDownLoadingChannelType here, because
                // dealWithGetStreamDataSuccess sets the tag type from the channel type.
                File dirChannelFile = new File(file.getAbsolutePath() + "/"
                        + newsInfo.getTagType());
                if (!dirChannelFile.exists()) {
                    dirChannelFile.mkdirs();
                }

                // HtmlUtils fills these lists while it rewrites resource references to paths under
                // the channel directory, so they must be emptied first.
                mImageList.clear();
                mCssList.clear();
                html = HtmlUtils.getResListWithReplace(html,
                        dirChannelFile.getAbsolutePath(), mImageList,
                        mCssList, !isOnlyDownloadText());
                // The HTML is stored under Utils.to16MD5 of the article URL, which gives one file
                // per article; downloading the same article again writes to the same name.
                OffLineDownloadFileUtil.writeByteToFile(
                        UIUtils.getContext(),
                        mDownLoadingChannelType,
                        Utils.to16MD5(newsInfo.getUrl()),
                        html.getBytes());

                // Resources are fetched after the page is written; their failures are swallowed
                // and do not mark the item as an error.
                for (String image : mImageList) {
                    downLoadImage(image, mDownLoadingChannelType);
                }

                for (String js : mCssList) {
                    downLoadJsAndCss(js, mDownLoadingChannelType);
                }

            }

        } else {
            // removeErrorNews drops this item from the saved list once the channel completes.
            mErrorNewsInfoList.add(newsInfo);
        }

        // Counted in every branch. This count feeds the progress string the listeners get.
        mFinishedNewsNumber++;
        for (DownloadChangeListener listener : mDownloadChangeListenerList) {
            listener.singelNewsFinished(getBuildSingelChannelInfo());
        }

    }

    @SuppressWarnings("deprecation")
    private void getNewsStreamData(final TitleInfo titleInfo) {

        try {

            Call<OffLineNewsInfos> call = getNewsStreamDataCall(titleInfo);

            // execute blocks this worker thread until the response arrives.
            Response<OffLineNewsInfos> response = call.execute();

            if (response.isSuccessful()) {
                dealWithGetStreamDataSuccess(response,titleInfo);
            }else {
                // A failed channel ends the run: downloadFailure clears mInDownLoading, so
                // startCall returns at the next channel.
                dealWithGetStreamDataFailure();
            }

        }catch (Exception e){
            e.printStackTrace();
            dealWithGetStreamDataFailure();
        }


    }

    private Call<OffLineNewsInfos>  getNewsStreamDataCall(final TitleInfo titleInfo) {

        // A new service object is built on every call.
        APIService apiService =  ServiceGenerator.createServiceWithInterceptor(APIService.class);
        return apiService.getOffLineNewsData(
                Constants.GET_OFFLINE_NEWS_LIST,titleInfo.getType(),"40",
                Utils.getIme(BaseApplication.getContext()),ConfigDiffrentAppConstants.APPTYPEID,
                ConfigDiffrentAppConstants.APPVER,BaseApplication.mLocation,getParam());
    }

    @SuppressLint("NewApi")
    private String getParam() {

        String accid = null;
        String qid = CacheUtils.getString(UIUtils.getContext(),
                "app_qid", null);
        String version = Utils.getVersionName(UIUtils.getContext());
        String os_type = "Android" + Utils.getSystemVersion();
        String uuid = NetUtils.getAndroidID(UIUtils.getContext());

        // Fields are tab-separated in a fixed order. accid is always null and qid may be null;
        // Java string concatenation writes either one as the text null.
        return ConfigDiffrentAppConstants.SOFTNAME + "\t"
                + ConfigDiffrentAppConstants.SOFTID + "\t"
                + Utils.getIme(BaseApplication.getContext()) + "\t" + qid + "\t"
                + ConfigDiffrentAppConstants.APPTYPEID + "\t" + version + "\t"
                + os_type + "\t" + accid + "\t" + ConfigDiffrentAppConstants.APPVER
                + "\t" + uuid;

    }


    private void removeErrorNews() {
        if (mErrorNewsInfoList == null || mNewsInfoList == null) {
            return;
        }

        // contains and remove go by OffLineNewsInfo.equals; the error items are the same objects
        // taken from mNewsInfoList, so each one is found.
        for (OffLineNewsInfo info : mErrorNewsInfoList) {
            if (mNewsInfoList.contains(info)) {
                mNewsInfoList.remove(info);
            }
        }
        // Cleared so that errors do not carry over into the next channel.
        mErrorNewsInfoList.clear();
    }

    private void dealWithGetStreamDataSuccess(Response<OffLineNewsInfos> response,TitleInfo titleInfo) {

        if (response == null || response.body() == null) {
            downloadFailure();
            return;
        }

        OffLineNewsInfos entity = response.body();
        // Replaces the previous channel's list. A list of another type throws ClassCastException,
        // which getNewsStreamData catches and reports as a failure.
        mNewsInfoList = (ArrayList<OffLineNewsInfo>) entity.getData();

        // A channel with no news fails the whole run, not just this channel.
        if (mNewsInfoList == null || mNewsInfoList.size() == 0) {
            downloadFailure();
            return;
        }

        if (OFFLINE_DOWNLOAD_TOUTIAO.equals(titleInfo.getType())) {
            for (int i = 0; i < mNewsInfoList.size(); i++) {
                mNewsInfoList.get(i).setTagType(OFFLINE_DOWNLOAD_TOUTIAO);
                mNewsInfoList.get(i).setTagName("推荐");
            }
        }else{
            for (int i = 0; i < mNewsInfoList.size(); i++) {
                mNewsInfoList.get(i).setTagType(titleInfo.getType());
                mNewsInfoList.get(i).setTagName(titleInfo.getName());
            }
        }

        if (isOnlyDownloadText()) {
            for (int i = 0; i < mNewsInfoList.size(); i++) {
                mNewsInfoList.get(i).setTag(OffLineDownLoadManager.NOIMAGE);
            }
        }

        for (int i = 0; i < mNewsInfoList.size(); i++) {

            final OffLineNewsInfo info = mNewsInfoList.get(i);

            // Stopping here also skips saving this channel and its channel-finished callback.
            if (!mInDownLoading || !checkCanDownload()) {
                return;
            }

            startSingleNews(info);

        }

        // The listeners get the finished channel's own progress, taken before the counters move on.
        OffLineDownLoadInfo channelInfo = getBuildSingelChannelInfo();
        // For example, on the first of three channels the snapshot reads 1/3, and progress for the
        // next channel then reads 2/3.
        mFinishedChannelNumber++;
        mFinishedNewsNumber = 0;

        removeErrorNews();
        // The channel type is passed as both arguments. The saved list excludes error items but
        // keeps skipped video items.
        OffLineDownloadFileUtil.saveObject(UIUtils.getContext(),
                mNewsInfoList, mDownLoadingChannelType,
                mDownLoadingChannelType);
        for (DownloadChangeListener listener : mDownloadChangeListenerList) {
            listener.singelChannelFinished(channelInfo);
        }
    }

    private void dealWithGetStreamDataFailure() {
        downloadFailure();
    }


    private void downLoadStreamImage(OffLineNewsInfo info) {

        if (!mInDownLoading || !checkCanDownload() || info == null) {
            return;
        }

        List<NewsImageInfo> imageList = null;

        // A bigpic of IMAGE_BIG selects the large image list lbimg; otherwise miniimg is used.
        if (IMAGE_BIG.equals(info.getBigpic())) {
            imageList = info.getLbimg();
        } else {
            imageList = info.getMiniimg();
        }

        if (imageList == null || imageList.size() == 0) {
            return;
        }

        for (NewsImageInfo imageInfo : imageList) {
            // Each image goes through downLoadImage, which returns at once in text-only mode.
            downLoadImage(imageInfo.getSrc(), mDownLoadingChannelType);
        }
    }

    @SuppressWarnings("deprecation")
    private String downLoadHtml(String htmlUrl, String newsType) {


        String result = null;

        // Returns an empty string when the run has stopped and null on every other failure;
        // startSingleNews treats both as empty.
        if (!mInDownLoading) {
            return "";
        }

        if (!checkCanDownload()) {
            return result;
        }

        if (TextUtils.isEmpty(htmlUrl)) {
            return result;
        }

        try {
            // Built without a converter, so the body stays raw text.
            APIService apiService = ServiceGenerator.createServiceWithoutConverterFactory(APIService.class);

            Call<ResponseBody> call = apiService.getHtml(htmlUrl);

            Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {
                result = response.body().string();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }

    @SuppressWarnings("deprecation")
    private void downLoadImage(String imageUrl, String newsType) {

        if (!mInDownLoading) {
            return;
        }

        if (mOnlyDownloadText) {
            return;
        }

        if (!checkCanDownload()) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }


        try {

            APIService apiService = ServiceGenerator.createServiceWithoutConverterFactory(APIService.class);

            Call<ResponseBody> call = apiService.getImage(imageUrl);

            Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {

                // Saved under getImageName, which is the URL's MD5 followed by its extension.
                OffLineDownloadFileUtil.writeByteToFile(
                        UIUtils.getContext(), mDownLoadingChannelType,
                        getImageName(imageUrl), response.body().bytes());

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @SuppressWarnings("deprecation")
    private void downLoadJsAndCss(String url, String newsType) {

        if (!mInDownLoading) {
            return;
        }

        if (!checkCanDownload()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            APIService apiService = ServiceGenerator.createServiceWithoutConverterFactory(APIService.class);
            Call<ResponseBody> call = apiService.getJsAndCss(url);
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
            // Saved under the URL's MD5 alone, with no extension.
            OffLineDownloadFileUtil.writeByteToFile(

                    UIUtils.getContext(), mDownLoadingChannelType,
                    Utils.to16MD5(url), response.body().bytes());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void downloadSuccess() {
        // Clears the flag, so the next run needs setInDownLoading(true) again.
        mInDownLoading = false;
        OffLineDownLoadInfo info = new OffLineDownLoadInfo();
        info.setDownLoadAllFinisnedSuccess(true);
        for (DownloadChangeListener listener : mDownloadChangeListenerList) {
            listener.allChannelFinished(info);
        }
        showDownloadFinishToast(true);
    }

    private void downloadFailure() {
        // Reached from cancelCall, a failed list fetch or a network check. The flag checks placed
        // before each checkCanDownload keep later steps from reporting a failure again.
        mInDownLoading = false;
        mDownLoadFailure = true;
        OffLineDownLoadInfo info = new OffLineDownLoadInfo();
        info.setDownLoadAllFinisnedSuccess(false);
        for (DownloadChangeListener listener : mDownloadChangeListenerList) {
            listener.allChannelFinished(info);
        }
        showDownloadFinishToast(false);
    }

    public OffLineDownLoadInfo getBuildSingelChannelInfo() {

        OffLineDownLoadInfo info = null;
        // Returns null before any news list is fetched or when the list is empty, so listeners
        // must accept null.
        if (mTitleInfoList == null || mNewsInfoList == null
                || mTitleInfoList.size() == 0 || mNewsInfoList.size() == 0) {
            return info;
        }

        info = new OffLineDownLoadInfo();
        info.setChannelName(mDownLoadingChannelName);
        // Percent is the 1-based channel index over the channel count: on the second of three
        // channels mFinishedChannelNumber is 1, which gives 2/3.
        info.setPercent((mFinishedChannelNumber + 1) + "/"
                + mTitleInfoList.size());
        // Progress is items counted over items fetched, for example 5/40.
        info.setProgress(mFinishedNewsNumber + "/" + mNewsInfoList.size());
        info.setDownLoadAllFinisnedSuccess(false);

        return info;
    }

    /**
     * Always returns true. As a side effect, every selected channel whose name matches is marked
     * CHANNEL_UNSELECTED under the given type key; name must be non-null when the list is
     * non-empty.
     */
    public boolean canDeleteChannel(String name, String type) {

        if (mTitleInfoList == null || mTitleInfoList.size() == 0) {
            return true;
        }

        int length = mTitleInfoList.size();
        for (int i = 0; i < length; i++) {
            if (name.equals(mTitleInfoList.get(i).getName())) {
                SharedPreferences sp = UIUtils.getContext()
                        .getSharedPreferences(OFFLINE_DOWNLOAD_SETTING,
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(type, CHANNEL_UNSELECTED);
                // commit writes the change synchronously before returning.
                editor.commit();
            }
        }

        return true;
    }

    public String getImageName(String url) {

        if (url == null) {
            return "";
        }

        // The extension is the text after the last dot: a URL ending in a.jpg gives the MD5
        // followed by .jpg.
        String[] parts = url.split("\\.");

        if (parts == null || parts.length < 1) {
            return "";
        }

        String extension = parts[parts.length - 1];

        return Utils.to16MD5(url) + "." + extension;

    }

    private void showDownloadFinishToast(boolean success) {

        if (!RunningActivityManagerUtil.isOffLineDownloadActivityActive()) {
        }

    }

    private boolean checkCanDownload() {

        // No network both reports a failure and returns false. Callers test mInDownLoading first,
        // so this runs only while the run is live.
        if (!NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
            downloadFailure();
            return false;
        }

        return true;
    }

    public boolean hasUnReadNews() {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(
                OFFLINE_DOWNLOAD_SETTING, Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been stored.
        return sp.getBoolean(OFFLINE_DOWNLOAD_HAS_CONTENT, false);
    }

    public void registerDownloadChangeListener(
            DownloadChangeListener downloadChangeListener) {

        // Duplicates are not rejected, so a listener registered twice gets every callback twice.
        if (mDownloadChangeListenerList == null || downloadChangeListener == null) {
            return;
        }

        mDownloadChangeListenerList.add(downloadChangeListener);

    }

    public void unregisterDownloadChangeListener(
            DownloadChangeListener downloadChangeListener) {

        if (mDownloadChangeListenerList == null || downloadChangeListener == null) {
            return;
        }

        if (mDownloadChangeListenerList.contains(downloadChangeListener)) {
            mDownloadChangeListenerList.remove(downloadChangeListener);
        }

    }

    /**
     * Callbacks arrive on the service's worker thread, not on the main thread.
     */
    public interface DownloadChangeListener {

        public void singelNewsFinished(OffLineDownLoadInfo info);

        public void singelChannelFinished(OffLineDownLoadInfo info);

        public void allChannelFinished(OffLineDownLoadInfo info);

    }

}
