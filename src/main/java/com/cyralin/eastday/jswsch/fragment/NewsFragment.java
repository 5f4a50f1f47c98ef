/*
 * Shows one news channel's articles in a pull-to-refresh list and serves as the view for
 * NewsInfoPresenterImpl. The presenter is created and started in the constructor, asked for local
 * data once the view exists, and then calls back the show* methods with the results of full
 * refreshes, incremental refreshes and load-more. Each callback that changes content edits the
 * same mNewsList instance, which initView passes to the adapter and the preloading proxy, and then
 * notifies the adapter. XListView gestures are forwarded to the presenter. A yellow notify bar
 * slides in and out to show short messages. initView has to run before any callback that touches
 * the list views or the adapter.
 */
package com.cyralin.eastday.jswsch.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.DateUtil;
import com.cyralin.eastday.jswsch.Utils.NewsStick;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.SaveChannelInfo;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.presenter.PreLoadingProxy;
import com.cyralin.eastday.jswsch.presenter.impl.NewsInfoPresenterImpl;
import com.cyralin.eastday.jswsch.presenter.impl.NewsPresenter;
import com.cyralin.eastday.jswsch.view.LoadingView;
import com.cyralin.eastday.jswsch.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check that fragments need a no-argument constructor is suppressed because this class is
 * built only through the constructor that takes an Activity and a TitleInfo.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements NewsPresenter.View {

    @BindView(R.id.layout_notify)
    RelativeLayout mLayoutNotify;
    @BindView(R.id.news_fragment_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.listView)
    XListView mLvNewsList;
    @BindView(R.id.tv_notify)
    TextView mTvNotify;

    /**
     * 10 × 60 × 1000 = 600,000 ms. autoRefreshChangsIcon compares the time since the last refresh
     * against this value.
     */
    public static final long TEN_MINUTES = 10 * 60 * 1000;
    /**
     * Holds the last value given to setUserVisibleHint, which onCreateView passes on to
     * loadLocalData.
     */
    private boolean mIsVisible;

    /**
     * Created once in the constructor and never reassigned. Callbacks clear and refill this same
     * object, so the adapter built in initView sees every change.
     */
    private List<NewsEntity> mNewsList;
    private NewsInformationAdapter mAdapter;

    private Activity mActivity;
    private Map<String, String> clickMap = new HashMap<>();


    private View view;
    private NewsInfoPresenterImpl mNewsInfoPresenterImpl;
    private PreLoadingProxy mPreLoadingProxy;
    /**
     * Set to true when a pull or auto refresh starts, and back to false when the presenter reports
     * that the refresh finished, failed or came back empty.
     */
    private boolean isRefresh = false;
    /**
     * Lets newsTop move stick items only for the first load-more batch. Later batches are appended
     * unchanged.
     */
    private boolean mIsTop;
    private TextView tv_title_name;

    public static final int NORAML_REFRESH_STATUS = 0;//正常刷新状态
    public static final int GENTLY_REFRESH_STATUS = 1;//低调刷新状态
    private int mRefreshStatus;
    private int mSliptBarPosition;
    private Map<String, SaveChannelInfo> mSaveChannelMap = new HashMap<>();


    public TitleInfo getmTitleInfo() {
        return mTitleInfo;
    }

    private TitleInfo mTitleInfo;

    /**
     * The presenter gets this fragment as its view and starts at once. The view hierarchy does not
     * exist until onCreateView runs.
     */
    public NewsFragment(Activity context, TitleInfo info) {
        super();
        mTitleInfo = info;
        mNewsList = new ArrayList<>();
        mActivity = context;
        mNewsInfoPresenterImpl = new NewsInfoPresenterImpl(context, info, this);
        mNewsInfoPresenterImpl.start();
        isRefresh = false;
        mIsTop = false;


    }

    private AnimatorSet animatorSet;


    /**
     * The visibility hint can arrive before onCreateView. Screen-show reporting and the
     * refresh-state update therefore run only once view has been inflated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            mNewsInfoPresenterImpl.initStatisticalParams();
            if (view != null) {
                //新闻列表展示页,资讯页调用屏幕展示代码
                mNewsInfoPresenterImpl.onViewShow();
                autoRefreshChangsIcon();
                // If more than 40 of the list header is showing while no news is loaded, the
                // refresh state goes back to normal, overriding the gentle state that
                // autoRefreshChangsIcon may have just set.
                if (mLvNewsList.getHeadVisibleHeight() > 40) {
                    if (mNewsList == null || mNewsList.size() == 0) {
                        setRefreshState(NORAML_REFRESH_STATUS);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);
        view.setOnTouchListener(this);
        ButterKnife.bind(this, view);

        // Views and the adapter are set up before the presenter is asked for local data, so its
        // callbacks find the list ready to fill.
        initView();

        //加载本地数据
        mNewsInfoPresenterImpl.loadLocalData(mIsVisible);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // The ButterKnife-bound fields are assigned again by lookups on the same inflated view.
        // tv_title_name has no binding and is set only here.
        mLvNewsList = (XListView) view.findViewById(R.id.listView);
        mLayoutRoot = (RelativeLayout) view.findViewById(R.id.news_fragment_root);
        mLoadingView = (LoadingView) view.findViewById(R.id.loadingView);
        mTvNotify = (TextView) view.findViewById(R.id.tv_notify);
        mLayoutNotify = (RelativeLayout) view.findViewById(R.id.layout_notify);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

        tv_title_name.setText("推荐");

        //初始化列表
        mLvNewsList.setPullRefreshEnable(true);// 设置下拉刷新可用
        mLvNewsList.setAutoLoadEnable(true);// 设置到底部自动加载更多
        mLvNewsList.setIsLoadMoreInLastItem(false);
        // Loading more from the footer starts disabled. The presenter turns it on through
        // setListPullLoadEnable.
        setListPullLoadEnable(false);// 暂不允许加载底部

        mLvNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Runs on every scroll, so the footer is switched off again whenever the list is
                // empty.
                setIsShowFooterView();
            }
        });

        mLvNewsList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                String labelText = "";
                // Refresh times are stored per channel under "channel_refresh_time" plus the
                // channel type. The default 0 means there is no record, and in that case the
                // header label stays empty.
                long mLastRefreshTime = CacheUtils.getLong(UIUtils.getContext(), "channel_refresh_time" + mTitleInfo.getType(), 0);
                if (mLastRefreshTime != 0) {
                    labelText = UIUtils.getString(R.string.dragdown_last_refresh_time) + DateUtil.transferToRefreshTime(mLastRefreshTime);
                }
                mLvNewsList.setRefreshTime(labelText);
                mNewsInfoPresenterImpl.refreshInformationList();
                // The list jumps back to the top after the refresh request, so the refreshed items
                // are shown from the beginning.
                mLvNewsList.setSelection(0);
                isRefresh = true;
            }

            @Override
            public void onLoadMore() {
                mNewsInfoPresenterImpl.loadMore();
            }
        });

        mAdapter = new NewsInformationAdapter(mActivity, mTitleInfo, mNewsList);
        mLvNewsList.setAdapter(mAdapter);

        // The proxy is created only once, even if the view is rebuilt. It is then pointed at the
        // current list view.
        if (mPreLoadingProxy == null) {
            mPreLoadingProxy = new PreLoadingProxy();
        }
        mPreLoadingProxy.setOnDownloadHtmlListener(mLvNewsList, mNewsList);
    }

    /**
     * 当新闻集合为空时，不显示底部加载更多
     */
    private void setIsShowFooterView() {
        // This can only turn loading more off. Turning it back on is left to
        // setListPullLoadEnable.
        if ((mNewsList == null || mNewsList.size() == 0) && mLvNewsList.getPullLoadEnable()) {
            mLvNewsList.setPullLoadEnable(false);
        }
    }

    /**
     * Plays three chained animations on the bar's y position: slide down over 300 ms, hold for 600
     * ms, slide up over 300 ms, about 1.2 s in all. For example, a bar 120 high moves from y =
     * -120 to 0, stays at 0, then returns to -120.
     */
    @Override
    @TargetApi(14)
    public void showNotifyLayout(String message) {
        mTvNotify.setText(message);
        mLayoutNotify.setBackgroundColor(UIUtils.getColor(R.color.dragdown_bg_yellow_day));
        mTvNotify.setTextColor(UIUtils.getColor(R.color.dragdown_font_yellow_day));
        ViewHelper.setAlpha(mLayoutNotify, 0.9f);

        // Cancelling a set that is still running fires onAnimationCancel, which hides the bar
        // before the new set starts.
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // The height is read when the method is called. If the bar has not been measured yet, the
        // height is 0 and the bar appears and disappears at y = 0 without sliding.
        PropertyValuesHolder pvhYDown = PropertyValuesHolder.ofFloat("y", -mLayoutNotify.getHeight(), 0);
        PropertyValuesHolder pvhYMid = PropertyValuesHolder.ofFloat("y", 0, 0);
        PropertyValuesHolder pvhYUp = PropertyValuesHolder.ofFloat("y", 0, -mLayoutNotify.getHeight());
        ObjectAnimator animatorDown = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, pvhYDown);
        ObjectAnimator animatorMid = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, pvhYMid);
        ObjectAnimator animatorUp = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, pvhYUp);
        animatorDown.setDuration(300);
        animatorMid.setDuration(600);
        animatorUp.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutNotify.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Down plays first, then mid, then up. The listener is attached to the whole set, so the
        // bar is visible from the first phase until the last one ends.
        animatorSet.play(animatorMid).after(animatorDown);
        animatorSet.play(animatorUp).after(animatorMid);
        animatorSet.start();
    }

    @Override
    public void showFinishRefresh(String message) {
        mLvNewsList.showNotifyText(true, message);
        mLvNewsList.stopRefresh();
        isRefresh = false;
        setRefreshState(NORAML_REFRESH_STATUS);
    }

    @Override
    public void showRefreshAllError() {
        // The no-network view is shown only when there is nothing to display. Otherwise the old
        // articles stay on screen.
        if (mNewsList == null || mNewsList.size() == 0) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.onNonetwork();
        }
        isRefresh = false;
        setRefreshState(NORAML_REFRESH_STATUS);
    }

    @Override
    public void showRefreshAllEmpty(boolean isShowLoadingView) {
        mAdapter.notifyDataSetChanged();
        if (isShowLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.onNonetwork();
        }
        isRefresh = false;
        setRefreshState(NORAML_REFRESH_STATUS);
    }

    @Override
    public void showRefreshAllComplete(List<NewsEntity> list) {
        mNewsList.clear();
        mNewsList.addAll(Utils.filterNews(list));
        // A full reload resets the split bar to position 0 before the adapter redraws.
        mAdapter.setSplitBarPosition(0);
        mAdapter.notifyDataSetChanged();
        mLoadingView.onLoadingSucess();
    }

    @Override
    public void showLoadMoreError() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreEmpty() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreComplete(List<NewsEntity> list) {
        // The stick items from the first batch are moved to the front before the rest of the
        // filtered batch is appended.
        newsTop(Utils.filterNews(list));
        mNewsList.addAll(Utils.filterNews(list));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only on the first call. NewsStick.getSupIndex gives a count sup. That many items are
     * taken off the front of list, their index is set to 0, and each is inserted at position i in
     * mNewsList unless it is already there. For example, with sup = 2 and a batch A, B, C, A goes
     * to slot 0 and B to slot 1.
     */
    private void newsTop(List<NewsEntity> list) {
        if (mIsTop == false) {
            mIsTop = true;
            int sup = NewsStick.getSupIndex(list);
            if (sup != 0) {
                for (int i = 0; i < sup; i++) {
                    // Each removal takes index 0 because the front item shifts forward after every
                    // removal. A skipped duplicate is still removed from list.
                    NewsEntity news = list.remove(0);
                    if (null != news) {
                        news.setIndex(0);
                    }
                    if (!mNewsList.contains(news)) {
                        mNewsList.add(i, news);
                    }
                }
            }
        }
    }

    @Override
    public void showRefreshAddError() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRefreshAddEmpty() {
        if (mNewsList != null && mNewsList.size() > 0) {
            for (int i = 0; i < mNewsList.size(); i++) {
                // Removes only the first item whose type is WEATHER_FLAG. The break also stops the
                // loop from walking on over indexes that shifted after the removal.
                if (NewsFragment.WEATHER_FLAG.equals(mNewsList.get(i).getType())) {
                    mNewsList.remove(i);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean haveNews() {
        return mNewsList != null && mNewsList.size() > 0;
    }

    @Override
    public void showRefreshAddComplete(List<NewsEntity> list) {
        mNewsList.clear();
        mNewsList.addAll(Utils.filterNews(list));
        // The adapter is notified only if initView has created it.
        if (isNewInfoAdapterAlive()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadDataComplete(List<NewsEntity> list) {
        mNewsList.clear();
        mNewsList.addAll(Utils.filterNews(list));
        mLoadingView.onLoadingSucess();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListPullLoadEnable(boolean enable) {
        mLvNewsList.setPullLoadEnable(enable);
    }

    @Override
    public void showLoadDataError() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.onFailur();
    }

    @Override
    public boolean isNewInfoAdapterAlive() {
        return mAdapter != null;
    }

    @Override
    public void showFinishLoadMore() {
        mLvNewsList.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startAutoRefresh() {
        // A refresh that is already being pulled is not started twice. The call is posted so that
        // autoRefresh runs in a later message on the loading view's UI thread, after the loading
        // state has been set.
        if (!mLvNewsList.isPullRefreshing()) {
            this.isRefresh = true;
            mLoadingView.onLoading();
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLvNewsList.autoRefresh();
                }
            });
        }

    }

    @Override
    public void startAutoRefresh(final String startKey) {
        this.isRefresh = true;
        mLoadingView.onLoading();
        // Unlike the no-argument version, this one does not check isPullRefreshing. The start key
        // is given to the presenter right before autoRefresh, so the refresh it triggers uses that
        // key.
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsInfoPresenterImpl.setStartkey(startKey);
                mLvNewsList.autoRefresh();
            }
        }, 0);
    }

    public long withLastRefreshTime() {
        return CacheUtils.getLong(UIUtils.getContext(), "channel_refresh_time" + mTitleInfo.getType(), 0);
    }

    /**
     * With no stored time the last value is 0, so the difference equals the current epoch time.
     * That is far above TEN_MINUTES, so a recommended channel that has never refreshed counts as
     * stale.
     */
    public long withLastRefreshTimeDifference() {
        long currentSystemTime = System.currentTimeMillis();
        long mLastRefreshTime = withLastRefreshTime();
        return currentSystemTime - mLastRefreshTime;
    }

    /**
     * For the recommended channel the state only ever moves to gentle here. A recent refresh
     * leaves the current state as it is.
     */
    public void autoRefreshChangsIcon() {
        // 推荐频道超过十分钟未刷新时切换为低调刷新状态，其他频道恢复正常状态
        if (isRecommendPage(mTitleInfo)) {
            if (withLastRefreshTimeDifference() >= TEN_MINUTES) {
                setRefreshState(GENTLY_REFRESH_STATUS);
            }
        } else {
            setRefreshState(NORAML_REFRESH_STATUS);
        }

    }


    @Override
    public void doRefresh() {
        startAutoRefresh();
    }

    @Override
    public void setPresenter(NewsPresenter.Presenter presenter) {

    }

    /**
     * Tapping the loading view, for example after a failure, retries with an auto refresh.
     */
    @OnClick(R.id.loadingView)
    void onReLoadClick() {
        startAutoRefresh();
    }


    public void setRefreshState(int refreshState) {
        mRefreshStatus = refreshState;
    }

    public static final String WEATHER_FLAG = "weather_flag";


    /**
     * A channel counts as recommended only when its name is not empty and its type is exactly
     * "toutiao".
     */
    private boolean isRecommendPage(TitleInfo bean) {
        boolean result = false;
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            if ("toutiao".equals(bean.getType())) {
                result = true;
            }
        }
        return result;
    }

}
