/*
 * Shows a news article in a CurlWebView that NewsDetailPresenterImpl loads, and adds a rotating ad
 * banner fetched over HTTP. The web view goes either straight into a full-page layout
 * (initOriginalWebContent) or into the first row of a pull-to-refresh list (initNativeWebContent).
 * onCreate reads the intent extras, builds the views and list rows, gives the web view to the
 * presenter and asks it to load the page. The presenter then calls back through the NewsDetailView
 * methods to switch between the loading, error and content views. The ad request runs on OkHttp's
 * thread and stores the parsed model in a shared field, then signals a main-thread handler. Each
 * list scroll reports one of two position tags to the presenter.
 */
package com.cyralin.eastday.jswsch.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.adapter.NewsDetailAdapter;
import com.cyralin.eastday.jswsch.model.AdDetailMode;
import com.cyralin.eastday.jswsch.model.NewsDetailListInfo;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.pages.AdPage;
import com.cyralin.eastday.jswsch.presenter.NewsDetailPresenter;
import com.cyralin.eastday.jswsch.presenter.NewsDetailPresenterImpl;
import com.cyralin.eastday.jswsch.view.CurlWebView;
import com.cyralin.eastday.jswsch.view.NewsDetailSplitView;
import com.cyralin.eastday.jswsch.view.NewsDetailTitleView;
import com.cyralin.eastday.jswsch.view.NewsDetailWebViewView;
import com.cyralin.eastday.jswsch.view.RecyclerBannerView;
import com.cyralin.eastday.jswsch.view.RefreshFinishXListView;
import com.cyralin.eastday.jswsch.xlistview.XHeaderView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewsDetailHardwareActivity extends BaseXINActivity implements NewsDetailPresenter.NewsDetailView {
    private static final  long ANIM_SCALE_SHRINK = 40;
    private static final  long ANIM_SCALE_MAGNIFY = 350;
    private static int                ANIM_PIVOTX   = 100;
    private              NewsDetailPresenterImpl mPresenter;
    private CurlWebView mWebView;
    private LinearLayout mOriginalWebViewLayout;
    private LinearLayout mTitleLl;
    private NewsDetailTitleView mNewsDetailTitleView;
    private NewsDetailTitleView mNewsDetailTitleViewList;
    private LinearLayout mLoadErrorLayout;
    private ImageView    mIvNativeLoading;
    private ImageView    mLoadErrorIv;

    private TopNewsInfo mTopNewsInfo;
    private String      mType;
    private String      mFrom;
    private String      mIndex;
    private int         mPpreload;
    private String      mFromPushDialog;
    private AnimationDrawable anim;
    private RelativeLayout    mFrameNativecontent;
    private RelativeLayout    mRootLayout;
    /**
     * Starts true; only the scroll listener touches it, clearing it when the last visible row is
     * past index 7. No code here sets it back to true.
     */
    private boolean           mNeedUploadClick             = true; // 是否需要提交点击数据
    /**
     * Starts at WEBVIEW. The scroll listener may reassign it and sends it to the presenter on
     * every scroll callback.
     */
    private String            userPosition                 = WEBVIEW;
    // 回落位置
    private static final String WEBVIEW          = "newstextdidshow";
    // 从回落位置上滑出列表位置
    private static final String LIST             = "hotnewsdidshow";
    /**
     * The message code mHandler acts on to show the error layout with a decoded error image.
     */
    private static final int MSG_LOAD_ERROE = 1;

    private static Field     mFlingEndField;
    private static Method    mFlingEndMethod;

    static {
        // Runs once when the class loads and uses reflection to reach AbsListView's private fling
        // runnable and its endFling method. A lookup that fails on a given platform version lands
        // in the catch.
        try {
            // 获取惯性滑动的field、method
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
        } catch (Exception ex) {
            // Only the method is reset. If just the method lookup failed, mFlingEndField may still
            // hold the field.
            mFlingEndMethod = null;
        }
    }

    private RefreshFinishXListView     mLvNewsList;
    private NewsDetailSplitView        mNewsDetailSplitView;
    private NewsDetailWebViewView      mNewsDetailWebViewView;
    private NewsDetailAdapter          mNewsDetailAdapter;
    /**
     * Backing rows for the list. initXListView puts the web view holder at index 0 and the split
     * view at index 1, and the adapter gets this same list object.
     */
    private List<NewsDetailListInfo>   mNewsDetailListInfoList      = new ArrayList<NewsDetailListInfo>();
    private RecyclerBannerView banner_view;
    private LinearLayout       ll_ad;
    private OkHttpClient       client;
    private Gson               gson;
    private AdDetailMode       adDetailMode;
    /**
     * onDestroy sets this to false, so an initAd call still queued on the handler builds no banner
     * for a destroyed activity.
     */
    private boolean            isActivityRunning                    = true;
    /**
     * Mirrors the pull header's height: true while the header is pulled open (height above 0).
     * dispatchTouchEvent reads it to swallow new touches.
     */
    private boolean isHeadViewVisiable    = false;

    @Override
    public void loadTopNews(List<NewsEntity> newsEntityList) {

    }

    @Override
    public void onLoadError(int error) {
        // The first error decodes the image off the main thread and passes it to mHandler, which
        // shows the error layout. Once the background is set, later errors switch views at once.
        // The error code argument is not read.
        if (mLoadErrorIv.getBackground() == null) {
            // 加载背景图
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = getResources().getDrawable(R.drawable.load_network_error);
                    // The message is bound to mHandler, so the view changes run on the thread that
                    // created the activity, not this worker.
                    Message msg = mHandler.obtainMessage(MSG_LOAD_ERROE);
                    msg.obj = drawable;
                    msg.sendToTarget();

                }
            }).start();
        } else {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            mIvNativeLoading.setVisibility(View.GONE);
            mLoadErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOriginalPageLoadStart() {
        // Reverses the error state left by onLoadError: the web view is shown again and the error
        // layout hidden.
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        mLoadErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(int progress) {

    }

    @Override
    public void onOriginalLoadFinish() {
          mIvNativeLoading.setVisibility(View.GONE);
    }

    @Override
    public void showFabActionButton() {

    }

    @Override
    public void showTitleBarFunctionArea(int pushUserType) {
    }

    @Override
    public void hiddenTitleBarFunctionArea() {

    }

    @Override
    public void destroyWebView() {
        // Releases the web view held by the list's first-row holder before tearing down the
        // activity's own reference.
        if (mNewsDetailWebViewView != null) {
            mNewsDetailWebViewView.destroyWebView();
        }

        // On a second call the layout and web view are already null; the resulting exception is
        // caught and printed rather than crashing.
        try {
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            // The web view is detached from its parent before destroy().
            mOriginalWebViewLayout.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView.loadUrl("www.baidu.com");
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling these makes the mWebView null checks in the other callbacks skip the
            // destroyed view.
            mWebView = null;
            mOriginalWebViewLayout = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void updateTheme(int mode) {
        if (mNewsDetailAdapter !=null){
            mNewsDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        setNeedBackGesture(true);
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
        gson = new Gson();
        // The activity is passed both as context and as the view the presenter calls back.
        mPresenter = new NewsDetailPresenterImpl(this, this);

        // Order matters: initView reads mFromPushDialog and mPpreload, and the adapter takes
        // mTopNewsInfo, all set by initData. initView also creates mWebView, which presenter.init
        // needs.
        initData();
        initView();
        mPresenter.init(mWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Turns on hardware acceleration for the whole window, only on API 11 and above where
            // the flag exists.
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The page load is started before the ad request, so the ad never delays the article.
        mPresenter.doLoadWebPage();
        requestAd();

    }

    @Override
    public boolean onReviewArticleClick() {
        return true;
    }

    private void requestAd() {
        try {
            // Building the request (for example, from a malformed AD_URL) can throw; the outer
            // catch reports that as an ad error.
            Request request = new Request.Builder().get().url(Constants.AD_URL).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The handler only acts on RESULT_AD_OK, so failure messages leave the ad
                    // container hidden.
                    handler.sendEmptyMessage(Constants.RESULT_AD_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on OkHttp's worker thread. adDetailMode is written here and read later
                    // on the main thread by initAd.
                    String data = response.body().string();
                    // An error status or a body that is not the ad model leaves the ad hidden.
                    try {
                        adDetailMode = response.isSuccessful() ? gson.fromJson(data, AdDetailMode.class) : null;
                    } catch (JsonParseException e) {
                        adDetailMode = null;
                    }
                    handler.sendEmptyMessage(adDetailMode != null ? Constants.RESULT_AD_OK : Constants.RESULT_AD_ERROR);
                }

            });
        } catch (Exception e) {
            handler.sendEmptyMessage(Constants.RESULT_AD_ERROR);
        }

    }

    /**
     * Created on the main thread as an activity field. On a successful ad response it waits 2000
     * ms before building the banner.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.RESULT_AD_OK) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAd();
                    }
                }, 2000);
            }
        }
    };

    /**
     * 布局广告
     */
    private void initAd() {
        // Guards against building views after onDestroy, since the 2000 ms delay can outlast the
        // activity.
        if (isActivityRunning) {
            List<View> listAd = new ArrayList<>();
            // A null model, null data or empty data list leaves ll_ad hidden.
            if (adDetailMode != null && adDetailMode.getData() != null && adDetailMode.getData().size() != 0) {
                List<AdDetailMode.AdBean> data = adDetailMode.getData();
                // The banner always begins with a default AdPage, followed by at most two
                // data-backed pages. For example, 5 entries give 3 pages (default, entry 0, entry
                // 1), and 1 entry gives 2 pages.
                listAd.add(new AdPage(this));

                for (int i = 0; i < data.size(); i++) {
                    if (i == 2){
                        break;
                    }
                    listAd.add(new AdPage(this, data.get(i)));
                }
                ll_ad.setVisibility(View.VISIBLE);
                banner_view.setView(listAd);
                // Auto-play interval argument is 2500; stopAutoPlay in onDestroy ends it.
                banner_view.startAutoPlay(2500);
            }
        }
    }

    private void initData() {
        // Copies the launch extras into fields. mPpreload is taken from the TopNewsInfo object,
        // not from its own extra.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mTopNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
            mType = bundle.getString("type");
            mFrom = bundle.getString("from");
            mIndex = bundle.getString("index");
            mFromPushDialog = bundle.getString("from_push_dialog");
            mPpreload = mTopNewsInfo.getPreload();
        }
    }

    private void initView() {

        mOriginalWebViewLayout = (LinearLayout) findViewById(R.id.originalWebcontent);
        banner_view = (RecyclerBannerView)findViewById(R.id.banner_view);
        ll_ad = (LinearLayout)findViewById(R.id.ll_ad);
        // Hidden until initAd has at least one ad entry to show.
        ll_ad.setVisibility(View.GONE);
        mTitleLl = (LinearLayout) findViewById(R.id.layout_title_bar);
        mNewsDetailTitleView = new NewsDetailTitleView(this);
        mNewsDetailTitleView.whetherShowCloseBtn(mFromPushDialog, mPpreload);
        mNewsDetailTitleView.setNewsDetailTitleViewListener(mNewsDetailTitleViewListener);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Cleared first so the title bar holds only the new title view.
        mTitleLl.removeAllViews();
        mTitleLl.addView(mNewsDetailTitleView, titleLp);
        mLoadErrorLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        mLoadErrorIv = (ImageView) findViewById(R.id.iv_fail_laoding);

        mRootLayout = (RelativeLayout) findViewById(R.id.root_Layout);
        mIvNativeLoading = (ImageView) findViewById(R.id.iv_nativeLoading);
        mFrameNativecontent = (RelativeLayout) findViewById(R.id.nativecontent);
        // Initial state: loading indicator shown, error layout hidden, until the presenter reports
        // progress.
        mLoadErrorLayout.setVisibility(View.GONE);
        mIvNativeLoading.setVisibility(View.VISIBLE);
        // Created here but not attached. The presenter later places it through
        // initOriginalWebContent or initNativeWebContent.
        mWebView = new CurlWebView(this);
        mLoadErrorLayout.setOnClickListener(mOnClickListener);
        // All four swipe callbacks are empty, so direction detection triggers nothing here.
        setDirectionControlListener(new DirectionControlListener() {
            @Override
            public void leftSlide() {

            }

            @Override
            public void rightSlide() {

            }

            @Override
            public void upSlide() {

            }

            @Override
            public void downSlide() {

            }
        });
        initXListView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is paused first, then the web view.
        mPresenter.onPause();
        webviewPause();
    }

    @TargetApi(11)
    private void webviewPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @TargetApi(11)
    private void webviewResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @TargetApi(11)
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        webviewResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the presenter alone decides whether the page
        // closes.
        mPresenter.doBack();
    }

    @Override
    public void showCloseBtn() {
    }

    @Override
    public void setToFavorite() {

    }

    @Override
    public void setToUnFavorite() {

    }

    @Override
    public void showConfigSettingDialog() {
    }

    @Override
    public void showConfigShareDialog(boolean fromOutsideUrl) {

    }

    @Override
    public void showShareTipView(int pushUserType) {

    }

    @Override
    public void hiddenShareTipView(int pushUserType) {

    }

    @Override
    public void showReviewView() {

    }

    @Override
    public void initOriginalWebContent() {
        LinearLayout.LayoutParams originalWebViewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Focus is cleared before the layout's children are removed.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        // Emptied first so repeated calls do not add the web view twice to this layout.
        mOriginalWebViewLayout.removeAllViews();
        mOriginalWebViewLayout.addView(mWebView, originalWebViewparams);
        mOriginalWebViewLayout.setVisibility(View.VISIBLE);
        // Original mode hides the list container, the reverse of initNativeWebContent.
        mFrameNativecontent.setVisibility(View.GONE);

    }

    @Override
    public void initNativeWebContent() {
        if (mNewsDetailWebViewView != null) {
            // In native mode the web view lives in the list's first row, and the list container
            // replaces the full-page layout.
            mNewsDetailWebViewView.addWebView(mWebView);
        }
        mOriginalWebViewLayout.setVisibility(View.GONE);
        mLvNewsList.setVisibility(View.VISIBLE);
        mFrameNativecontent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativePageLoadStart() {
        mIvNativeLoading.setVisibility(View.VISIBLE);
        mLoadErrorLayout.setVisibility(View.GONE);
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        // The loading indicator's background is expected to be an AnimationDrawable. It is kept in
        // anim so onNativePageLoadFinish can stop the same instance.
        anim = (AnimationDrawable) mIvNativeLoading.getBackground();
        if (anim != null) {
            anim.start();
        }
    }

    @Override
    public void onNativePageLoadFinish() {
        // anim is null if the native load never started or the background was not set.
        if (anim != null) {
            anim.stop();
        }
        mIvNativeLoading.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a delayed initAd still in the handler queue builds nothing.
        isActivityRunning = false;
        mPresenter.onDestroy();
        // Stops the banner's auto-play started in initAd.
        banner_view.stopAutoPlay();
        ButterKnife.bind(this).unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setFontSize() {
        if (mNewsDetailAdapter != null) {
            mNewsDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 XListView
     */
    private void initXListView() {
        mLvNewsList = (RefreshFinishXListView) findViewById(R.id.listView);
        // Pull-to-refresh is enabled, but onRefresh finishes the activity, so pulling down closes
        // the page. Load-more is off.
        mLvNewsList.setPullRefreshEnable(true);
        mLvNewsList.setPullLoadEnable(false);
        mLvNewsList.setAutoLoadEnable(true);
        mLvNewsList.setXHeaderViewListener(mXHeaderViewListener);
        mLvNewsList.setOnScrollListener(mOnScrollListener);
        mLvNewsList.setXListViewListener(mIXListViewListener);
        // Emptied so the two fixed rows always sit at indexes 0 and 1.
        mNewsDetailListInfoList.clear();

        mNewsDetailWebViewView = new NewsDetailWebViewView(this);
        NewsDetailListInfo newsDetailListInfo = new NewsDetailListInfo();
        // Both rows use type 0; the adapter tells them apart by the view stored as the extra
        // object.
        newsDetailListInfo.setType(0);
        newsDetailListInfo.setExtraObj(mNewsDetailWebViewView);
        mNewsDetailListInfoList.add(0, newsDetailListInfo);

        mNewsDetailSplitView = new NewsDetailSplitView(this);
        newsDetailListInfo = new NewsDetailListInfo();
        newsDetailListInfo.setType(0);
        newsDetailListInfo.setExtraObj(mNewsDetailSplitView);
        mNewsDetailListInfoList.add(1, newsDetailListInfo);

        mNewsDetailAdapter = new NewsDetailAdapter(this, mNewsDetailListInfoList, mTopNewsInfo,
                mLvNewsList);
        mNewsDetailAdapter.setExpandClickListener(new NewsDetailAdapter.ExpandClickListener() {
            @Override
            public void onExpandClick() {
                // Expanding a row changes its height, so the whole list is redrawn.
                mNewsDetailAdapter.notifyDataSetChanged();
            }
        });
        mLvNewsList.setAdapter(mNewsDetailAdapter);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // dispatchMessage is overridden instead of handleMessage, and super runs first.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_ERROE:
                    Drawable loadError = null;
                    // Falls back to decoding on the main thread when the message carries no
                    // Drawable.
                    if (msg.obj != null && msg.obj instanceof  Drawable){
                        loadError  = (Drawable)msg.obj;
                    }else {
                        loadError = getResources().getDrawable(R.drawable.load_network_error);
                    }
                    // Setting the background makes later onLoadError calls take the direct branch.
                    mLoadErrorIv.setBackgroundDrawable(loadError);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                    mIvNativeLoading.setVisibility(View.GONE);
                    mLoadErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.ll_fail_laoding:
                    // Tapping the error layout shows the loading indicator and reloads. The error
                    // layout is hidden when the presenter reports a new load start.
                    mIvNativeLoading.setVisibility(View.VISIBLE);
                    mPresenter.doLoadWebPage();
                    break;
            }
        }
    };

    private NewsDetailTitleView.NewsDetailTitleViewListener mNewsDetailTitleViewListener = new NewsDetailTitleView.NewsDetailTitleViewListener() {
        @Override
        public void onBackClick() {
            mPresenter.doBack();
        }

        @Override
        public void onConfigSettingClick() {
            mPresenter.doConfigSetting();
        }
    };

    private RefreshFinishXListView.IXListViewListener mIXListViewListener = new RefreshFinishXListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh closes the page instead of reloading it.
            finish();
        }

        @Override
        public void onLoadMore() {

        }
    };

    private XHeaderView.XHeaderViewListener mXHeaderViewListener = new XHeaderView.XHeaderViewListener() {
        @Override
        public void onHeightChanger(int headerViewHeight) {
            // Any positive header height counts as visible; 0 or negative counts as hidden.
            if (headerViewHeight > 0){
                isHeadViewVisiable = true;
            }else {
                isHeadViewVisiable = false;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the header is open, ACTION_DOWN returns true without reaching any view, so no new
        // touch gesture starts. Other actions are dispatched normally.
        return (isHeadViewVisiable && ev.getAction() ==MotionEvent.ACTION_DOWN) || super.dispatchTouchEvent(ev);
    }

    /**
     * 记录滚动到过第几条
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
            // last is the index of the bottom visible row. For example, first=2 and count=4 give
            // last=5, so the position becomes LIST.
            int last = firstVisiableItem + visibleItemCount - 1;
            // With first=0 the position is always WEBVIEW, whatever the count.
            if ((last > 2) && (firstVisiableItem != 0)) {
                if ((last > 2) && (last <= 7)) {
                    userPosition = LIST;
                } else {
                    if (mNeedUploadClick) {
                        mNeedUploadClick = false;
                    }
                }
            } else {
                userPosition = WEBVIEW;
            }
            // Sent on every scroll callback, even when the value is unchanged.
            mPresenter.setUserPosition(userPosition);
        }
    };
}
