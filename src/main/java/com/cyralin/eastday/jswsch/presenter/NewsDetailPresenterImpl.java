/*
 * Drives a news detail screen that shows one article in a CurlWebView, either as HTML prepared in
 * the app (preload) or by loading the article URL, and handles page callbacks through a JavaScript
 * bridge. init must run first: it reads the TopNewsInfo from the launching intent, derives the
 * URLs and the preload choice, installs the WebView clients and the bridge, and creates the
 * Handler that later work goes through. doLoadWebPage prepares HTML on a worker thread and posts
 * back to that Handler, which calls loadWebPage to pick a load type with getLoadType. Readiness
 * signals from layout height and load progress meet in onDomReady, which posts HANDLE_READY once
 * to finish loading and inject the content, image and theme scripts.
 */
package com.cyralin.eastday.jswsch.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.AppUtil;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.DoubleClickUtil;
import com.cyralin.eastday.jswsch.Utils.ETutil;
import com.cyralin.eastday.jswsch.Utils.HtmlUtils;
import com.cyralin.eastday.jswsch.Utils.NetworkUtils;
import com.cyralin.eastday.jswsch.Utils.RunningActivityManagerUtil;
import com.cyralin.eastday.jswsch.Utils.StringUtils;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.Utils.javascript.JavaScriptHelper;
import com.cyralin.eastday.jswsch.Utils.javascript.JavaScriptInterface;
import com.cyralin.eastday.jswsch.common.FlexoSubscriber;
import com.cyralin.eastday.jswsch.common.newdetail.NewsDetailPageDataProvider;
import com.cyralin.eastday.jswsch.io.FileUtils;
import com.cyralin.eastday.jswsch.model.Image;
import com.cyralin.eastday.jswsch.model.NewsDetailStaisticsModel;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.presenter.retrofit.NetUtils;
import com.cyralin.eastday.jswsch.view.CurlWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state crosses three threads: the UI thread, the worker started by doLoadWebPage (writes
 * mSourceHtmlData and mHtmlData), and the bridge thread that runs NewsDetialJavaScriptInterface
 * (writes mShareContent, mShareImageUrl and mWebImageList).
 */
public class NewsDetailPresenterImpl implements NewsDetailPresenter.Presenter {

	/**
	 * JavaScript 交互对象
	 */
	private JavaScriptHelper mJavaScriptHelper;

	/**
	 * 白天和晚上的状态
	 */
	public static final int MODE_NIGHT = 0;
	/**
	 * MODE_DAY is the mode passed to preparedHtmlLoadData and the first updateTheme call; the
	 * injected theme script reports '1', which equals MODE_DAY.
	 */
	public static final int MODE_DAY = 1;

	private static final int TYPE_FAVORITE = 0;
	private static final int TYPE_UNFAVORITE = 1;
	private static final int TYPE_FAVORITE_FOR_GUIDE = 2;

	/**
	 * 新闻详情user的position
	 */
	private String userPosition;

	private static final String TYPE_NEWS_URL0 = Constants.NEWS_PAGE_URL;
	private static final String TYPE_NEWS_URL1 = Constants.NEWS_VIDEO_URL;
	private static final String TYPE_NEWS_URL0_HTTPS = Constants.NEWS_PAGE_URL.replaceFirst("^http:", "https:");
	private static final String TYPE_NEWS_URL1_HTTPS = Constants.NEWS_VIDEO_URL.replaceFirst("^http:", "https:");

	/**
	 * Matched with endsWith, which is case sensitive, so a URL ending in ".JPG" is not typed as an
	 * image.
	 */
	private static final String IAMGE_SUFFIXS0 = ".jpeg";
	private static final String IMAGE_SUFFIXS1 = ".jpg";
	private static final String IMAGE_SUFFIXS2 = ".png";
	private static final String IMAGE_SUFFIXS3 = ".gif";

	/**
	 * Tags returned by matchUrlType; they are only compared for equality, so the numbers carry no
	 * order.
	 */
	private static final int URL_TYPE_NONE = 1;
	private static final int URL_TYPE_OUTSIDE = 0;
	private static final int URL_TYPE_NEWS = 2;
	private static final int URL_TYPE_ERROR = -1;
	private static final int URL_TYPE_IMAGE = 5;

	/**
	 * Cache key read in init into mNeedProcessPageClick, defaulting to true when nothing is
	 * stored.
	 */
	private static final String NEED_SHOW_SHARE_TIP = "needShowSharTip";
	/**
	 * Values returned by getLoadType and dispatched by the switch in loadWebPage.
	 */
	private static final int LOAD_TYPE_ERROR = -1;
	private static final int LOAD_TYPE_DATA_IMMEDIATE = 0;
	private static final int LOAD_TYPE_DATA_AFTER_GET_DATA = 1;
	private static final int LOAD_TYPE_URL = 2;
	private static final int LOAD_TYPE_OFFLINE = 3;
	private static final int LOAD_TYPE_IMAGE_NEWS = 8;

	public static final int HANDLE_IMAGEGALLERY = 0;// js交互点击图片

	public static final int HANDLE_THEME = 1;// js交互设置的night mode

	public static final int HANDLE_TIMER = 2;// 用来处理提示指引倒计时

	/**
	 * resize sends this code, but the Handler's switch has no case for it, so such messages end in
	 * the default branch.
	 */
	public static final int HANDLE_RESIZE = 4;// js交互页面高度变化

	public static final int HANDLE_READY = 5;// 页面加载就绪

