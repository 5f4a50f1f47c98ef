/*
 * Extends Interactor with loading local news, optionally preloading HTML, reading paging state
 * (start key and page number) and refreshing with a new news list.
 */
package com.cyralin.eastday.jswsch.presenter;

import com.cyralin.eastday.jswsch.model.NewsEntity;

import java.util.List;

public interface NewsInteractor extends Interactor {
	interface Callback {
	}

	void getLocalData( boolean isNeedPreLoadHtml);

	String getStartKey();
	int getPageNum();

	void refreshNewsList(List<NewsEntity> newsList);


}
