/*
 * Adds a pull-down refresh and a load-more footer to the preloading list. While the list is at its
 * top, touch moves grow the XHeaderView by a third of the finger's travel. Lifting past the
 * header's full height starts a refresh, and the header animates to full height until stopRefresh;
 * otherwise it animates closed. Load-more starts from a footer tap, or with auto load on from
 * onListScroll when the end comes into view, and stays pending until stopLoadMore. The flags
 * mPullRefreshing, mPullLoading and mNotifyShowing keep either action from starting twice and stop
 * the header from being dragged while a refresh runs or a message shows.
 */
package com.cyralin.eastday.jswsch.xlistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;

/**
 * A ListView with a pull-down refresh header (XHeaderView) and a load-more footer.
 */
public class XListView extends BasePreLoadListview {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The header follows the finger at a third of its speed. */
    private static final float OFFSET_RADIO = 3f;
    private static final int SCROLL_DURATION = 300;
    /** How long the header shows a message from showNotifyText before it closes. */
    private static final int NOTIFY_DURATION = 800;

    /**
     * Protected so that subclasses can reach the header, as RefreshFinishXListView does to set its
     * listener.
     */
    protected XHeaderView mHeaderView;
    /**
     * Full header height in pixels, copied from the header's content height. It is both the
     * refresh threshold and the height held during a refresh.
     */
    private int mHeaderHeight;
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private boolean mIsFooterReady = false;

    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * True from showNotifyText(true, …) until mCloseHeader, autoRefresh or showNotifyText(false,
     * …) clears it. While it is true, touches neither move nor reset the header.
     */
    private boolean mNotifyShowing = false;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;
    private boolean mIsLoadMoreInLastItem = true;
    private boolean mPullLoading = false;

    /**
     * -1 means no gesture position is known; onTouchEvent then takes the current event's Y as the
     * start.
     */
    private float mLastY = -1;
    private ValueAnimator mHeaderAnimator;

