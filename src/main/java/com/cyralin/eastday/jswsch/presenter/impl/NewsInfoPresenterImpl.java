/*
 * Drives a news-stream view for one channel, described by TitleInfo, through a NewsInteractorImpl
 * that it creates and runs in start(). start() must run first, because it creates the lists, loads
 * the hint strings and builds the interactor that most other methods use. Results come back
 * through the on*Complete, on*Empty and on*Error callbacks. These replace, append or prepend items
 * in mNewsList and number the normal items (isNormalNews 1) with a running index. They then show a
 * hint through finishRefreshAction and re-evaluate pull-to-load. Whether a refresh is full or
 * incremental depends on the channel column type, whether the list is empty and whether the
 * interactor holds a start key.
 */
package com.cyralin.eastday.jswsch.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.NewsStick;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.model.InformationEntity;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.presenter.PreLoadingProxy;
import com.cyralin.eastday.jswsch.presenter.provider.NewsStreamInfoDataProvider;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoPresenterImpl implements NewsPresenter.Presenter {

    public static final String PATH = "newsinfo";
    /**
     * Three hours in milliseconds: 3*60*60*1000 = 10,800,000.
     */
    public static final long VALIDTIME = 3 * 60 * 60 * 1000;

    private long mValdTime = VALIDTIME;
    /**
     * Items the view shows: replaced on a full refresh or local load, appended on load more, and
     * prepended with a divider on an incremental refresh.
     */
    public List<NewsEntity> mNewsList;
    /**
     * Locally cached items: getLocalDataDone points it at the entity's data list, setSaveNewList
     * copies into it, and deleteNews removes from it before asking the interactor to save.
     */
    private List<NewsEntity>  mSaveNewsList;
    private NewsStreamInfoDataProvider mInformationModel;

    private NewsPresenter.View mNewsInfoView;
    private NewsInteractorImpl mNewsInteractorImpl;

    private Context mContext;
    private TitleInfo mTitleInfo;

    private boolean mIsWeatherChannel = false;
    private boolean isCheckedWeatherChannel = false;
    private PreLoadingProxy mPreLoadingProxy;
    private String mRefreshEmptyStr;
    private String mNetworkError;
    /**
     * When true, onRefreshAllComplete reports the whole size of the new batch as the update count
     * instead of the de-duplicated count.
     */
    private boolean isClearCache;

    /**
     * 下拉更新类型：
     * 全量更新
     */
    public static final int TYPE_REFRESH_ALL = 0;
    /**
     * 增量更新
     */
    public static final int TYPE_REFRESH_ADD = 1;
    /**
     * 下拉加载类型
     */
    public static final int TYPE_LOAD_MORE = 2;
    public static final String WEATHER_FLAG = "weather_flag";
    /**
     * Type value of the synthetic divider entry that processRefreshAdd places below newly added
     * items.
     */
    public static final String DIVIDER_FLAG = "divider_flag";
    private static final int TIME_UNIT = 1000;

    /**
     * Only stores its arguments; the interactor and lists are not created until start().
     */
    public NewsInfoPresenterImpl (Context context, TitleInfo titleInfo, NewsPresenter.View newsInfoView){
        mTitleInfo = titleInfo;
        mContext = context;
        mNewsInfoView = newsInfoView;
        mInformationModel = new NewsStreamInfoDataProvider();
    }
    /**
     * 页面刷新显示，判断是否需要刷新
     */
    public void onViewShow(){
        // Auto refresh fires only when nothing is shown, because isTimeOut checks just for an
        // empty list.
        boolean isTimeOut = isTimeOut();
        if (isTimeOut) {
            mNewsInfoView.startAutoRefresh();
        }
    }

    /**
     * 先从本地获取数据
     */
    public void loadLocalData(boolean isShowPage){
        mNewsInteractorImpl.getLocalData(isShowPage);
    }

    @Override
    public void start() {
        // Lists and strings are set up before the interactor is created and executed, so they
        // exist by the time any callback reads them.
        mSaveNewsList = new ArrayList<NewsEntity>();
        mRefreshEmptyStr = mContext.getResources().getString(R.string.ss_have_a_rest);
        mNetworkError = mContext.getResources().getString(R.string.net_connect_failed);
        mNewsList = new ArrayList<>();

        mNewsInteractorImpl = new NewsInteractorImpl(this, mTitleInfo);
        mNewsInteractorImpl.execute();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onError(String msg) {

    }

    public void getLocalDataDone(boolean mIsShowPage, InformationEntity informationEntity){
        // A non-null entity makes its data list the local cache, by reference, and shows it as a
        // full load.
        if(informationEntity!=null&&informationEntity.getData().size()>=0) {
            mSaveNewsList = informationEntity.getData();
            onLoadDataComplete(mSaveNewsList);
        }
        // Checked after the local data was applied, so auto refresh fires only if the page is
        // visible and the list is still empty.
        boolean isTimeOut = isTimeOut();
        if (mIsShowPage&&isTimeOut){
            mNewsInfoView.startAutoRefresh();
        }
    }


    /**
     * 设置本地缓存数据
     * @param saveNewsList
     */
    public void setSaveNewList(List<NewsEntity> saveNewsList) {
        // Copies into the existing list, which must already exist (created in start() or assigned
        // in getLocalDataDone).
        mSaveNewsList.clear();
        mSaveNewsList.addAll(saveNewsList);
    }

    /**
     * 刷新列表数据
     */
    public void  refreshInformationList(){
        int columnType = mTitleInfo.getColumntype();
        String type = mTitleInfo.getType();

        // The "meinv" channel type always uses a full refresh; other types let
        // getRefreshInfomationType decide. In both branches doBeforeGetInfomation runs before the
        // request.
        if("meinv".equals(type)){
            mNewsInteractorImpl.doBeforeGetInfomation(columnType, TYPE_REFRESH_ALL);
            mNewsInteractorImpl.getInfomationByRecommend(TYPE_REFRESH_ALL);
        }else{
            int refreshType = getRefreshInfomationType();
            mNewsInteractorImpl.doBeforeGetInfomation(columnType, refreshType);
            mNewsInteractorImpl.getInfomationByRecommend(refreshType);
        }
    }

    /**
     * 加载更多
     */
    public void  loadMore(){
        int columnType = mTitleInfo.getColumntype();
        // Same two-step sequence as refresh, with TYPE_LOAD_MORE.
        mNewsInteractorImpl.doBeforeGetInfomation(columnType, TYPE_LOAD_MORE);
        mNewsInteractorImpl.getInfomationByRecommend(TYPE_LOAD_MORE);
    }

    /**
     * 获取刷新方式
     */
    public int getRefreshInfomationType() {
        // A full refresh is the default. An incremental refresh needs column type other than 1, a
        // non-empty list and a non-empty interactor start key; e.g. column type 2, 10 items and a
        // key give TYPE_REFRESH_ADD (1).
        int refreshType = TYPE_REFRESH_ALL;
        int columnType = mTitleInfo.getColumntype();
        if (columnType != 1) {
            boolean isTimeOut = isTimeOut();
            if (!isTimeOut && !TextUtils.isEmpty(mNewsInteractorImpl.getStartKey())) {
                //增量更新
                refreshType = TYPE_REFRESH_ADD;
            }
        }
        return refreshType;
    }

    /**
     * 判断页面内容是否过期
     *
     * @return
     */
    private boolean isTimeOut() {
        // An empty list counts as expired; the refresh time stored by finishRefreshAction is not
        // consulted here.
        if(mNewsList.size() == 0){
            return true;
        }
        return false;
    }

    @Override
    public void refreshPreLoad() {
        // The proxy is created once and reused for every later preload.
        if (mPreLoadingProxy == null) {
            mPreLoadingProxy = new PreLoadingProxy();
        }
        mPreLoadingProxy.downLoadHtml(mNewsList, null, 0, 8);
    }

    @Override
    public void onRefreshAllError() {
        finishRefreshAction(mNetworkError);// 多次刷新咨询为零，没有下一次刷新
        setListPullLoadEnable();
        if (mNewsList != null && mNewsList.size() != 0) {
            ;
        } else {
            // A failed full refresh with nothing on screen marks the page as having no data.
            isDataNone = true;
        }
        mNewsInfoView.showRefreshAllError();
        setListPullLoadEnable();
    }

    @Override
    public void onRefreshAllEmpty() {
        // With content on screen the list is kept and the rest hint shown; with none, the empty
        // state is shown and the network error hint used.
        if (mNewsList != null && mNewsList.size() != 0) {
            finishRefreshAction(mRefreshEmptyStr);// 多次刷新咨询为零，需要下一次刷新
        } else {
            isDataNone = true;
            mNewsInfoView.showRefreshAllEmpty(isDataNone);// 显示暂无数据

            finishRefreshAction(mNetworkError);
        }
        setListPullLoadEnable();
    }

    /**
     * Set true when a full refresh fails or is empty while the list holds nothing; it is passed to
     * showRefreshAllEmpty.
     */
    boolean isDataNone = false;
    @Override
    public void onRefreshAllComplete(List<NewsEntity> newsList){
        // If the adapter is gone, the result is dropped with no hint and no state change.
        if (!mNewsInfoView.isNewInfoAdapterAlive()){return;}
        //TODO 刷新提示的个数计算 注意IsNormalNews
        int updateCount = 0;
        // Count starts at the batch size and loses one for each non-normal item and each normal
        // item whose URL is already in mNewsList. The comparison runs before the list is replaced.
        // E.g. 10 items, 2 non-normal and 3 known URLs give 5.
        if (newsList != null) {
            updateCount = newsList.size();
            for(int i = 0 ; i < newsList.size() ; i++){
                NewsEntity newsEntity = newsList.get(i);
                if(newsEntity.getIsNormalNews() == 0){
                    updateCount -- ;
                }else{
                    String url = newsEntity.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        int len = mNewsList.size();
                        for (int j = 0; j < len; j++) {
                            NewsEntity newsEntityTmp = mNewsList.get(j);
                            if (url.equals(newsEntityTmp.getUrl())) {
                                updateCount --;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Clearing the cache makes every returned item count as new.
        if(newsList!=null&&isClearCache()){
            updateCount = newsList.size();
        }
        List<NewsEntity> dataList = removeVideoItem(newsList);
        int index = 0;
        // Only a non-empty batch replaces the list; normal items are numbered 1, 2, 3… in order,
        // and other items keep their index.
        if(dataList!=null && dataList.size()>0){
            for (NewsEntity entity : dataList) {
                if (entity.getIsNormalNews()==1) {
                    index = index + 1;
                    entity.setIndex(index);
                }
            }
            mNewsList.clear();
            mNewsList.addAll(dataList);
        }

        String resultStr = mRefreshEmptyStr;
        // A count of zero or less shows the rest hint instead of a count.
        if (updateCount > 0) {
            resultStr = getResultString(updateCount);
        }
        refreshPreLoad();
        finishRefreshAction(resultStr);
        mNewsInfoView.showRefreshAllComplete(mNewsList);
        setListPullLoadEnable();

    }

    @Override
    public void onLoadMoreError() {
        finishLoadMoreAction(false);
        mNewsInfoView.showLoadMoreError();
        setListPullLoadEnable();
    }

    @Override
    public void onLoadMoreEmpty() {
        finishLoadMoreAction(true);
        mNewsInfoView.showLoadMoreEmpty();
        setListPullLoadEnable();
    }

    @Override
    public void onLoadMoreComplete(List<NewsEntity> newsList) {

        List<NewsEntity> dataList = removeVideoItem(newsList);
        int index = 0;
        // Numbering continues from the last normal item already shown; e.g. if it has index 20,
        // new normal items get 21, 22 and so on.
        for (int i = mNewsList.size()-1; i>=0; i--) {
            if (mNewsList.get(i).getIsNormalNews()==1) {
                index = mNewsList.get(i).getIndex();
                break;
            }
        }
        if(dataList!=null && dataList.size()>0){
            for (NewsEntity entity : dataList) {
                if (entity.getIsNormalNews()==1) {
                    index = index + 1;
                    entity.setIndex(index);
                }
            }
            mNewsList.addAll(dataList);
        }

        refreshPreLoad();
        finishLoadMoreAction(true);
        // Only the appended batch, after passing through NewsStick, is sent to the view.
        int supindex = NewsStick.getSupIndex(dataList);
        dataList = NewsStick.supReplaceOldSup(dataList, null, supindex);
        mNewsInfoView.showLoadMoreComplete(dataList);
        setListPullLoadEnable();
    }

    @Override
    public void onRefreshAddError() {
        // When the view holds no news, the incremental callbacks do nothing at all, not even the
        // finish-refresh hint.
        if (mNewsInfoView.haveNews()){
            finishRefreshAction(mNetworkError);// 多次刷新咨询为零，没有下一次刷新
            mNewsInfoView.showRefreshAddError();
            setListPullLoadEnable();
        }
    }

    @Override
    public void onRefreshAddEmpty() {
        if (mNewsInfoView.haveNews()){
            finishRefreshAction(mRefreshEmptyStr);// 多次刷新咨询为零，需要下一次刷新

            mNewsInfoView.showRefreshAddEmpty();
            setListPullLoadEnable();
        }
    }

    @Override
    public void onRefreshAddComplete(List<NewsEntity> newsList) {
        if (mNewsInfoView.haveNews()){
            if (mNewsInfoView.isNewInfoAdapterAlive()){
                List<NewsEntity>  dataList = removeVideoItem(newsList);
                int index = 0;
                // Takes the index of the first normal item on screen. New normal items are
                // numbered downward from it, walking the batch from its end. E.g. top index 5 and
                // three new normal items give 2, 3, 4 from top to bottom.
                for(int i=0;i<= mNewsList.size()-1;i++){
                    if (mNewsList.get(i).getIsNormalNews()==1) {
                        index = mNewsList.get(i).getIndex();
                        break;
                    }
                }
                if (dataList!=null && dataList.size()>0) {
                    for(int i=dataList.size()-1;i>=0;i--){
                        if (dataList.get(i).getIsNormalNews()==1) {
                            index = index - 1;
                            dataList.get(i).setIndex(index);
                        }
                    }
                }

                processRefreshAdd(dataList);

                // The hint counts only the normal items in the returned batch.
                String resultStr = getResultString(newsList);
                finishRefreshAction(resultStr);

                refreshPreLoad();
            }
            // The view is updated even when the adapter is not alive, though the list is then
            // unchanged.
            mNewsInfoView.showRefreshAddComplete(mNewsList);
            setListPullLoadEnable();
        }
    }

    @Override
    public void onLoadDataError() {
        finishRefreshAction(mNetworkError);// 多次刷新咨询为零，没有下一次刷新
        mNewsInfoView.showLoadDataError();
        setListPullLoadEnable();
    }

    @Override
    public void onLoadDataComplete(List<NewsEntity> newsList) {
        List<NewsEntity>  dataList = removeVideoItem(newsList);
        int index = 0;
        // The batch and the result of removeVideoItem are the same list, so indexes set here apply
        // to the items shown. Normal items are numbered from 1.
        if (newsList!=null && newsList.size()>0) {
            for (NewsEntity entity : newsList) {
                if (entity.getIsNormalNews()==1) {
                    index = index + 1;
                    entity.setIndex(index);
                }
            }
        }
        mNewsList.clear();
        mNewsList.addAll(dataList);

        mNewsInfoView.showLoadDataComplete(mNewsList);
        setListPullLoadEnable();
    }

    @Override
    public void finishRefreshAction(String hint) {
        // Stores the refresh time per channel type, under "channel_refresh_time" plus the type.
        CacheUtils.putLong(UIUtils.getContext(), "channel_refresh_time" + mTitleInfo.getType(), System.currentTimeMillis());// 记录该栏目最后一次刷新数据的时间
        mNewsInfoView.showFinishRefresh(hint);
    }

    @Override
    public void finishLoadMoreAction(boolean isSuccess) {
        // Only a failed load-more shows the network error banner; the loading footer is finished
        // in both cases.
        if (!isSuccess) {
            mNewsInfoView.showNotifyLayout(mNetworkError);
        }
        mNewsInfoView.showFinishLoadMore();
    }

    /**
     * 通过Handler延后触发自动刷新
     */
    @Override
    public void startAutoRefresh(){
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The view call runs after the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mNewsInfoView.startAutoRefresh();
            }
        });
    }

    @Override
    public void setListPullLoadEnable() {
        // Pull-to-load is enabled only with at least 6 items; e.g. 5 items disable it.
        if (mNewsList != null && mNewsList.size() >= 6) {
            mNewsInfoView.setListPullLoadEnable(true);
        } else {
            mNewsInfoView.setListPullLoadEnable(false);
        }
    }

    @Override
    public void processRefreshAdd(List<NewsEntity> moreList) {

        //移除列表中已有的分割线
        if(mNewsList!=null&&mNewsList.size()>0){
            // Only the first divider found is removed, leaving at most the new one after
            // insertion.
            for(int i=0;i<mNewsList.size();i++){
                if(DIVIDER_FLAG.equals(mNewsList.get(i).getType())){
                    mNewsList.remove(i);
                    break;
                }
            }
        }

        NewsStick.getSupIndex(mNewsList);
        // New items are inserted at the position returned by NewsStick.getSupIndex, and the items
        // above that position have their index reset to 0.
        int index = NewsStick.getSupIndex(mNewsList);
        for(int i=0;i<index;i++){
            NewsEntity entry =  mNewsList.get(i);
            if(entry !=null){
                entry.setIndex(0);
            }
        }
        mNewsList.addAll(index, moreList);
        //新内容下方加分割线
        if (moreList.size() > 0) {
            NewsEntity divider = new NewsEntity();
            divider.setType(DIVIDER_FLAG);
            mNewsList.add(index + moreList.size(), divider);
        }
    }

    @Override
    public void initStatisticalParams() {

    }

    @Override
    public void doRefresh() {

    }

    /**
     * Returns its argument unchanged, so callers' dataList and newsList are the same object.
     */
    private List<NewsEntity> removeVideoItem(List<NewsEntity> newsList) {
        return newsList;
    }
    /**
     * 拼接显示文本
     *
     * @param newsList
     * @return
     */
    public String getResultString(List<NewsEntity> newsList) {
        // Only normal items count toward the hint.
        int updateCount = 0;
        for (NewsEntity entity : newsList) {
            if (entity.getIsNormalNews()==1) {
                updateCount++;
            }
        }
        return getResultString(updateCount);
    }

    /**
     * 根据数量拼接显示
     * @param updateCount
     * @return
     */
    public String getResultString(int updateCount){
        // Formats the update pattern with the count as text and prefixes the app name; e.g. a
        // count of 5 gives the app name followed by the pattern filled with "5".
        String rStr = mContext.getResources().getString(R.string.ss_pattern_update);
        String name = mContext.getResources().getString(R.string.app_name);
        rStr = String.format(rStr, "" + updateCount);
        return name + rStr;
    }

    public void deleteNews(NewsEntity newsEntity){
        // The item is removed from the shown list first. The local cache is saved again only if
        // the item was also in the cache.
        if(newsEntity!=null){
            cleanSupTopIndex(newsEntity);
            if(mSaveNewsList!=null && mSaveNewsList.size()!=0){
                if(mSaveNewsList.contains(newsEntity)){
                    mSaveNewsList.remove(newsEntity);

                    mNewsInteractorImpl.saveInfomationToLocal();
                }
            }
        }
    }

    private void cleanSupTopIndex(NewsEntity newsEntity) {
        //从当前列表中移除该新闻，并清除其页码标记
        if (mNewsList == null || mNewsList.isEmpty()) {
            return;
        }
        // Membership and removal use NewsEntity equality, and the interactor clears the page flag
        // only for an item that was shown.
        if (!mNewsList.contains(newsEntity)) {
            return;
        }
        mNewsList.remove(newsEntity);
        mNewsInteractorImpl.deletePageNumFlag(newsEntity);
    }

    public void setStartkey(String mStartkey){
        // Delegates to the interactor; getRefreshInfomationType later reads this key to choose
        // incremental refresh.
        mNewsInteractorImpl.setStartkey(mStartkey);
    }


    public void resetParam(){
        // Requires start() to have created the interactor.
        mNewsInteractorImpl.resetParam();
    }

    public boolean isClearCache() {
        return isClearCache;
    }

    public void setClearCache(boolean clearCache) {
        isClearCache = clearCache;
    }
}