	public static final int HANDLE_PREWEBDATA = 6;// 页面数据准备完成后加载页面

	public static final String LOADTOMAIN = "loadToMain";// topnews列表中加载更多项的类型

	private NewsDetailStaisticsModel statisticsInfo;
	/**
	 * 当前Activity
	 */
	private Activity mActivity;
	/**
	 * 管理正文缓存和请求网络
	 */
	private NewsDetailPageDataProvider pageDataProvider;
	private NewsDetailPresenter.NewsDetailView mNewsDetailView;

	/**
	 * webView
	 */
	private CurlWebView mWebView;
	/**
	 * 页面Html数据
	 */
	private String mHtmlData;
	/**
	 * 原始页面Html数据
	 */
	private String mSourceHtmlData;

	/**
	 * 主跳转页面topNew的列表
	 */
	private List<NewsEntity> mTopNewsInfoList;

	/**
	 * 新闻原始URL
	 */
	private String mOriginalUrl;

	/**
	 * 主跳转页面的新闻信息
	 */
	private TopNewsInfo mTopNewsInfo;
	/**
	 * 当前页面的图片列表信息
	 */
	private List<Image> mWebImageList = new ArrayList<>();

	/**
	 * Highest load progress below 100 seen so far; doLoadWebPage's timeout check treats 0 as
	 * "nothing has started loading yet".
	 */
	private int mCurLoadingProgress = 0;

	/**
	 * Set only at the very end of init; until then getLoadType returns LOAD_TYPE_ERROR.
	 */
	private boolean mInitSucessed = false;

	/**
	 * Set by onPageStarted and cleared by onLoadFinish and onReceivedError; loadWebPage does
	 * nothing while it is true.
	 */
	private boolean mIsLoading = false;

	private boolean mLoadThemJsFinish = false;

	private boolean mNeedProcessPageClick = false;

	private boolean mCanHidenShareTip = false;

	/**
	 * Starts as canPreload() and is cleared when loading falls back to the URL or fails; progress
	 * handling, onLoadFinish, doBack, theme and image scripts all branch on it.
	 */
	private boolean mCanPreLoad = false;

	private boolean canLoadThemJs = false;

	/**
	 * 当前页面是否可以调用NewsDetail接口
	 */
	private volatile boolean mBridgeEnabled = true;

	/**
	 * The URL given to the WebView in URL mode; onPageStarted keeps the bridge on for exactly this
	 * URL even when matchUrlType calls it an outside page.
	 */
	private String mLoadingUrl;
	private String mClearUrl;

	private Dialog dialog;
	private View view_dialog;

	private int isTuJi;
	private String mShareContent;
	private String mWebPageTitle;
	private String mShareUrl;
	private String mShareImageUrl;
	private int mPagNum;
	private String mSearchKey;
	private String mSupTop;
	private String mIndex;
	private String mType;
	/**
	 * 新闻来源
	 */
	private String mFrom;
	private String picNumber;
	/**
	 * Created in init on the calling thread's Looper; the worker thread and the bridge post to it,
	 * and after onDestroy sets it to null every post is skipped by its null check.
	 */
	private Handler mProcessHanlder;

	/**
	 * 页面是否已就绪
	 */
	private boolean mOnDomReady = false;

	/**
	 * Retries left for PreLoadSubscriber: preLoad runs again before each decrement, so with 3 a
	 * fourth failure is the one that reports ERROR_TYPE_PRELOAD.
	 */
	private int mReconnectCount = 3;// 断线重连次数

	/**
	 * The layout listener treats the page as ready once the WebView measures taller than this.
	 */
	private int mScreenHeight;

	/**
	 * Only stores collaborators and measures the screen; the intent is read later in init.
	 */
	public NewsDetailPresenterImpl(Activity activity, NewsDetailPresenter.NewsDetailView newsDetailView) {
		mActivity = activity;
		mNewsDetailView = newsDetailView;
		statisticsInfo = new NewsDetailStaisticsModel(activity.getApplicationContext());
		pageDataProvider = NewsDetailPageDataProvider.getInstance(activity.getApplicationContext());
		mTopNewsInfoList = new ArrayList<>();
		mScreenHeight = Utils.getScreenHeight(mActivity);
		// A reported height of, say, 150 becomes 200, so the readiness threshold never drops below
		// 200 pixels.
		if (mScreenHeight < 200) {
			mScreenHeight = 200;
		}
	}

