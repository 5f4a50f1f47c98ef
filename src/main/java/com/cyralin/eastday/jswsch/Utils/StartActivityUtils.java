/*
 * Builds and starts the intents that open the app's web and news-detail screens, including detail
 * pages reached from H5 links. For H5 links, enterToNewsDetailActivityFromH5 picks one of two
 * routes, depending on whether a MainActivity is registered. If one is, it starts MainActivity and
 * NewsDetailHardwareActivity together, so the detail screen sits above the main one. If not, it
 * starts the package's launcher intent carrying an IntentTag and an IntentExtraBundle. The news
 * type code (1 to 8) drives the range check, the flags written into the bundled TopNewsInfo, the
 * IntentTag value and whether the video route is taken.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastday.jswsch.MainActivity;
import com.cyralin.eastday.jswsch.activity.NewsDetailHardwareActivity;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.presenter.NewsDetailRedirectHelper;

import java.io.Serializable;

/**
 * 跳转activity工具
 *
 */
public class StartActivityUtils {

	/**
	 * 重新启动app,并带上某个标识
	 */
	public static void startAppBandIntentTag(Context mContext ,int IntentTag,Bundle intentExtraBundle) {
		//题外话： 用getLaunchIntentForPackage() 启动的activity是有MAIN-CATEGORY-LAUNCHER属性的activity。
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		// These are the same extra keys, IntentTag and IntentExtraBundle, that the H5 cold-start
		// path writes.
		intent.putExtra("IntentTag", IntentTag);
		if(intentExtraBundle!=null) {
			intent.putExtra("IntentExtraBundle", intentExtraBundle);
		}
		mContext.startActivity(intent);
	}
	
	public static void startWebViewActivity(Context context, String url) {
		// Goes through the four-argument overload, which fixes the category at -1 with a null key
		// and a null param.
		startWebViewActivity(context, url, null, null);
	}

	public static void startWebViewActivity(Context context, String url,TopNewsInfo topNewsInfo,String type, String from){
		// topNewsInfo and type are not passed on. from becomes the category id, and the current
		// time in milliseconds becomes the extend-param key, with a null value.
		startWebViewActivity(context, url, from, System.currentTimeMillis()+"",null);
	}

	public static void startWebViewActivity(Context context, String url, String categoryId, String extendParamKey, Object  extendParam) {
		// The param is stored under its key first, so it is already in place when the detail
		// screen is started.
		TmpExtendParamManager.getInstance(context).addTmpExtendParam(extendParamKey, extendParam);
		NewsDetailRedirectHelper.redirectToNewsDetail(context, NewsDetailRedirectHelper.packageBundle(context, url, null, categoryId, 0));
	}

	public static void startWebViewActivity(Context context, String url, String extendParamKey, Object extendParam) {
		startWebViewActivity(context, url, "-1", extendParamKey, extendParam);
	}

	/**
	 * 跳转到仿头条详情页
	 */
	public static void enterToNewsDetailActivityFromH5(Context context, TopNewsInfo info, Intent intent, boolean isOpencomment) {

		// Defaults to type 1, plain news detail.
		enterToNewsDetailActivityFromH5(context, info, intent, isOpencomment, NEWS_DETAIL_TYPECODE);
	}

	public static void enterToNewsDetailActivityFromH5(Context context, TopNewsInfo info, Intent intent, boolean isOpencomment,int newsType) {
		String url = info.getUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Runs before either route, so a topics item (type 4) already has preload 0 when
		// launchIntentAddContent reads it.
		topNewsPreload(info, newsType);
		if (RunningActivityManagerUtil.isMainActivityActive()) {
			// While the main screen is registered, only types 1 to 8 are handled; any other type
			// starts nothing.
			if (newsType<NEWS_DETAIL_TYPECODE||newsType>NEWS_VIDEO_DETAIL_SPECIAL_TYPECODE) {
				return;
			} else {
				Bundle bundle = NewsDetailRedirectHelper.packageBundle(context, info, null, "h5ToApp", "h5ToApp");
				Intent mainIntent = new Intent(context, MainActivity.class);
				// NEW_TASK lets a non-activity context start the pair. Main goes first in the
				// array, so it sits under the detail screen in the back stack.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent detailIntent = intentAddData(context, newsType, new Intent(), info);
				eastOrTopFlat(bundle, newsType);
				bundle.putBoolean(OPEN_COMMENT_KEY, isOpencomment);
				// Type 8 marks the bundle with restart set to true on both routes.
				if (newsType == NEWS_VIDEO_DETAIL_SPECIAL_TYPECODE) {
					bundle.putBoolean("restart", true);
				}
				detailIntent.putExtras(bundle);
				// Types 2 and 6 take the video route, which copies the video fields and sets
				// restart before starting the same pair.
				if (newsType == NEWS_VIDEO_DETAIL_TYPECODE || newsType == NEWS_EAST_VIDEO_DETAIL_TYPECODE) {
					videoStartActivity(context, url, bundle, mainIntent, detailIntent);
				} else {
					Intent[] intents = new Intent[]{mainIntent, detailIntent};
					context.startActivities(intents);
				}
			}
		} else {
			Intent launchIntent = context.getPackageManager().
					getLaunchIntentForPackage(context.getPackageName());
			Bundle bundle = NewsDetailRedirectHelper.packageBundle(context, info, null, "h5ToApp", "h5ToApp");
			eastOrTopFlat(bundle, newsType);
			bundle.putBoolean(OPEN_COMMENT_KEY, isOpencomment);
			if(newsType==NEWS_VIDEO_DETAIL_SPECIAL_TYPECODE){
				bundle.putBoolean("restart", true);
			}
			// Example: type 6 with a nonzero preload gives IntentTag 8, while type 4 gives 1
			// because its preload was set to 0 earlier.
			launchIntentAddContent(newsType, launchIntent, info);

			launchIntent.putExtra("IntentExtraBundle", bundle);
			context.startActivity(launchIntent);
		}

	}

