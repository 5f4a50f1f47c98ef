/*
 * Pairs the news detail view with its presenter. The view side covers title bar state, theme, font
 * size, load progress, the native and original web content and their load events, top news and
 * errors. The presenter adds a theme-change hook to the BasePresenter lifecycle.
 */
package com.cyralin.eastday.jswsch.presenter;

import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.view.BaseNewsDetailView;

import java.util.List;

public interface NewsDetailPresenter {

	interface NewsDetailView extends BaseNewsDetailView<Presenter> {

		void showTitleBarFunctionArea(int state);

		void showCloseBtn();

		void hiddenTitleBarFunctionArea();

		void onOriginalLoadFinish();

		void updateTheme(int mode);

		void setFontSize();

		void onLoading(int progress);

		void initOriginalWebContent();

		void initNativeWebContent();

		void loadTopNews(List<NewsEntity> topnewslist);

        void onLoadError(int errorType);

        void onOriginalPageLoadStart();

        void onNativePageLoadStart();

        void onNativePageLoadFinish();

        void destroyWebView();

        boolean onReviewArticleClick();
	}

	interface Presenter extends BasePresenter {
	    void loadJsToChangeTheme();
	}

    /**
     * Codes passed to onLoadError to tell which loading step failed; as interface fields they are
     * public static final.
     */
    int ERROR_TYPE_WEBVIEW_LORD_URL = 1;
    int ERROR_TYPE_LOAD_TYPE_ERROR = 2;
    int ERROR_TYPE_WEBVIEW_RECEIVED_ERROR = 3;
    int ERROR_TYPE_ERROR_BY_TITLE = 4;
    int ERROR_TYPE_PRELOAD = 5;
    int ERROR_TYPE_DOWNLOAD_CSS = 6;
    int ERROR_TYPE_LOAD_LOCAL_URI = 7;
}
