/*
 * Drives paged loading of one news channel: it keeps the paging keys and counters a request needs,
 * sends the request through NewsStreamInfoDataProvider, and turns each reply into
 * NewsInfoPresenterImpl callbacks. The constructor restores the counters saved for the channel
 * type. execute() must run before any load, since it creates the saved list and the provider. A
 * load calls doBeforeGetInfomation, then getInfomationByRecommend. Its subscriber tags the items,
 * advances and persists the counters, merges the items into the saved list capped at twenty, and
 * stores that list. getLocalData later reads that list back to seed the saved list.
 */
package com.cyralin.eastday.jswsch.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.AndroidContext;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.CloudManager;
import com.cyralin.eastday.jswsch.Utils.NewsStick;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.common.FlexoSubscriber;
import com.cyralin.eastday.jswsch.model.InformationEntity;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.presenter.NewsInteractor;
import com.cyralin.eastday.jswsch.presenter.provider.NewsStreamInfoDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsInteractorImpl implements NewsInteractor {

    private Context mContext;
    private List<NewsEntity> mSaveNewsList;
    private TitleInfo mTitleInfo;
    private NewsStreamInfoDataProvider mInformationModel;
    public static List<NewsEntity> mNewsList;
    /**
     * mNewkey and mStartkey are the server keys sent back on the next request;
     * doAfterGetInfomation replaces them from each reply and resetParam clears them to null.
     */
    private String mNewkey = null;
    private String mStartkey = null;
    /**
     * Continuation values used only on the type 1 path for channels other than "meinv"; each reply
     * overwrites them and a full refresh clears them.
     */
    private String stkey_zixun = "";
    private String lastcol_zixun = "";
    private String stkey_video = "";
    private String lastcol_video = "";
    private String splitwordsarr = "";
    private int mPagenum = 1;
    /**
     * Refresh kinds passed through every load: 0 replaces the saved list, 1 inserts into it at the
     * NewsStick.getSupIndex position, 2 leaves the saved list unchanged.
     */
    public static final int TYPE_REFRESH_ALL = 0;
    public static final int TYPE_REFRESH_ADD = 1;
    public static final int TYPE_LOAD_MORE = 2;
    /**
     * PATH is the storage folder and the channel type is the file name, for both
     * saveInfomationToLocal and getLocalData.
     */
    public static final String PATH = "newsinfo";
    public static final String ADTYPE_LIST = "list";
    private int mIdx = 0;
    /**
     * Two cursors move in opposite directions: the up pair grows on full refresh and load-more,
     * the down pair shrinks on refresh-add. mIdx and mPagenum hold whichever pair the current
     * request uses.
     */
    private int mUpIdx = 0;
    private int mDownIdx = 0;
    private int mDownPagenum = 0;
    private int mUpPagenum = 0;
    private NewsInfoPresenterImpl mNewsInfoPresenter;
    /**
     * Number of items restored by getLocalData; assignPageNum uses it as the first load-more index
     * when the up page is still zero.
     */
    private int mSaveCacheNum = 0;

    /**
     * JSON keys of the per-channel record written by saveImportantParam; the preference key is
     * SAVE_KEY, then "_", then the channel type.
     */
    private final static String START_KEY = "startKey";
    private final static String NEWS_KEY = "newsKey";
    private final static String UP_IDX = "upIdx";
    private final static String DOWN_IDX = "downIdx";
    private final static String UP_PAGE_NUMBER = "upPageNumber";
    private final static String DOWN_PAGE_NUMBER = "downPageNumber";
    private final static String SAVE_KEY = "news_param_key";

    /**
     * Restores the saved cursors right away, but mSaveNewsList and mInformationModel stay null
     * until execute() is called.
     */
    public NewsInteractorImpl(NewsInfoPresenterImpl presenter, TitleInfo titleInfo) {
        mContext = AndroidContext.instance().get();
        mNewsInfoPresenter = presenter;
        mTitleInfo = titleInfo;
        readImportantParam();
    }

    @Override
    public void execute() {
        mSaveNewsList = new ArrayList<>();
        mInformationModel = new NewsStreamInfoDataProvider();
    }

    @Override
    public void refreshNewsList(List<NewsEntity> newsList) {

    }

    @Override
    public String getStartKey() {
        return mStartkey;
    }

    public void setStartkey(String key) {
        mStartkey = key;
    }

    /**
     * Returns the cursors to a fresh start: page 1 and index 0, with the down page at -1 so that
     * the first refresh-add asks for page -1.
     */
    public void resetParam() {
        mStartkey = null;
        mNewkey = null;
        mDownIdx = 0;
        mUpIdx = 0;
        mDownPagenum = -1;
        mUpPagenum = 1;
        mIdx = 0;
        mPagenum = 1;
    }

    @Override
    public int getPageNum() {
        return mPagenum;
    }

    /**
     * Chooses the page and index for the next request and must run before
     * getInfomationByRecommend, which reads mPagenum and mIdx.
     */
    public void doBeforeGetInfomation(int type, int refreshType) {
        // Type 1 channels other than "meinv" page by the zixun/video keys; a refresh-add or
        // load-more leaves those keys and mPagenum as the last reply set them.
        if (type == 1 && !"meinv".equals(mTitleInfo.getType())) {
            if (refreshType == TYPE_REFRESH_ALL) {
                stkey_zixun = "";
                lastcol_zixun = "";
                stkey_video = "";
                lastcol_video = "";
                splitwordsarr = "";
                mPagenum = 1;
            }
        } else {
            // A full refresh starts both cursors over, with the same values resetParam uses.
            if (refreshType == TYPE_REFRESH_ALL) {
                mStartkey = null;
                mNewkey = null;
                mDownIdx = 0;
                mUpIdx = 0;
                mDownPagenum = -1;
                mUpPagenum = 1;
                mIdx = 0;
                mPagenum = 1;
            } else {
                // Example: after one refresh-add of 8 items from a reset, the down pair is page
                // -2, index -8, so the next refresh-add requests page -2 with index -8.
                assignPageNum(refreshType);

                if (refreshType == TYPE_REFRESH_ADD) {
                    mPagenum = mDownPagenum;
                    mIdx = mDownIdx;
                } else if (refreshType == TYPE_LOAD_MORE) {
                    mPagenum = mUpPagenum;
                    mIdx = mUpIdx;
                }
            }
        }
    }

    /**
     * Zero is the field default before any reset or saved record. Example: with 20 cached items
     * restored and the up page still 0, load-more requests page 2 with index 20.
     */
    private void assignPageNum(int refreshType) {
        if (refreshType == TYPE_REFRESH_ADD && mDownPagenum == 0) {
            mDownPagenum = -1;
            mDownIdx = 0;
        } else if (refreshType == TYPE_LOAD_MORE && mUpPagenum == 0) {
            mUpPagenum = 2;
            mUpIdx = mSaveCacheNum;
        }
    }

    /**
     * Sends the request with the cursor values chosen by doBeforeGetInfomation; the channel's
     * column type becomes the subscriber's type, which picks the branch in doAfterGetInfomation.
     */
    public void getInfomationByRecommend(int refreshType) {
        FlexoSubscriber<InformationEntity> newsStremSubscriber = new GetRecommendSubscriber(mTitleInfo.getColumntype(), refreshType);
        mInformationModel.getInfomationByRecommand(mContext, newsStremSubscriber, mStartkey, mNewkey, "" + mPagenum, "" + mIdx,mTitleInfo.getType());

    }

    /**
     * Persists the cursors per channel type so a new instance for the same channel continues from
     * them; errors are only printed.
     */
    private void saveImportantParam() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(START_KEY, mStartkey);
            jsonObject.put(NEWS_KEY, mNewkey);
            jsonObject.put(UP_IDX, mUpIdx);
            jsonObject.put(DOWN_IDX, mDownIdx);
            jsonObject.put(UP_PAGE_NUMBER, mUpPagenum);
            jsonObject.put(DOWN_PAGE_NUMBER, mDownPagenum);
            CacheUtils.putString(UIUtils.getContext(), SAVE_KEY + "_" + mTitleInfo.getType(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fields are assigned in order, so if parsing or a lookup throws, the fields after the failing
     * key keep their current values; an empty or absent record leaves all of them untouched.
     */
    private void readImportantParam() {
        String result = CacheUtils.getString(UIUtils.getContext(), SAVE_KEY + "_" + mTitleInfo.getType(), "");
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                mStartkey = jsonObject.getString(START_KEY);
                mNewkey = jsonObject.getString(NEWS_KEY);
                mUpIdx = jsonObject.getInt(UP_IDX);
                mDownIdx = jsonObject.getInt(DOWN_IDX);
                mUpPagenum = jsonObject.getInt(UP_PAGE_NUMBER);
                mDownPagenum = jsonObject.getInt(DOWN_PAGE_NUMBER);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stamps each item with mPagenum as it stood when the request was made; the subscribers call
     * this before doAfterGetInfomation can advance mPagenum.
     */
    private void insetPagNumFlag(List<NewsEntity> newsEntitys) {
        int count = newsEntitys.size();

        for (int i = 0; i < count; i++) {
            NewsEntity newsEntity = newsEntitys.get(i);
            newsEntity.setPgnum(mPagenum);
        }
    }

    /**
     * Removes the given item from the saved list if it is there, so the next saveInfomationToLocal
     * writes the list without it.
     */
    public void deletePageNumFlag(NewsEntity newsEntity) {
        if (mSaveNewsList != null && !mSaveNewsList.isEmpty()) {
            if (mSaveNewsList.contains(newsEntity)) {
                mSaveNewsList.remove(newsEntity);
            }
        }
    }

    /**
     * Sets east to 1 on items whose urlfrom is exactly "dongfanghao"; the other items are left as
     * they are.
     */
    private void setEastMrakFlag(List<NewsEntity> newsEntitys) {
        int count = newsEntitys.size();

        for (int i = 0; i < count; i++) {
            NewsEntity newsEntity = newsEntitys.get(i);
            String urlfrom = newsEntity.getUrlfrom();
            if ("dongfanghao".equals(urlfrom)) {
                newsEntity.setEast(1);
            }
        }
    }

    /**
     * Nothing is written for an empty list, so any earlier stored file stays. mStartkey goes into
     * the entity's endkey, the same field doAfterGetInfomation takes mStartkey from in a reply.
     */
    public void saveInfomationToLocal() {
        if (mSaveNewsList == null || mSaveNewsList.size() == 0)
            return;

        String fileName = mTitleInfo.getType();
        InformationEntity entity = new InformationEntity();
        entity.setData(mSaveNewsList);
        entity.setEndkey(mStartkey);
        entity.setNewkey(mNewkey);
        entity.setStkey_zixun(stkey_zixun);
        entity.setLastcol_zixun(lastcol_zixun);
        entity.setStkey_video(stkey_video);
        entity.setLastcol_video(lastcol_video);
        entity.setSplitwordsarr(splitwordsarr);

        mInformationModel.saveInfomationToLocal(mContext, PATH, fileName, entity);

    }

    /**
     * Handles a reply the same way GetRecommendSubscriber does, but without the stat check and
     * retry.
     */
    class GetInfomationSubsciber extends FlexoSubscriber<InformationEntity> {

        private long mRetryCount;
        private int mType;
        private int mRefreshType;
        List<NewsEntity> newsList;

        public GetInfomationSubsciber(int type, int refreshType) {
            mType = type;
            mRefreshType = refreshType;
            mRetryCount = 0;
        }

        /**
         * Stores the fetch time under the channel type plus "validTime" even when the reply has no
         * items; the rest runs only for a non-empty list.
         */
        @Override
        public boolean doInBackground(InformationEntity t) {
            newsList = t.getData();
            long curTime = System.currentTimeMillis();
            CacheUtils.putLong(mContext, mTitleInfo.getType() + "validTime", curTime);// 记录数据获取的时间

            if (newsList != null && newsList.size() > 0) {
                for (NewsEntity newsEntity : newsList) {
                    newsEntity.setIsNormalNews(1);// 网络获取的都置为1
                }
                setEastMrakFlag(newsList);
                insetPagNumFlag(newsList);

                // The cursors advance before saveImportantParam, so the stored values point past
                // this page.
                doAfterGetInfomation(t, mType, mRefreshType);
                saveImportantParam();
                if (mRefreshType == TYPE_REFRESH_ADD) {
                    int index = NewsStick.getSupIndex(mSaveNewsList);
                    mSaveNewsList.addAll(index, newsList);

                } else if (mRefreshType == TYPE_REFRESH_ALL) {
                    mSaveNewsList.clear();
                    mSaveNewsList.addAll(newsList);
                }
                // Load-more items never enter the saved list. The loop keeps indices 0 to 19: with
                // 25 items it removes index 24 down to index 20.
                if (((mRefreshType == TYPE_REFRESH_ADD)
                        || (mRefreshType == TYPE_REFRESH_ALL))) {
                    for (int i = mSaveNewsList.size() - 1; i >= 20; i--) {
                        mSaveNewsList.remove(i);
                    }

                    saveInfomationToLocal();
                }

            }

            return true;
        }

        /**
         * Reports the items kept by doInBackground to the presenter for the refresh kind, then
         * passes them to setSaveNewList; a null or empty list goes to the matching empty callback.
         */
        @Override
        public void onCompleted() {

            if (null != newsList && newsList.size() > 0) {

                if (mRefreshType == TYPE_REFRESH_ADD) {
                    mNewsInfoPresenter.onRefreshAddComplete(newsList);
                } else if (mRefreshType == TYPE_REFRESH_ALL) {
                    mNewsInfoPresenter.onRefreshAllComplete(newsList);
                } else if (mRefreshType == TYPE_LOAD_MORE) {
                    mNewsInfoPresenter.onLoadMoreComplete(newsList);
                }
                mNewsInfoPresenter.setSaveNewList(newsList);

            } else {
                if (mRefreshType == TYPE_REFRESH_ADD) {
                    mNewsInfoPresenter.onRefreshAddEmpty();
                } else if (mRefreshType == TYPE_REFRESH_ALL) {
                    mNewsInfoPresenter.onRefreshAllEmpty();
                } else if (mRefreshType == TYPE_LOAD_MORE) {
                    mNewsInfoPresenter.onLoadMoreEmpty();
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            if (mRefreshType == TYPE_REFRESH_ADD) {
                mNewsInfoPresenter.onRefreshAddError();
            } else if (mRefreshType == TYPE_REFRESH_ALL) {
                mNewsInfoPresenter.onRefreshAllError();
            } else if (mRefreshType == TYPE_LOAD_MORE) {
                mNewsInfoPresenter.onLoadMoreError();
            }
        }
    }

    /**
     * Used by getInfomationByRecommend; a reply with stat "0" is dropped once, and onCompleted
     * then fetches a cloud key and asks again.
     */
    class GetRecommendSubscriber extends FlexoSubscriber<InformationEntity> {

        int mRetryCount;
        final int mType;
        final int mRefreshType;
        List<NewsEntity> newsList;
        boolean mNeedRetry;

        GetRecommendSubscriber(int type, int rereshType) {
            mType = type;
            mRefreshType = rereshType;
            mRetryCount = 0;
        }

        @Override
        public boolean doInBackground(InformationEntity t) {
            newsList = t.getData();
            String stat = t.getStat();
            // Example: the first reply has stat "0" with mRetryCount 0, so the count becomes 1 and
            // mNeedRetry is set; the retry subscriber inherits count 1, so a second "0" reply is
            // handled like any other.
            if ("0".equals(stat) && mRetryCount < 1) {
                mRetryCount++;
                mNeedRetry = true;
                return false;
            }
            mNeedRetry = false;
            long curTime = System.currentTimeMillis();
            CacheUtils.putLong(mContext, mTitleInfo.getType() + "validTime", curTime);// 记录数据获取的时间
            if (newsList != null && newsList.size() > 0) {
                for (NewsEntity newsEntity : newsList) {
                    newsEntity.setIsNormalNews(1);// 网络获取的都置为1
                }

                setEastMrakFlag(newsList);
                insetPagNumFlag(newsList);
                doAfterGetInfomation(t, mType, mRefreshType);
                saveImportantParam();
                if (mRefreshType == TYPE_REFRESH_ADD) {
                    int index = NewsStick.getSupIndex(mSaveNewsList);
                    mSaveNewsList.addAll(index, newsList);

                } else if (mRefreshType == TYPE_REFRESH_ALL) {
                    mSaveNewsList.clear();
                    mSaveNewsList.addAll(newsList);
                }
                if (((mRefreshType == TYPE_REFRESH_ADD)
                        || (mRefreshType == TYPE_REFRESH_ALL))) {
                    for (int i = mSaveNewsList.size() - 1; i >= 20; i--) {
                        mSaveNewsList.remove(i);
                    }
                    saveInfomationToLocal();
                }
            }
            setResult(true);
            return true;
        }

        @Override
        public void onCompleted() {

            // Copying the count makes the one-retry limit hold across instances; keeping mType and
            // mRefreshType makes the retried reply update the same cursors and callbacks.
            if (mNeedRetry) {
                // 网络告诉你需要重试
                GetRecommendSubscriber subsciber = new GetRecommendSubscriber(mType, mRefreshType);
                subsciber.mRetryCount = mRetryCount;
                doRefreshKeyAndRetry(subsciber);
            } else {
                if (null != newsList && !newsList.isEmpty() && newsList.size() > 0) {

                    if (mRefreshType == TYPE_REFRESH_ADD) {
                        mNewsInfoPresenter.onRefreshAddComplete(newsList);
                    } else if (mRefreshType == TYPE_REFRESH_ALL) {
                        mNewsInfoPresenter.onRefreshAllComplete(newsList);
                    } else if (mRefreshType == TYPE_LOAD_MORE) {
                        mNewsInfoPresenter.onLoadMoreComplete(newsList);
                    }
                    mNewsInfoPresenter.setSaveNewList(newsList);

                } else {
                    if (mRefreshType == TYPE_REFRESH_ADD) {
                        mNewsInfoPresenter.onRefreshAddEmpty();
                    } else if (mRefreshType == TYPE_REFRESH_ALL) {
                        mNewsInfoPresenter.onRefreshAllEmpty();
                    } else if (mRefreshType == TYPE_LOAD_MORE) {
                        mNewsInfoPresenter.onLoadMoreEmpty();
                    }
                }
            }

        }

        /**
         * Errors, including the empty-key error from doRefreshKeyAndRetry, go to the error
         * callback for the same refresh kind.
         */
        @Override
        public void onError(Throwable e) {

            if (mRefreshType == TYPE_REFRESH_ADD) {
                mNewsInfoPresenter.onRefreshAddError();
            } else if (mRefreshType == TYPE_REFRESH_ALL) {
                mNewsInfoPresenter.onRefreshAllError();
            } else if (mRefreshType == TYPE_LOAD_MORE) {
                mNewsInfoPresenter.onLoadMoreError();
            }
        }
    }

    /**
     * Callers pass only replies with data, so getData is non-null here. On the type 1 path only
     * load-more advances mPagenum. Otherwise, from a reset: a full refresh of 10 items gives
     * mUpIdx 10 and mUpPagenum 2, then a refresh-add of 8 gives mDownPagenum -2 and mDownIdx -8.
     */
    private void doAfterGetInfomation(InformationEntity infomation, int type, int refreshType) {

        if (type == 1 && !"meinv".equals(mTitleInfo.getType())) {
            stkey_zixun = infomation.getStkey_zixun();
            lastcol_zixun = infomation.getLastcol_zixun();
            stkey_video = infomation.getStkey_video();
            lastcol_video = infomation.getLastcol_video();
            splitwordsarr = infomation.getSplitwordsarr();
            if (refreshType == TYPE_LOAD_MORE) {
                mPagenum++;
            }

        } else {
            List<NewsEntity> newsList = infomation.getData();
            mStartkey = infomation.getEndkey();
            mNewkey = infomation.getNewkey();

            if (refreshType == TYPE_REFRESH_ALL || refreshType == TYPE_LOAD_MORE) {// 全部刷新和上拉加载的索引都是往后加的
                mUpIdx += newsList.size();
                mUpPagenum++;
            } else if (refreshType == TYPE_REFRESH_ADD) {
                mDownPagenum--;
                mDownIdx -= newsList.size();
            }
        }

    }

    /**
     * Gets a cloud key through CloudManager. If the key is not empty, the request is sent again
     * with the current cursors and the given subscriber, without the key itself in the call. An
     * empty key or a fetch error goes to the subscriber's onError.
     */
    private void doRefreshKeyAndRetry(final FlexoSubscriber<InformationEntity> subscriber) {
        Subscriber<String> keySubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(String cloudKey) {
                if (!TextUtils.isEmpty(cloudKey)) {
                    String type = mTitleInfo.getType();
                    mInformationModel.getInfomationByRecommand(
                            mContext, subscriber, mStartkey, mNewkey, "" + mPagenum, "" + mIdx, type);
                } else {
                    //  后台需要一个key，如果重试之后 这个key还是不存在 我们在这里抛出一个错误
                    subscriber.onError(new Throwable("key重试之后照样为空"));
                }

            }
        };

        CloudManager.getInstance().fetchCloudKey(keySubscriber);
    }

    /**
     * Because of observeOn, onNext, onCompleted and onError all run on the Android main thread,
     * the local file read included; subscribeOn only moves the emission of the single value.
     */
    @Override
    public void getLocalData(final boolean isShowPage) {

        Observable.just(isShowPage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {

                    InformationEntity informationEntity;

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Reads the file saveInfomationToLocal wrote for this channel.
                        // mSaveCacheNum changes only when items are found, so an empty or absent
                        // file leaves it at its earlier value.
                        String fileName = mTitleInfo.getType();
                        informationEntity = mInformationModel.getInfomationFromLocal(mContext, PATH, fileName);
                        if (informationEntity != null && informationEntity.getData() != null) {
                            List<NewsEntity> saveNewsList = informationEntity.getData();
                            if (saveNewsList != null && !saveNewsList.isEmpty()) {
                                // The whole cached list goes into mSaveNewsList, so that the next
                                // refresh-add is saved on top of it.
                                mSaveNewsList.addAll(saveNewsList);
                                mSaveCacheNum = saveNewsList.size();
                            }
                        }
                    }

                    // Passes the read entity, which is null if nothing was stored, to the
                    // presenter together with the caller's isShowPage flag.
                    @Override
                    public void onCompleted() {
                        mNewsInfoPresenter.getLocalDataDone(isShowPage, informationEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNewsInfoPresenter.getLocalDataDone(isShowPage, null);
                    }
                });
    }
}