    /**
     * Posted by stopRefresh when a refresh ends while a message shows. mPullRefreshing is already
     * false by then, so the reset animates the header closed.
     */
    private final Runnable mCloseHeader = new Runnable() {
        @Override
        public void run() {
            mNotifyShowing = false;
            resetHeaderHeight();
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = new XHeaderView(context);
        // Safe to read before layout, because the header computes it from density in its
        // constructor rather than measuring it.
        mHeaderHeight = mHeaderView.getContentHeight();
        addHeaderView(mHeaderView);

        mFooterView = new LinearLayout(context);
        mFooterHint = new TextView(context);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        mFooterHint.setPadding(0, padding, 0, padding);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterHint.setTextColor(getResources().getColor(R.color.day_source));
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after every header, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Hiding does not remove the header row, so getHeaderViewsCount is unchanged.
        mHeaderView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or hides the load-more footer; while hidden no load-more starts.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Only the hint is hidden; the footer row stays in the list, so getFooterViewsCount is
        // unchanged.
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public boolean getPullLoadEnable() {
        return mEnablePullLoad;
    }

    /**
     * When enabled, load-more starts by itself once the bottom of the list shows.
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * True: auto load-more waits for the footer row to show; false: it starts as soon as the last
     * data row shows.
     */
    public void setIsLoadMoreInLastItem(boolean isLoadMoreInLastItem) {
        mIsLoadMoreInLastItem = isLoadMoreInLastItem;
    }

    /**
     * The label under the header's hint, e.g. the last refresh time.
     */
    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    public int getHeadVisibleHeight() {
        return mHeaderView.getVisibleHeight();
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled it down.
     */
    public void autoRefresh() {
        // onRefresh is called at most once per refresh, since both this method and the touch path
        // require no refresh to be running.
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        // A pending close or a running header animation would otherwise change the height set just
        // below.
        removeCallbacks(mCloseHeader);
        mNotifyShowing = false;
        cancelHeaderAnimation();
        // Scrolls to the top so that the opened header is in view.
        setSelection(0);
        mHeaderView.setVisibleHeight(mHeaderHeight);
        startRefresh();
    }

    /**
     * With show true, the header shows the text in place of its hint; the next stopRefresh then
     * keeps it open a moment before it closes.
     */
    public void showNotifyText(boolean show, String text) {
        if (show) {
            mNotifyShowing = true;
            // Does not open the header: the text shows at whatever height the header already has.
            mHeaderView.showNotifyText(text);
        } else {
            mNotifyShowing = false;
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // With a message showing, the header keeps its height for NOTIFY_DURATION, 800 ms,
            // before mCloseHeader closes it. Removing the earlier post first means two closes
            // never queue.
            if (mNotifyShowing) {
                removeCallbacks(mCloseHeader);
                postDelayed(mCloseHeader, NOTIFY_DURATION);
            } else {
                resetHeaderHeight();
            }
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No start is recorded, so the current position becomes the start and a first MOVE gets a
        // zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header moves only at the top of the list and only when it is already open or
                // the finger goes down; an upward move on a closed header just scrolls the list.
                // Finger travel is divided by OFFSET_RADIO, so 90 px of travel opens the header 30
                // px.
                if (mEnablePullRefresh && !mPullRefreshing && !mNotifyShowing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    cancelHeaderAnimation();
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture. With a 180 px header, a release
                // at 200 px starts a refresh and animates back to 180 px; a release at 150 px
                // animates closed.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && !mNotifyShowing) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // The list still receives every event, so it scrolls as usual alongside the header
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing loads while auto load or the footer is off, while a load or refresh runs, or
        // while the list has only header and footer rows.
        if (!mEnableAutoLoad || !mEnablePullLoad || mPullLoading || mPullRefreshing
                || totalItemCount <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        int lastVisible = firstVisibleItem + visibleItemCount - 1;
        // Positions count headers and footers. With 1 header, 10 data rows and 1 footer the total
        // is 12. When mIsLoadMoreInLastItem is set the trigger is 11, the footer; otherwise it is
        // 10, the last data row.
        int trigger = mIsLoadMoreInLastItem ? totalItemCount - 1 : totalItemCount - 1 - getFooterViewsCount();
        if (lastVisible >= trigger) {
            startLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is truncated toward zero, so a finger move under 3 px (under 1 after division)
        // changes nothing.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (!mPullRefreshing) {
            // A header pulled past its full height shows the ready hint; otherwise it shows the
            // normal one.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderHeight
                    ? XHeaderView.STATE_READY : XHeaderView.STATE_NORMAL);
        }
        // Keeps the header row at the top of the list while it grows.
        setSelection(0);
    }

    /**
     * Animates the header back: to its full height while refreshing, else closed.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // During a refresh, a header at or below full height is left as it is, neither grown nor
        // closed.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        final int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        cancelHeaderAnimation();
        // When the header is already at its target there is no animation, but onHeaderReset still
        // runs so a closed header gets back its normal hint.
        if (height == finalHeight) {
            onHeaderReset(finalHeight);
            return;
        }
        // Example: from 240 px to 0 over 300 ms, each frame sets the header's height and so
        // notifies its listener.
        mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeaderView.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onHeaderReset(finalHeight);
            }
        });
        mHeaderAnimator.start();
    }

    private void onHeaderReset(int height) {
        // Returns the hint to normal only when the header has closed and no refresh is running.
        if (height == 0 && !mPullRefreshing) {
            mHeaderView.setState(XHeaderView.STATE_NORMAL);
        }
    }

    private void cancelHeaderAnimation() {
        if (mHeaderAnimator != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise run onHeaderReset for an animation that has been replaced.
            mHeaderAnimator.removeAllListeners();
            mHeaderAnimator.cancel();
            mHeaderAnimator = null;
        }
    }

    private void startRefresh() {
        // The flag is set before onRefresh, so a listener that calls stopRefresh at once finds it
        // set.
        mPullRefreshing = true;
        mHeaderView.setState(XHeaderView.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A second call while loading, such as a footer tap during an auto load, is ignored.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        // The loading hint stays until stopLoadMore restores the normal one.
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
