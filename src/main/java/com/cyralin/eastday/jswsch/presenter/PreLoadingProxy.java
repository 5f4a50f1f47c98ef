/*
 * Links a preloading list view to PreLoadingManager. setOnDownloadHtmlListener stores the backing
 * list and registers a listener on the view. When the view requests a range, downLoadHtml collects
 * the items in it that are BaseNewsInfo with isNativeload true, adds them to the manager singleton
 * and starts it. setOnDownloadHtmlListener must be called first, so requests see the real list
 * instead of the initial empty one.
 */
package com.cyralin.eastday.jswsch.presenter;

import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.model.BaseNewsInfo;
import com.cyralin.eastday.jswsch.presenter.retrofit.PreLoadingManager;
import com.cyralin.eastday.jswsch.xlistview.BasePreLoadListview;

import java.util.ArrayList;
import java.util.List;

public class PreLoadingProxy<T> {
	private List<T> mList = new ArrayList<T>();
	private ArrayList<BaseNewsInfo> mPreList;

	public class PreLoadOnDownloadHtmlListener implements
			BasePreLoadListview.OnDownloadHtmlListener {

		@Override
		public void downloadHtml(int begin, int count) {
			// A new list for each request, so the clear in downLoadHtml never empties a list
			// handed to the manager by an earlier request.
			mPreList = new ArrayList<BaseNewsInfo>();
			downLoadHtml(mList, mPreList, begin, count);
		}

	}

	/**
	 * 预加载接口
	 * 
	 * @param mList
	 * @param listView
	 */
	public void setOnDownloadHtmlListener(BasePreLoadListview listView,
			List<T> mList) {
		this.mList = mList;
		PreLoadOnDownloadHtmlListener mPreLoadOnDownloadHtmlListener = new PreLoadOnDownloadHtmlListener();
		listView.setOnDownloadHtmlListener(mPreLoadOnDownloadHtmlListener);
	}

	@SuppressWarnings("unchecked")
	public void downLoadHtml(List<T> allList,
			List<BaseNewsInfo> mPreList, int begin, int count) {

		if (mPreList == null) {
			mPreList = new ArrayList<BaseNewsInfo>();
		} else {
			mPreList.clear();
		}
		int size = allList.size();
		// count acts as an exclusive end index, not a length: begin 3 and count 5 check only items
		// 3 and 4, and indexes outside the list are skipped.
		for (int i = begin; i < count; i++) {
			if (i < 0 || i >= size) {
				continue;
			}
			try {
				// A null item passes the cast but throws on isNativeload inside the try, so it is
				// skipped the same way.
				BaseNewsInfo newsInfo = (BaseNewsInfo)allList.get(i);
				if (newsInfo.isNativeload()) {
					mPreList.add(newsInfo);
				}
			} catch (Exception e) {
				// 不是 BaseNewsInfo 类型无法预加载
				e.printStackTrace();
			}
		}

		PreLoadingManager mPreLoadingManager = PreLoadingManager
				.getInstance(UIUtils.getContext());
		// The manager is started even when no item qualified and the list is empty.
		mPreLoadingManager.addList(mPreList);
		mPreLoadingManager.start();
	}
}