	/**
	 * Copies intent extras into fields; search words, page number and suptop are taken only when a
	 * TopNewsInfo is present, otherwise they keep their defaults.
	 */
	private void initData() {
		Intent intent = mActivity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			mTopNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
			mType = bundle.getString("type");
			mFrom = bundle.getString("from");
			mIndex = bundle.getString("index");
			if (mTopNewsInfo != null) {
				mSupTop = mTopNewsInfo.getSuptop();
				mPagNum = mTopNewsInfo.getPgnum();
				mSearchKey = mTopNewsInfo.getSearchwords();
			}
		}
	}

	public void init(CurlWebView webView) {
		// initData runs before the null check and preparedData because the URLs and preload choice
		// are all derived from mTopNewsInfo; returning here leaves mInitSucessed false, so any
		// later load reports LOAD_TYPE_ERROR.
		initData();
		if (webView == null) {
			return;
		}
		preparedData();
		// The view is set up for native content when preloading and for the original web page
		// otherwise.
		if (mCanPreLoad) {
			if (mNewsDetailView != null) {
				mNewsDetailView.initNativeWebContent();
			}
		} else {
			if (mNewsDetailView != null) {
				mNewsDetailView.initOriginalWebContent();
			}
		}

		if (mTopNewsInfo != null) {
			mWebPageTitle = mTopNewsInfo.getTopic();
		}

		mWebView = webView;

		ViewTreeObserver vto = mWebView.getViewTreeObserver();
		// One of the readiness signals: the first layout where the WebView is taller than
		// mScreenHeight calls onDomReady and removes the listener so it fires once; the removal
		// method is chosen by API level because removeOnGlobalLayoutListener exists only from
		// Jelly Bean.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int measuredHeight = mWebView.getMeasuredHeight();
				if (measuredHeight > mScreenHeight) {
					onDomReady();
					ViewTreeObserver observer = mWebView.getViewTreeObserver();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						observer.removeGlobalOnLayoutListener(this);
					} else {
						observer.removeOnGlobalLayoutListener(this);
					}
				}
			}
		});
		// Settings are applied before the clients and the bridge are attached.
		mWebView.defaultSettings();
		mWebView.suitLowDevice();
		mWebView.setWebViewClient(mNewsDetailWebViewClient);
		mWebView.setWebChromeClient(mNewsDetailWebChromeClient);
		mNewsDetailJavaScriptInterface = new NewsDetialJavaScriptInterface();
		// Registered under the name "NewsDetail", which is the window.NewsDetail object every
		// injected script calls back into.
		mJavaScriptHelper = new JavaScriptHelper(mNewsDetailJavaScriptInterface, "NewsDetail");
		mJavaScriptHelper.addJavascriptInterface(mWebView);
		// A Handler built without a Looper uses the current thread's Looper, so init must be
		// called on a thread that has one; bridge callbacks come here so that WebView and view
		// calls happen on that thread.
		mProcessHanlder = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
					case HANDLE_IMAGEGALLERY:
						if (mWebImageList == null || mWebImageList.size() == 0) {
							return;
						}

						// arg1 is the index that the click script gave the img element inside
						// #content, and it is used as an index into mWebImageList, which may hold
						// fewer images (only those in figures). In no-image mode without WiFi
						// (network state 1), the first tap swaps in the original source and asks
						// the page's replace() to redraw it.
						final int id = msg.arg1;
						// 无图模式且非WiFi下，点击图片时替换为原图
						boolean imageMode = CacheUtils.getBoolean(UIUtils.getContext(), "image_mode", false);
						boolean isWiFiAvailable = NetworkUtils.getNetworkState(UIUtils.getContext()) == NetworkUtils.NETWORK_WIFI;

						// The id check guards the index mismatch: with five img elements but three
						// figure images, taps on ids 3 and 4 are ignored.
						if (imageMode && !isWiFiAvailable && id < mWebImageList.size()) {
							if (!mWebImageList.get(id).isShowNoImage()) {
								mWebImageList.get(id).setShowNoImage(true);
								mWebImageList.get(id).setSrc(mWebImageList.get(id).getOriginal_src());
								mWebView.loadUrl("javascript:replace('" + id + "')");
							}
						}
						break;
					// arg1 is the mode the page sent through updateTheme, already parsed to an
					// int.
					case HANDLE_THEME:
						if (mNewsDetailView != null) {
							mNewsDetailView.updateTheme(msg.arg1);
						}

						break;
					case HANDLE_TIMER:
						mCanHidenShareTip = true;
						break;
					// Posted by doLoadWebPage's worker after HTML preparation, so loadWebPage runs
					// on the Handler thread where the WebView is touched.
					case HANDLE_PREWEBDATA:
						loadWebPage();
						break;
					// Finish callbacks run before the scripts; in preload mode the image step
					// reads mHtmlData, which is filled by then.
					case HANDLE_READY:
						onLoadFinish();
						loadJsToGetWebContent();
						loadJsToProcessImageGallery();
						loadJsToChangeTheme();
						break;
					default:
						break;
				}
			}

		};

		if (mNewsDetailView != null) {
			mNewsDetailView.updateTheme(MODE_DAY);
		}

		if (mNewsDetailView != null) {
			mNewsDetailView.hiddenTitleBarFunctionArea();
		}

		// Defaults to true when the key has never been stored.
		mNeedProcessPageClick = CacheUtils.getBoolean(mActivity.getApplicationContext(), NEED_SHOW_SHARE_TIP, true);

		// Set last, so an init that returned early never enables loading.
		mInitSucessed = true;
	}

	private void preparedData() {
		// Order matters: the clean URL and loading URL are built from mOriginalUrl, and canPreload
		// needs mFrom and mTopNewsInfo from initData.
		mOriginalUrl = getOriginalUrl();
		mClearUrl = StringUtils.getCleanUrl(mOriginalUrl);
		mLoadingUrl = createLoadingUrl();
		mCanPreLoad = canPreload();
	}

	/**
	 * Returns an empty string when there is no TopNewsInfo, which makes createLoadingUrl return ""
	 * and getLoadType return LOAD_TYPE_ERROR.
	 */
	private String getOriginalUrl() {
		String url = "";
		if (mTopNewsInfo != null) {
			url = mTopNewsInfo.getUrl();
		}
		return url;
	}

	/**
	 * Three cases: empty URL gives "", a URL outside the news prefixes is used as is, and a news
	 * URL gets statistics parameters appended.
	 */
	private String createLoadingUrl() {
		String assembledUrl = null;
		if (TextUtils.isEmpty(mOriginalUrl)) {
			return "";
		} else if (!isMiniEastday(mOriginalUrl)) {
			return mOriginalUrl;
		} else {
			boolean needIme = true;
			// Any occurrence of the substring counts, so a URL whose path contains "time" also
			// sets needIme to false.
			if (mOriginalUrl.contains("ime")) {
				needIme = false;
			}
			statisticsInfo = new NewsDetailStaisticsModel(mActivity.getApplicationContext());
			String paramString = statisticsInfo.getWebLoadingParams(mIndex, mType, mTopNewsInfo, needIme);
			assembledUrl = StringUtils.assembleUrlAndParams(mOriginalUrl, paramString);
		}
		return assembledUrl;
	}

	/**
	 * Offline articles always preload; otherwise preload 1 or 2 means true, and 0, any other
	 * value, or no TopNewsInfo means false.
	 */
	private boolean canPreload() {
		if (mTopNewsInfo != null) {
			if (mFrom.equals("offLine")) {
				return true;
			}
			int preload = mTopNewsInfo.getPreload();
			switch (preload) {
				case 0:// not pre-load
					return false;
				case 1:// native load
					return true;
				case 2:// compatible mode
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * 加载出错时清空页面内容
	 *
	 * @param webView
	 */
	private void loadToBlankPage(WebView webView) {
		// Loading a javascript: URL clears the body in place without navigating away.
		webView.loadUrl("javascript:document.body.innerHTML=''");
	}

	/**
	 * 判断页面标题是否为加载错误页
	 */
	private boolean judeLoadError(String title) {
		// A title equal to the localized error string, or to "Webpage not available" in any letter
		// case, counts as a load error.
		String webviewNoLoad = mActivity.getResources().getString(R.string.can_not_find_webview);
		String webviewNoLoad1 = "Webpage not available";
		return webviewNoLoad.equals(title) || webviewNoLoad1.equalsIgnoreCase(title);
	}

	private NewsDetailWebViewClient mNewsDetailWebViewClient = new NewsDetailWebViewClient();

	private class NewsDetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			int type = matchUrlType(url);
			switch (type) {
				case URL_TYPE_OUTSIDE:
					loadOutsideUrl(url);
					break;
				case URL_TYPE_NEWS:
					redirectToNewsDetail(url);
					break;
				case URL_TYPE_NONE:
					break;
				case URL_TYPE_ERROR:
					break;
				case URL_TYPE_IMAGE:
					view.stopLoading();
					break;
				default:
					break;

			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bridge stays on for news pages, non-http and empty URLs, and the exact loading
			// URL; an outside page reached through a link starts with it off, so its scripts'
			// NewsDetail calls return early.
			mBridgeEnabled = matchUrlType(url) != URL_TYPE_OUTSIDE || TextUtils.equals(url, mLoadingUrl);
			if (!mCanPreLoad && mNewsDetailView != null) {
				mNewsDetailView.onOriginalPageLoadStart();
			}
			mIsLoading = true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mIsLoading = false;
			// In preload mode an error still ends the native loading state and shows the review
			// view; otherwise the view gets a WebView error.
			if (mCanPreLoad) {
				if (mNewsDetailView != null) {
					mNewsDetailView.onNativePageLoadFinish();
					mNewsDetailView.showReviewView();
				}
			} else {
				mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_WEBVIEW_RECEIVED_ERROR);
			}

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling refuses the load of any page with a certificate error.
			handler.cancel();
		}
	}


	private WebChromeClient mNewsDetailWebChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Reports only rising values below 100: a sequence 30, 60, 45, 100 reports 30 and 60
			// and drops 45 and 100.
			if (newProgress != 100 && newProgress >= mCurLoadingProgress) {
				mCurLoadingProgress = newProgress;

				if (mNewsDetailView != null) {
					mNewsDetailView.onLoading(mCurLoadingProgress);
				}
			}
			// Original pages count as ready at 70 percent; preloaded pages wait for 100 plus 500
			// ms; offline pages rely on the layout listener alone. onDomReady ignores calls after
			// the first.
			if (newProgress >= 70 && !mCanPreLoad && !mFrom.equals("offLine")) {
				onDomReady();
			} else if (newProgress >= 100 && mCanPreLoad && !mFrom.equals("offLine")) {
				if (mProcessHanlder != null) {
					// 延迟500毫秒后再处理页面就绪
					mProcessHanlder.postDelayed(new Runnable() {

						@Override
						public void run() {
							onDomReady();
						}
					}, 500);
				}
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// An error title blanks the page and reports the error; otherwise the first title
			// received is kept only when the TopNewsInfo gave no topic.
			if (judeLoadError(title)) {
				loadToBlankPage(view);
				if (mNewsDetailView != null) {
					mNewsDetailView.hiddenTitleBarFunctionArea();
					mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_ERROR_BY_TITLE);
				}
			} else if (TextUtils.isEmpty(mWebPageTitle)) {
				mWebPageTitle = title;
			}
		}
	};

	/**
	 * Methods run on the WebView's bridge thread, and each returns early when mBridgeEnabled is
	 * off; view work is posted to mProcessHanlder, while content and image data are written
	 * straight into fields.
	 */
	class NewsDetialJavaScriptInterface implements JavaScriptInterface {

		@JavascriptInterface
		public void getImageInfo(String imgInfo) {
			if (!mBridgeEnabled) {
				return;
			}
			parseImageInfoString(imgInfo);
		}

		@JavascriptInterface
		public void updateTheme(String mode) {
			if (!mBridgeEnabled) {
				return;
			}
			Message msg = Message.obtain();
			msg.what = HANDLE_THEME;
			// Integer.parseInt throws NumberFormatException when the page passes a non-numeric
			// mode; the same holds for the id in showImageGallery and the type in openNews.
			msg.arg1 = Integer.parseInt(mode);
			if (mProcessHanlder != null) {
				mProcessHanlder.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void showImageGallery(String id) {
			if (!mBridgeEnabled) {
				return;
			}
			Message msg = Message.obtain();
			msg.what = HANDLE_IMAGEGALLERY;
			msg.arg1 = Integer.parseInt(id);
			if (mProcessHanlder != null) {
				mProcessHanlder.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void resize(final float height) {
			if (!mBridgeEnabled) {
				return;
			}
			Message msg = Message.obtain();
			msg.what = HANDLE_RESIZE;
			// The cast truncates, so a height of 1234.7 becomes 1234.
			msg.arg1 = (int) height;
			if (mProcessHanlder != null) {
				mProcessHanlder.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void openNews(String url, String type) {
			if (!mBridgeEnabled) {
				return;
			}
			// Opens the linked article with the type the page supplied and the current article's
			// clean URL.
			NewsDetailRedirectHelper.redirectToNewsDetail(mActivity, url, Integer.parseInt(type), mClearUrl,
					"newsDetailNews");
		}

		@JavascriptInterface
		public void getWebContent(String jcontent) {
			if (!mBridgeEnabled) {
				return;
			}
			mShareContent = jcontent;
		}

	}

	private NewsDetialJavaScriptInterface mNewsDetailJavaScriptInterface;

	/**
	 * 处理点击
	 */
	public void doConfigSetting() {
		if (mNewsDetailView != null) {
			// Uses canPreload() rather than mCanPreLoad, so a preloaded article that fell back to
			// a URL load still gets the settings dialog.
			if (canPreload()) {
				mNewsDetailView.showConfigSettingDialog();
			} else {
				if (isMiniEastday(mWebView.getUrl())) {
					mNewsDetailView.showConfigShareDialog(false);
				} else {
					// true for pages outside the news pages.
					mNewsDetailView.showConfigShareDialog(true);
				}
			}
		}
	}

	public void doBack() {
		// Web history is used only for pages not preloaded, or preloaded ones that fell back to a
		// URL load. If the main screen is not running, or the user came from the splash ad, it
		// goes through redirectToNewsList.
		if (!mCanPreLoad && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();

			if (mNewsDetailView != null) {
				mNewsDetailView.showCloseBtn();
			}

		} else if (!RunningActivityManagerUtil.isMainActivityActive()) {

			redirectToNewsList();
		} else {
			if ("from_splash_ad".equals(mFrom)) {
				redirectToNewsList();
			} else {
				mActivity.finish();
				mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}

	/**
	 * One retry, each check running 5000 ms after a load attempt.
	 */
	private int retryCount = 1;
	private int timeout = 5000;

	private boolean mIsWebviewLoadFinished = false;
	private int mRetryCountForTopNews = 0;

	public void doLoadWebPage() {
		// Trace with retryCount 1: after 5 s with no ready signal and no progress, the check calls
		// doLoadWebPage again (scheduling a second check) and drops the count to 0; the second
		// check then reports ERROR_TYPE_PRELOAD and drops it to -1, so no further checks are
		// scheduled.
		if (retryCount >= 0) {

			AppUtil.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!mIsWebviewLoadFinished && mCurLoadingProgress <= 0) {
						if (retryCount > 0) {
							doLoadWebPage();
						} else {
							if (mNewsDetailView != null) {
								mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_PRELOAD);
							}
						}
						retryCount--;
					}
				}

			}, timeout);

		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each step runs only when its field is empty, so repeated calls reuse what is
				// already fetched and prepared; HANDLE_PREWEBDATA is posted either way, and
				// getLoadType picks the path from whatever was filled.
				if (TextUtils.isEmpty(mSourceHtmlData)) {
					mSourceHtmlData = pageDataProvider.getHtmlData(mTopNewsInfo);
				}

				if (!TextUtils.isEmpty(mSourceHtmlData) && TextUtils.isEmpty(mHtmlData)) {
					mHtmlData = pageDataProvider.preparedHtmlLoadData(MODE_DAY, mSourceHtmlData);
				}
				if (mProcessHanlder != null) {
					mProcessHanlder.sendEmptyMessage(HANDLE_PREWEBDATA);
				}
			}
		}).start();
	}

	private void loadWebPage() {
		if (!mIsLoading) {
			// On a test device the preload value is shown as a toast.
			if (ETutil.isTestPhoneOrWebPage(mActivity.getApplicationContext(), "")) {
				Toast.makeText(mActivity.getApplicationContext(), "" + mTopNewsInfo.getPreload(), Toast.LENGTH_LONG)
						.show();
			}
			int loadType = getLoadType();
			switch (loadType) {
				case LOAD_TYPE_ERROR:
					if (mNewsDetailView != null) {
						mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_LOAD_TYPE_ERROR);
					}
					// Clearing mCanPreLoad moves later progress, finish, back and theme handling
					// onto the original-page path.
					mCanPreLoad = false;
					break;
				case LOAD_TYPE_DATA_IMMEDIATE:
					loadPageByHtmlData();
					break;
				case LOAD_TYPE_DATA_AFTER_GET_DATA:

					preLoad();

					break;
				case LOAD_TYPE_OFFLINE:
					loadLocalUri();
					break;
				case LOAD_TYPE_IMAGE_NEWS:
					startLoadImageNews();
					break;
				case LOAD_TYPE_URL:
					try {
						if (mWebView != null) {
							mWebView.loadUrl(mLoadingUrl);
						}
					} catch (Exception e) {
						if (mNewsDetailView != null) {
							mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_WEBVIEW_LORD_URL);
						}
					}
					mCanPreLoad = false;
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Image news only switches the view into its native loading state; the page itself is not
	 * loaded here.
	 */
	private void startLoadImageNews() {
		if (mNewsDetailView != null) {
			mNewsDetailView.onNativePageLoadStart();
		}
	}

	private void loadLocalUri() {
		// The offline file is found by the 16-character MD5 of the original URL under the article
		// type's "offline" directory.
		String md5Name = Utils.to16MD5(mOriginalUrl);
		String filePath = FileUtils.getFilePath(mType, md5Name, mActivity, "offline");
		File file = new File(filePath);
		String curlHtmlData = pageDataProvider.preparedHtmlLoadData(mActivity.getApplicationContext(), MODE_DAY, file);
		if (TextUtils.isEmpty(curlHtmlData)) {
			if (mNewsDetailView != null) {
				mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_LOAD_LOCAL_URI);
			}
			return;
		}
		if (mWebView != null) {
			// With a network the floating action button is shown; without one, videos are replaced
			// in the HTML before loading.
			if (NetUtils.isNetworkConnected(mActivity)) {
				if (mNewsDetailView != null) {
					mNewsDetailView.showFabActionButton();
				}
			} else {
				curlHtmlData = HtmlUtils.replaceVideo(curlHtmlData);
			}
			mWebView.loadDataWithBaseURL("newsDetail", curlHtmlData, "text/html", "utf-8", "");
		}

	}

	/**
	 * webView加载数据
	 */
	private void loadPageByHtmlData() {
		// If loading the prepared HTML throws, preload is turned off and doLoadWebPage runs again,
		// which then yields LOAD_TYPE_URL for a normal article.
		try {
			if (mWebView != null) {
				mWebView.loadDataWithBaseURL("newsDetail", mHtmlData, "text/html", "utf-8", "");
			}
			if (mNewsDetailView != null) {
				mNewsDetailView.showFabActionButton();
			}
		} catch (Exception e) {
			mCanPreLoad = false;
			doLoadWebPage();
		}
	}

	/**
	 * 请求预加载页面数据
	 */
	public void preLoad() {
		// The view enters its native loading state before the request; PreLoadSubscriber takes the
		// result.
		if (mNewsDetailView != null) {
			mNewsDetailView.onNativePageLoadStart();
		}
		pageDataProvider.doPreLoadWebPage(mActivity.getApplicationContext(), mTopNewsInfo, new PreLoadSubscriber());
	}

	public void loadTopNewsList() {
		if (!mCanPreLoad) {
			return;
		}
	}

	public void onPause() {
	}

	public void onResume() {
		if (mCanPreLoad) {
		}
	}

	private int getLoadType() {
		// Checked in order: offline, ad, image set, then preload. For a preloaded article, nothing
		// fetched gives LOAD_TYPE_DATA_AFTER_GET_DATA, fetched but unprepared gives LOAD_TYPE_URL,
		// and both present gives LOAD_TYPE_DATA_IMMEDIATE.
		if (mInitSucessed) {
			if (!TextUtils.isEmpty(mOriginalUrl)) {
				if (mFrom.equals("offLine"))
					return LOAD_TYPE_OFFLINE;
				else if ("1".equals(mTopNewsInfo.getIsadv())) {
					return LOAD_TYPE_URL;
				} else if (1 == mTopNewsInfo.getIstuji()) {
					return LOAD_TYPE_IMAGE_NEWS;
				} else if (mCanPreLoad) {
					if (TextUtils.isEmpty(mSourceHtmlData)) {
						return LOAD_TYPE_DATA_AFTER_GET_DATA;
					} else {
						if (TextUtils.isEmpty(mHtmlData)) {
							return LOAD_TYPE_URL;
						} else {
							return LOAD_TYPE_DATA_IMMEDIATE;
						}
					}
				} else {
					return LOAD_TYPE_URL;
				}
			}
		}
		return LOAD_TYPE_ERROR;
	}

	/**
	 * 展开主跳转页面topNew的列表
	 */
	public void expandTopNewsList() {
		// A null or empty list is left alone; otherwise a LOADTOMAIN entry is appended on each
		// call, so two calls add two such entries.
		if (mTopNewsInfoList == null) {
			return;
		}
		if (mTopNewsInfoList.size() == 0) {
			return;
		}
		NewsEntity newsEntity = new NewsEntity();
		newsEntity.setType(LOADTOMAIN);
		mTopNewsInfoList.add(newsEntity);

		if (mNewsDetailView != null) {
			mNewsDetailView.loadTopNews(mTopNewsInfoList);
		}

	}

	public void onDestroy() {
		// The view destroys its WebView before the reference is dropped; removing all callbacks
		// and messages keeps queued HANDLE_READY and HANDLE_PREWEBDATA messages and the delayed
		// onDomReady runnable from running.
		mNewsDetailView.destroyWebView();
		mWebView=null;

		if (mProcessHanlder != null) {
			mProcessHanlder.removeCallbacksAndMessages(null);
			mProcessHanlder = null;
		}
		if (mNewsDetailView != null) {
			mNewsDetailView = null;
		}

	}

	/**
	 * 跳转到下一个页面
	 */
	private void redirect(Activity mActivity, Class activityClass) {
		// Starts the target screen, then finishes the current one with the slide transition.
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, activityClass);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			mActivity.finish();
		}

	}

	/**
	 * 返回新闻列表
	 */
	public void redirectToNewsList() {
		mActivity.finish();
	}

	private void redirectToNewsDetail(String url) {
		// Clicks that DoubleClickUtil rejects are dropped; the current load is stopped before the
		// new detail screen opens.
		if (!DoubleClickUtil.isCommonClick()) {
			return;
		}
		if (mWebView != null) {
			mWebView.stopLoading();
		}
		NewsDetailRedirectHelper.redirectToNewsDetail(mActivity, url, mClearUrl,
				"newsDetailNews");
	}

	/**
	 * 加载外链接
	 */
	private void loadOutsideUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}

	}

	private void loadJsToGetWebContent() {
		if (mWebView != null) {
			// Reads the plain text of #content and returns it through getWebContent, where it
			// becomes mShareContent.
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:(function(){var jcontent = document.getElementById('content').innerText ;"
							+ "window.NewsDetail.getWebContent(jcontent); " + "})()");
		}
	}

	private void loadJsToProcessImageGallery() {
		// Preload mode parses images from the prepared HTML; when the TopNewsInfo has no
		// thumbnails, the first page image becomes its only one.
		if(mCanPreLoad){
			mWebImageList = HtmlUtils.getHtmlImageList(mHtmlData);
			List<Image> images = mTopNewsInfo.getMiniimg();
			if(images == null || images.size() == 0){
				List<Image> imageList = new ArrayList<>();
				if(mWebImageList != null && mWebImageList.size() > 0){
					imageList.add(mWebImageList.get(0));
					mTopNewsInfo.setMiniimg(imageList);
				}
			}
		}else if (mWebView != null) {
			// For each figure in #content the script builds "alt#_#src#_#width#_#height@_@", with
			// a single space as alt when there is no caption, and sends the joined string to
			// getImageInfo.
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:(function getElements(){  var sb = '' ; var figureTag="
							+ "document.getElementById('content').getElementsByTagName('figure'); "
							+ "for(var i = 0;i<figureTag.length;i++){"
							+ "\tvar imgAlts =  figureTag[i].getElementsByClassName('noclick') ; "
							+ "\tvar imgAlt =' ' ; if(imgAlts.length>=1){imgAltTag = imgAlts[0].getElementsByTagName('p') ; "
							+ "imgAlt = imgAltTag[0].innerHTML ;"
							+ "};"
							+ "\t  var imgTag = figureTag[i].getElementsByTagName('img') ;"
							+ "\t  var imgSrc = imgTag[0].src ;var imgwidth = imgTag[0].width ;"
							+ "var imgheight = imgTag[0].height ;"
							+ "var msg = imgAlt+'#_#'+imgSrc+'#_#'+imgwidth+'#_#'+imgheight+'@_@' ;"
							+ "sb = sb+msg ;}"
							+ "window.NewsDetail.getImageInfo(sb); " + "})()");
		}

		if (mWebView != null) {

			// Numbers every img in #content by position as its id; on click, an image not yet
			// loaded gets a random query appended to force a reload, and the id goes to
			// showImageGallery.
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:(function assignImageClickAction()"
							+ "{var imgs=document.getElementById('content').getElementsByTagName('img');var length=imgs.length;"
							+ "for(var i=0;i<length;i++)" + "{  var img=imgs[i];  img.id = i;  img.onclick=function()" + "{  " +
							"var image = new Image();" +
							"  image.src = this.src;" +
							"  if(!image.complete){" +
							"  this.src = this.src + '?'+Math.random() ;}" +
							"var clickId = this.id ;" + "\twindow.NewsDetail.showImageGallery(clickId);" + "return false;" + "\t"
							+ "}" + " }" + "})()");

			// Removes the first .pswp element, and the next script clears the class of the first
			// .my-simple-gallery.
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:(function removePSWP(){var pswps=document.getElementsByClassName('pswp') ;var pswp = pswps[0] ;pswp.parentNode.removeChild(pswp);})()");
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:(function stopA(){var gallery = "
							+ "document.getElementsByClassName('my-simple-gallery') ;gallery[0].className=' ' ;})()");
		}
	}

	/**
	 * 设置页面日间模式主题
	 */
	@Override
	public void loadJsToChangeTheme() {
		// Runs only for preloaded pages that did not fall back to a URL load. The script ends by
		// calling updateTheme('1'), which sends MODE_DAY to the view.
		if (!mCanPreLoad || mWebView == null) {
			return;
		}
			// Inline styles set the day background and text colour for the body and image
			// wrappers.
			mJavaScriptHelper.excuteJavaScript(mWebView,
					"javascript:" + "(function(){" +
	"document.getElementsByTagName('body')[0].style.background='#f8f8f8';" +
	"document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#000000';" +
	"var imgs = document.getElementsByClassName('img-wrap') ;for" +
	"(i = 0; i < imgs.length; i++){\t\timgs[i].style.background=" +
	"'#E9E9E9';}" +
	"window.NewsDetail.updateTheme('1'); " + "})()");
	}


	/**
	 * 正文中图片相关信息数据和地址信息
	 *
	 * @param imageInfoStr
	 */
	private void parseImageInfoString(String imageInfoStr) {
		// Example: "a#_#u1#_#300#_#200@_@b#_#u2#_#10#_#x@_@" yields one Image for u1 and makes u1
		// the share image; the second entry fails parseInt and is skipped. Input without "@_@"
		// clears the list and adds nothing; empty input leaves it unchanged.
		if (!TextUtils.isEmpty(imageInfoStr)) {
			mWebImageList.clear();
			if (imageInfoStr.contains("@_@")) {
				String[] images = imageInfoStr.split("@_@");
				for (int i = 0; i < images.length; i++) {
					String image = images[i];
					if (image.contains("#_#")) {
						String[] imgInfos;
						try {
							imgInfos = image.split("#_#");
							String alt = imgInfos[0];
							String src = imgInfos[1];
							// The share image is taken from entry 0 before its sizes are parsed,
							// so it is set even when that entry's sizes fail.
							if (i == 0) {
								mShareImageUrl = src;
							}
							String width = imgInfos[2];
							String height = imgInfos[3];
							Image webImage = new Image();
							webImage.setImgname(alt);
							webImage.setSrc(src);
							webImage.setImgheight(Integer.parseInt(height));
							webImage.setImgwidth(Integer.parseInt(width));
							mWebImageList.add(webImage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void onLoadFinish() {
		mIsLoading = false;
		// Original pages only report finish; preloaded pages skip the native finish when they are
		// offline and there is no network.
		if (!mCanPreLoad) {
			if (mNewsDetailView != null) {
				mNewsDetailView.onOriginalLoadFinish();
			}
		} else {
			int loadType = getLoadType();

			// 离线加载且无网络时不处理
			if (loadType != LOAD_TYPE_OFFLINE || NetUtils.isNetworkConnected(mActivity.getApplicationContext())) {
				if (loadType == LOAD_TYPE_IMAGE_NEWS) {

					if (mNewsDetailView != null) {
						mNewsDetailView.onNativePageLoadFinish();
					}
				}
				if (mNewsDetailView != null) {
					mNewsDetailView.onNativePageLoadFinish();
					mNewsDetailView.showReviewView();
				}

				loadTopNewsList();
			}
		}
	}

	/**
	 * 判断链接类型
	 */
	private int matchUrlType(String url) {

		if (TextUtils.isEmpty(url)) {
			return URL_TYPE_ERROR;
		}
		// The scheme is checked first, then the news pages before image suffixes, so a news URL
		// ending in .jpg counts as news.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return URL_TYPE_NONE;
		} else if (isMiniEastday(url)) {
			return URL_TYPE_NEWS;
		} else if (url.endsWith(IAMGE_SUFFIXS0) || url.endsWith(IMAGE_SUFFIXS1) || url.endsWith(IMAGE_SUFFIXS2)
				|| url.endsWith(IMAGE_SUFFIXS3)) {
			return URL_TYPE_IMAGE;
		} else {
			return URL_TYPE_OUTSIDE;
		}
	}

	/**
	 * True only when the URL starts with one of the four news prefixes; empty or null gives false.
	 */
	private boolean isMiniEastday(String url) {
		if(TextUtils.isEmpty(url))
			return false;
		if (url != null && (url.startsWith(TYPE_NEWS_URL0) || url.startsWith(TYPE_NEWS_URL1)
				|| url.startsWith(TYPE_NEWS_URL0_HTTPS) || url.startsWith(TYPE_NEWS_URL1_HTTPS))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void start() {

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


	/**
	 * Receives the fetched article: doInBackground stores raw and prepared HTML, and onCompleted
	 * either retries through onError or calls doLoadWebPage, which then finds both fields set and
	 * loads the data at once.
	 */
	class PreLoadSubscriber extends FlexoSubscriber<String> {
		@Override
		public boolean doInBackground(String s) {
			mSourceHtmlData = s;
			mHtmlData = pageDataProvider.preparedHtmlLoadData(MODE_DAY, s);
			return true;
		}

		@Override
		public void onCompleted() {
			if (mNewsDetailView != null) {
				mNewsDetailView.onNativePageLoadFinish();
			}
			if (TextUtils.isEmpty(mHtmlData)) {
				// Empty prepared HTML is treated like a failed request, so it uses the same retry
				// budget.
				onError(null);
			} else {
				doLoadWebPage();
			}

		}

		@Override
		public void onError(Throwable e) {
			if (mReconnectCount > 0) {
				preLoad();
				mReconnectCount--;
			} else {
				if (mNewsDetailView != null) {
					mNewsDetailView.onLoadError(NewsDetailPresenter.ERROR_TYPE_PRELOAD);
				}
			}

		}
	}

	private void onDomReady() {
		// Layout, progress and the delayed runnable can all call this; only the first call posts
		// HANDLE_READY, and mIsWebviewLoadFinished stops doLoadWebPage's timeout retries. The flag
		// is never reset, so later pages in the same WebView do not run the ready steps again.
		if (!mOnDomReady) {
			mIsWebviewLoadFinished = true;

			Message msg = Message.obtain();
			msg.what = HANDLE_READY;
			if (mProcessHanlder != null) {
				mProcessHanlder.sendMessage(msg);
			}
			mOnDomReady = true;
		}

	}

	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

}