	private static final int NEWS_DETAIL_TYPECODE = 1;
	private static final int NEWS_VIDEO_DETAIL_TYPECODE = 2;
	private static final int NEWS_IMAGES_DETAIL_TYPECODE = 3;
	private static final int NEWS_TOPICS_DETAIL_TYPECODE = 4;
	private static final int NEWS_EAST_DETAIL_TYPECODE = 5;
	private static final int NEWS_EAST_VIDEO_DETAIL_TYPECODE = 6;
	private static final int NEWS_EAST_IMAGES_DETAIL_TYPECODE = 7;
	public static final int NEWS_VIDEO_DETAIL_SPECIAL_TYPECODE = 8;
	public static final String OPEN_COMMENT_KEY = "OPEN_COMMENT_KEY";

	private static void topNewsPreload(TopNewsInfo info, int newsType) {
		if (newsType == NEWS_TOPICS_DETAIL_TYPECODE) {
			info.setPreload(0);
		}
	}

	private static Intent intentAddData(Context context, int newsType, Intent intent, TopNewsInfo info) {
		return intent.setClass(context, NewsDetailHardwareActivity.class);
	}

	//根据typecode写入不同的IntentTag
	public static void launchIntentAddContent(int newsType, Intent intent, TopNewsInfo info) {

		int preload = info.getPreload();

		// A preload of 0 overrides the type: IntentTag is 1 whatever newsType is.
		if (preload == 0) {
			intent.putExtra("IntentTag", 1);
			return;
		}
		// Type 4 has no branch of its own, and types outside 1 to 8 write no IntentTag.
		if (newsType == NEWS_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 1);
		} else if (newsType == NEWS_VIDEO_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 5);
		} else if (newsType == NEWS_IMAGES_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 6);
		} else if (newsType == NEWS_EAST_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 7);
		} else if (newsType == NEWS_EAST_VIDEO_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 8);
		} else if (newsType == NEWS_EAST_IMAGES_DETAIL_TYPECODE) {
			intent.putExtra("IntentTag", 9);
		}else if (newsType == NEWS_VIDEO_DETAIL_SPECIAL_TYPECODE) {
			intent.putExtra("IntentTag", 10);
		}
	}
	private static void eastOrTopFlat(Bundle bundle, int newsType) {

		// Only types 4 to 7 change the bundled item: type 4 sets the topic flag, and types 5 to 7
		// set the east flag. If the bundle holds no TopNewsInfo under topNewsInfo, nothing
		// changes.
		if (newsType == NEWS_TOPICS_DETAIL_TYPECODE || newsType == NEWS_EAST_DETAIL_TYPECODE ||
				newsType == NEWS_EAST_VIDEO_DETAIL_TYPECODE || newsType == NEWS_EAST_IMAGES_DETAIL_TYPECODE) {

			Serializable serializableExtra = bundle.getSerializable("topNewsInfo");
			if (serializableExtra instanceof TopNewsInfo) {
				TopNewsInfo newsExtra = (TopNewsInfo) serializableExtra;
				if (newsType == NEWS_TOPICS_DETAIL_TYPECODE) {
					newsExtra.setIssptopic(1);
				} else {
					newsExtra.setEast(1);
				}
				bundle.putSerializable("topNewsInfo", newsExtra);
			}
		}
	}
	private static void videoStartActivity(Context context, String url, Bundle bundle, Intent mainIntent, final Intent detailIntent) {
		videoToActivity((TopNewsInfo) bundle.getSerializable("topNewsInfo"), bundle, mainIntent, detailIntent, context);
	}

	private static void videoToActivity(TopNewsInfo info, Bundle bundle, Intent mainIntent, final Intent detailIntent, Context context) {
		// Video fields from info are copied onto the bundled TopNewsInfo. If the bundle has none,
		// detailIntent gets no new extras, but both activities are still started.
		Object object = bundle.getSerializable("topNewsInfo");
		if (object instanceof TopNewsInfo) {
			TopNewsInfo newsInfo = (TopNewsInfo) object;
			newsInfo = newsInfoToInfo(newsInfo, info);
			bundle.putSerializable("topNewsInfo", newsInfo);
			bundle.putBoolean("restart", true);

			// An earlier putExtras copied the bundle's entries before restart and the merged
			// fields were set, so the bundle is put again to carry them over.
			detailIntent.putExtras(bundle);
		}
		Intent[] intents = new Intent[]{mainIntent, detailIntent};
		context.startActivities(intents);
	}
	/**
	 * Changes and returns its first argument: the video, image, date, source and author fields of
	 * the second argument are copied onto it, and isvideo is set to 1.
	 */
	public static TopNewsInfo newsInfoToInfo(TopNewsInfo topNewsInfo, TopNewsInfo newsInfo) {
		topNewsInfo.setLbimg(newsInfo.getLbimg());
		topNewsInfo.setVideo_link(newsInfo.getVideo_link());
		topNewsInfo.setVideoalltime(newsInfo.getVideoalltime());
		topNewsInfo.setDate(newsInfo.getDate());
		topNewsInfo.setSource(newsInfo.getSource());
		topNewsInfo.setDfh_headpic(newsInfo.getDfh_headpic());
		topNewsInfo.setDfh_nickname(newsInfo.getDfh_nickname());
		topNewsInfo.setDfh_uid(newsInfo.getDfh_uid());
		topNewsInfo.setTopic(newsInfo.getTopic());
		topNewsInfo.setIsvideo(1);
		return topNewsInfo;
	}
}
