/*
 * Installs one internal scroll listener on itself in every constructor and keeps the caller's
 * listener aside, so the list's own handling always runs first and the caller's listener is
 * chained after it. When scrolling goes idle, the visible range is turned from list positions into
 * data-row positions by subtracting the header count. On every scroll step, the onListScroll hook
 * lets subclasses react before the caller's listener.
 */
package com.cyralin.eastday.jswsch.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that, each time scrolling settles, tells its OnDownloadHtmlListener which data rows
 * are visible, so their pages can be fetched ahead of a tap.
 */
public class BasePreLoadListview extends ListView {

    public interface OnDownloadHtmlListener {
        /**
         * The visible data rows, from begin up to but not including end; header rows are not
         * counted.
         */
        void downloadHtml(int begin, int end);
    }

    private OnDownloadHtmlListener mOnDownloadHtmlListener;
    private OnScrollListener mOnScrollListener;

    /**
     * Dispatcher registered with the ListView itself. It must remain the platform's listener,
     * which is why setOnScrollListener is overridden to only store the caller's listener.
     */
    private final OnScrollListener mScrollDispatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && mOnDownloadHtmlListener != null) {
                int headerCount = getHeaderViewsCount();
                // Example: with one header, first visible position 1 and last visible 5, this
                // gives downloadHtml(0, 5), which is data rows 0 to 4.
                mOnDownloadHtmlListener.downloadHtml(getFirstVisiblePosition() - headerCount,
                        getLastVisiblePosition() - headerCount + 1);
            }
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public BasePreLoadListview(Context context) {
        super(context);
        // Calls super so that the override below does not store the dispatcher as the caller's
        // listener.
        super.setOnScrollListener(mScrollDispatcher);
    }

    public BasePreLoadListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollDispatcher);
    }

    public BasePreLoadListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mScrollDispatcher);
    }

    public void setOnDownloadHtmlListener(OnDownloadHtmlListener listener) {
        mOnDownloadHtmlListener = listener;
    }

    /**
     * The given listener is called after this list's own handling.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not call super, so the dispatcher stays installed. Passing null removes only the
        // chained listener.
        mOnScrollListener = listener;
    }

    /**
     * Called on every scroll, before the OnScrollListener; for subclasses.
     */
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
