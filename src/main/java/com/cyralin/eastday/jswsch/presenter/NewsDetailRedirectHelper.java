/*
 * Opens the news detail screen. It packs a TopNewsInfo and routing strings (list index, item type,
 * source tag and push-dialog flag) into a Bundle under the KEY_ constants and starts
 * NewsDetailHardwareActivity with it. Most overloads only fill defaults, such as "-1" for a
 * missing index or push-dialog flag, or wrap a bare URL in a new TopNewsInfo. They then delegate
 * to the six-argument redirectToNewsDetail or to the Bundle form. redirectToNewsDetailForVideo
 * builds its own intent without the push-dialog entry, and the packageBundle variants build
 * Bundles for callers that launch them later.
 */
package com.cyralin.eastday.jswsch.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.Utils.AndroidMachineManager;
import com.cyralin.eastday.jswsch.activity.NewsDetailHardwareActivity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailRedirectHelper {

	public static final String KEY_TOPNEWSINFO = "topNewsInfo";
	public static final String KEY_INDEX = "index";
	public static final String KEY_TYPE = "type";
	public static final String KEY_FROM = "from";
    public static final String KEY_SHOW_COMMENT_DIALOG = "show_comment_dialog";
	public static final String KEY_COMMENT_NEWS_TYPE = "comment_news_type";
	public static final String KEY_CHECK_RESTART = "restart";
	public static final String KEY_REVIEWINFO = "reviewInfo";
    public static final String KEY_FROM_PUSH_DIALOG="from_push_dialog";

    /**
     * Has the same value as FROM_NEWS_HISTORY, so the two arrive identical under KEY_FROM.
     */
    public static final String FROM_NEWS_RANK = "history";
    public static final String FROM_NEWS_TOPIC = "news_topic";    //主题
    public static final String FROM_NEWS_WIDGET = "widget";  //widget
    public static final String FROM_NEWS_NOTIFY = "notify"; //通知
    public static final String FROM_NEWS_HISTORY = "history";   //历史面
    public static final String FROM_NEWS_BANNER = "newsDetailBanner";   //顶部焦点图
    public static final String FROM_NEWS_DONGFANGHAO = "dongfanghao";   //东方号
    public static final String FROM_SEARCH = "search";  //文章搜索
    public static final String FROM_OFFLINE_READ = "offLine";  //离线阅读
    public static final String FROM_COMMENT = "comment";  //评论
    public static final String FROM_FAVORITE = "favorite";  //收藏
    public static final String FROM_AD = "from_ad";  //从新闻跳转到广告

	public static final String FROM_PERSONCENTER = "person_center";

	public static final String FROM_SUBSCRIBE = "subscribe";

	public static final String FROM_SPLASH_AD = "from_splash_ad";
	public static final String FROM_HISTORY_PUSH = "pushhistory";
    public static final String FROM_H5 = "h5ToApp";

	public static final String FROM_NEWSDETAIL_NEWS="newsDetailNews"; //从新闻详情中的推荐新闻跳转
	public static final String FROM_NEWSDETAIL_AD="newsDetailAD"; //从新闻详情中的广告跳转

    public static final String OPEN_COMMENT_KEY="OPEN_COMMENT_KEY";
    public static final String KEY_END_KEY="endKey";

    /**
     * Central launcher for the argument-list overloads; mTopNewsInfo must be non-null because
     * getIsvideo is read first, and it travels as a Serializable extra.
     */
    public static void redirectToNewsDetail(Context mContext,
                                            TopNewsInfo mTopNewsInfo,String index,
                                            String mType,String from, String fromPushDialog){
		int isvideo = mTopNewsInfo.getIsvideo();
		Intent intent = null;

        // All three branches build the same intent for NewsDetailHardwareActivity, so neither the
        // hardware check nor isvideo changes the target.
        if(!AndroidMachineManager.getInstance(mContext).isHardware()){
            if (isvideo == 1) {
                intent = new Intent(mContext, NewsDetailHardwareActivity.class);
            }else {
                intent = new Intent(mContext, NewsDetailHardwareActivity.class);
            }
        }else{
            intent = new Intent(mContext, NewsDetailHardwareActivity.class);
        }
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_TOPNEWSINFO, mTopNewsInfo);
		bundle.putString(KEY_INDEX, index);
		bundle.putString(KEY_TYPE, mType);
		bundle.putString(KEY_FROM, from);
        // Overloads that take no push-dialog argument reach here with "-1".
        bundle.putString(KEY_FROM_PUSH_DIALOG,fromPushDialog);

		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public static void redirectToTopicNewsDetail(Context mContext, TopNewsInfo mTopNewsInfo, String index,
			String mType, String from, String fromPushDialog){
		redirectToNewsDetail(mContext, mTopNewsInfo, index, mType, from, fromPushDialog);
    }

	public static void redirectToImageNewsDetail(Context mContext, Bundle oldBundle){
		redirectToNewsDetail(mContext, oldBundle);
    }

	public static void redirectToImageNewsDetail(Context mContext, TopNewsInfo mTopNewsInfo, String index,
			String mType, String from){
		redirectToNewsDetail(mContext, mTopNewsInfo, index, mType, from);
    }

	public static void redirectEastNewsDetail(Context mContext, Bundle oldBundle){
		redirectToNewsDetail(mContext, oldBundle);
    }

	public static void redirectEastNewsDetail(Context mContext, TopNewsInfo topNewsInfo, String index,
			String mType, String from, String fromPushDialog) {
		redirectToNewsDetail(mContext, topNewsInfo, index, mType, from, fromPushDialog);
	}

	public static void redirectEastNewsDetail(Context mContext, TopNewsInfo mTopNewsInfo, String index,
			String mType, String from){
        // Fills the push-dialog flag with "-1" and keeps the East entry point's call chain.
        redirectEastNewsDetail(mContext, mTopNewsInfo, index, mType, from,"-1");
    }

	public static void redirectEastNewsDetail(Context mContext, TopNewsInfo mTopNewsInfo, String mType,
			String from) {

		// Index defaults to "-1" before passing through the five-argument overload, which then
		// adds the "-1" push-dialog flag.
		redirectEastNewsDetail(mContext, mTopNewsInfo, "-1", mType, from);
	}

    /**
     * Same extras as redirectToNewsDetail except KEY_FROM_PUSH_DIALOG, and it skips the hardware
     * check entirely.
     */
    public static void redirectToNewsDetailForVideo(Context mContext,
			TopNewsInfo mTopNewsInfo, String index, String mType, String from)
    {
        Intent	intent = new Intent(mContext, NewsDetailHardwareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_TOPNEWSINFO, mTopNewsInfo);
		bundle.putString(KEY_INDEX, index);
		bundle.putString(KEY_TYPE, mType);
		bundle.putString(KEY_FROM, from);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public static void redirectToVideoDetail(Context mContext, Bundle oldBundle){
		redirectToNewsDetail(mContext, oldBundle);
	}

	public static void redirectToVideoDetail(Context mContext, TopNewsInfo mTopNewsInfo,
			boolean isNeedCheckRestart, String index, String mType, String from,
			boolean showCommentDialog)
    {
		// The five-argument packageBundle supplies the news info and routing strings; the restart
		// and comment-dialog flags are added on top before the Bundle form launches it.
		Bundle bundle = packageBundle(mContext, mTopNewsInfo, index, mType, from);
		bundle.putBoolean(KEY_CHECK_RESTART, isNeedCheckRestart);
		bundle.putBoolean(KEY_SHOW_COMMENT_DIALOG, showCommentDialog);
		redirectToNewsDetail(mContext, bundle);
	}

    public static void redirectToNewsDetail(Context mContext,
			TopNewsInfo mTopNewsInfo, String index, String mType, String from)
	{
		redirectToNewsDetail(mContext, mTopNewsInfo, index, mType, from,"-1");
	}

	public static void redirectToTopicNewsDetail(Context mContext,
			TopNewsInfo mTopNewsInfo, String index, String mType, String from)
	{
		redirectToTopicNewsDetail(mContext, mTopNewsInfo, index, mType, from,"-1");
	}

	public static void redirectToNewsDetail(Context mContext,
			TopNewsInfo mTopNewsInfo, String mType, String from) {
		redirectToNewsDetail(mContext, mTopNewsInfo, "-1", mType, from);
	}

	/**
	 * Only the URL is set on the new TopNewsInfo; every other field keeps its default, including
	 * the isvideo value read by the central launcher.
	 */
	public static void redirectToNewsDetail(Context mContext, String url,
			String itemType, String from){
		TopNewsInfo mTopNewsInfo = new TopNewsInfo();
		mTopNewsInfo.setUrl(url);
		redirectToNewsDetail(mContext, mTopNewsInfo, "-1", itemType, from);
	}

	public static void redirectToNewsDetailForVideo(Context mContext, String url,
			String itemType, String from){
		TopNewsInfo mTopNewsInfo = new TopNewsInfo();
		mTopNewsInfo.setUrl(url);
		redirectToNewsDetailForVideo(mContext, mTopNewsInfo, "-1", itemType, from);
	}

    public static void redirectToNewsDetail(Context mContext, String url,int preload,
			String itemType, String from){
		TopNewsInfo mTopNewsInfo = new TopNewsInfo();
		mTopNewsInfo.setUrl(url);
        // Preload travels inside TopNewsInfo rather than as a separate extra.
        mTopNewsInfo.setPreload(preload);
		redirectToNewsDetail(mContext, mTopNewsInfo, "-1", itemType, from);
	}

	/**
	 * Passes the caller's Bundle through unchanged, so any keys it holds, including restart or
	 * comment flags, reach the activity as given.
	 */
	public static void redirectToNewsDetail(Context mContext, Bundle bundle){
		Intent intent;
		boolean isHardware = AndroidMachineManager.getInstance(mContext).isHardware();
		if (isHardware) {
			intent = new Intent(mContext, NewsDetailHardwareActivity.class);
		} else {
			intent = new Intent(mContext, NewsDetailHardwareActivity.class);
		}
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

    /**
     * Parses an array-like string of URLs. It strips brackets, double quotes and backslashes,
     * splits on commas without trimming, drops entries ending in .flv, and returns the smallest
     * remaining one. Empty input, or input that is only .flv entries, gives "". For example,
     * ["b.jpg","a.flv","a.jpg"] becomes b.jpg, a.flv, a.jpg, then b.jpg, a.jpg, and the method
     * returns a.jpg.
     */
    private static String StrToUrl(String imgs) {
        String listStr = "";
        List<String> slist = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            slist.clear();
            imgs = imgs.replace("[", "").replace("]", "").replace("\"", "").replace("\\", "");
            String[] sarray = imgs.split(",");
            for (int k = 0; k < sarray.length; k++) {
                slist.add(sarray[k]);
            }
            if (slist.size() > 0) {
                for (int k = 0; k < slist.size(); k++) {
                    String url = slist.get(k);
                    if (url.endsWith(".flv")) {
                        // Stepping k back after removal re-examines the element that shifted into
                        // slot k; without it, two adjacent .flv entries would leave the second in
                        // place.
                        slist.remove(k);
                        k--;
                    }
                }
                if (slist.size() > 0) {
                    listStr = getStrFromList(slist);
                }
            }
        }
        return listStr;
    }

    // 获取一个集合中字符里最小的字符串
    private static String getStrFromList(List<String> imgs) {
        String minUrl = imgs.get(0);
        int size = imgs.size();
        if (size > 1) {
            for (int i = 1; i < size; i++) {
                if (minUrl.compareTo(imgs.get(i)) > 0
                        ) {
                    minUrl = imgs.get(i);
                }
            }
        }
        return minUrl;
    }

    /**
     * Same Bundle as the five-argument form with index "-1"; no push-dialog, restart or comment
     * flags are set.
     */
    public static Bundle packageBundle(Context context, TopNewsInfo mTopNewsInfo, String mType, String from){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TOPNEWSINFO, mTopNewsInfo);
        bundle.putString(KEY_INDEX, "-1");
        bundle.putString(KEY_TYPE, mType);
        bundle.putString(KEY_FROM, from);
        return bundle;
    }

    public static Bundle packageBundle(Context context, TopNewsInfo mTopNewsInfo,
                                       String index,String mType, String from){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TOPNEWSINFO, mTopNewsInfo);
        bundle.putString(KEY_INDEX, index);
        bundle.putString(KEY_TYPE, mType);
        bundle.putString(KEY_FROM, from);
        return bundle;
    }

    /**
     * Wraps the URL and preload value in a new TopNewsInfo, then delegates with index "-1".
     */
    public static Bundle packageBundle(Context context, String url, String mType, String from, int preload){
        TopNewsInfo mTopNewsInfo = new TopNewsInfo();
        mTopNewsInfo.setUrl(url);
        mTopNewsInfo.setPreload(preload);
        return packageBundle(context, mTopNewsInfo, "-1", mType, from);
    }


    /**
     * Prefilled for the video flow with the restart check on and the comment dialog off, the same
     * flags redirectToVideoDetail takes as arguments.
     */
    public static Bundle packageBundleForVideo(TopNewsInfo topNewsInfo,
            String mType, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TOPNEWSINFO, topNewsInfo);
        bundle.putString(KEY_INDEX, "-1");
        bundle.putString(KEY_TYPE, mType);
        bundle.putString(KEY_FROM, from);
        bundle.putBoolean(KEY_CHECK_RESTART, true);
        bundle.putBoolean(KEY_SHOW_COMMENT_DIALOG, false);
        return bundle;
    }


    /**
     * Same contents as the four-argument packageBundle but needs no Context.
     */
    public static Bundle packageBundleForDfhNewsDetail(TopNewsInfo topNewsInfo,
            String mType, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TOPNEWSINFO, topNewsInfo);
        bundle.putString(KEY_INDEX, "-1");
        bundle.putString(KEY_TYPE, mType);
        bundle.putString(KEY_FROM, from);
        return bundle;
    }
}
