/*
 * Supplies a ListView with rows that are already built: each NewsDetailListInfo carries its
 * finished view as its extra object, and the adapter hands that view back instead of inflating
 * one. getItemViewType reports the item's own type value. getView maps types 0 to 2 to that stored
 * view and falls back to an empty LinearLayout when the item has none.
 */
package com.cyralin.eastday.jswsch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.model.NewsDetailListInfo;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;

import java.util.List;

public class NewsDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private List<NewsDetailListInfo> mNewsDetailListInfoList;
    private TopNewsInfo mTopNewsInfo;//头条新闻

    private LayoutInflater mInflater;

    private ListView mListView;


    public NewsDetailAdapter(Context context, List<NewsDetailListInfo> list, TopNewsInfo topNewsInfo, ListView listView) {
        mContext = context;
        mNewsDetailListInfoList = list;
        mTopNewsInfo = topNewsInfo;
        mListView = listView;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mNewsDetailListInfoList != null ? mNewsDetailListInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNewsDetailListInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        NewsDetailListInfo newsDetailListInfo = mNewsDetailListInfoList.get(position);
        // The item's own type value is the recycle bucket that the ListView uses when it offers a
        // convertView.
        return newsDetailListInfo.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Three buckets are declared, matching the type values 0, 1 and 2 that getView handles.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsDetailListInfo newsDetailListInfo = mNewsDetailListInfoList.get(position);
        int type = newsDetailListInfo.getType();
        // Types 1 and 2 have no layout of their own; like type 0 they show the item's view.
        switch (type) {
            case 0:
            case 1:
            case 2:
                // The recycled convertView is ignored here, so each row shows the view object
                // stored in its item. Any type other than 0 to 2 returns whatever convertView was
                // passed in.
                convertView = getViewTypeView(newsDetailListInfo);
                break;
        }

        return convertView;
    }

    /**
     * Returns the item's extra object when it is a View. A null item, or an extra object that is
     * not a View, yields a fresh empty LinearLayout, so types 0 to 2 always get a non-null view.
     */
    private View getViewTypeView(NewsDetailListInfo newsDetailListInfo) {

        if (newsDetailListInfo != null) {
            Object object = newsDetailListInfo.getExtraObj();
            if (object instanceof View) {
                return (View) object;
            }
        }
        return new LinearLayout(mContext);
    }


    static class TitleHolder {
        TextView mTvTitle;
        View mViewGap;
        View mViewTop;
    }


    public interface ExpandClickListener {
        void onExpandClick();
    }

    /**
     * Set only through setExpandClickListener; it starts as null.
     */
    private ExpandClickListener mExpandClickListener;

    public void setExpandClickListener(ExpandClickListener expandClickListener) {
        mExpandClickListener = expandClickListener;
    }
}
