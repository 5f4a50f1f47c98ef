/*
 * Builds the pull-down header in code. An outer vertical layout holds a bottom-gravity container
 * whose layout height is the header's visible height. Inside the container is a fixed-height row
 * with a progress spinner and two text lines. setState swaps the hint text and shows the spinner
 * only while refreshing. setVisibleHeight clamps the height, toggles visibility and reports each
 * change to the listener; the owning list drives both methods as the finger moves.
 */
package com.cyralin.eastday.jswsch.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;

/**
 * The pull-down header of XListView. Its visible height follows the finger; the content sits at
 * the bottom of that height.
 */
public class XHeaderView extends LinearLayout {

    public interface XHeaderViewListener {
        /** Called whenever the header's visible height changes. */
        void onHeightChanger(int headerViewHeight);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    /** The header shows a message (see showNotifyText) until it closes. */
    public static final int STATE_NOTIFY = 3;

    private static final int CONTENT_HEIGHT_DP = 60;

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    /**
     * Starts at -1, which no state uses, so the constructor's setState(STATE_NORMAL) is not
     * skipped by the equal-state check and sets the first hint.
     */
    private int mState = -1;
    private int mContentHeight;
    private XHeaderViewListener mListener;

    public XHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 60 dp to pixels: on a density of 3.0 this is 180 px. XListView uses the same
        // value as its refresh threshold.
        mContentHeight = (int) (CONTENT_HEIGHT_DP * getResources().getDisplayMetrics().density);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.BOTTOM);
        mContainer.setBackgroundColor(getResources().getColor(R.color.dragdown_bg_yellow_day));
        mContainer.setVisibility(View.INVISIBLE);
        // Height 0 means the header starts closed. setVisibleHeight later changes this same params
        // object's height.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // The inner row keeps its full height however little of the container shows, so its parts
        // are not squashed while the header is pulled.
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context);
        // The spinner is half the row's height, with a quarter of the row as the gap before the
        // texts. A 180 px row gives a 90 px spinner and a 45 px margin.
        int progressSize = mContentHeight / 2;
        LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = progressSize / 2;
        content.addView(mProgressBar, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int textColor = getResources().getColor(R.color.dragdown_font_yellow_day);
        mHintTextView = new TextView(context);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mHintTextView.setTextColor(textColor);
        texts.addView(mHintTextView);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeTextView.setTextColor(textColor);
        mTimeTextView.setVisibility(View.GONE);
        texts.addView(mTimeTextView);

        setState(STATE_NORMAL);
    }

    public void setXHeaderViewListener(XHeaderViewListener listener) {
        mListener = listener;
    }

    /**
     * The height of the header when fully shown.
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // XListView calls this on every finger move, so an unchanged state does no work and does
        // not reset the text.
        if (state == mState) {
            return;
        }
        mState = state;
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            // STATE_NOTIFY and unknown values keep the current text; the spinner is hidden for
            // both.
            default:
                break;
        }
    }

    /**
     * Shows the message in place of the hint until the state changes again.
     */
    public void showNotifyText(String text) {
        // Calling this again while already in STATE_NOTIFY still replaces the text, because only
        // the setState call is skipped.
        setState(STATE_NOTIFY);
        mHintTextView.setText(text);
    }

    /**
     * The last-refresh label under the hint; hidden when empty.
     */
    public void setRefreshTime(String time) {
        mTimeTextView.setText(time);
        mTimeTextView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    public void setVisibleHeight(int height) {
        // A negative height, as from dragging upward past closed, clamps to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
        // An unchanged height neither triggers a new layout nor notifies the listener.
        if (params.height == height) {
            return;
        }
        params.height = height;
        mContainer.setLayoutParams(params);
        // Nothing of a closed header counts as shown.
        mContainer.setVisibility(height == 0 ? View.INVISIBLE : View.VISIBLE);
        if (mListener != null) {
            mListener.onHeightChanger(height);
        }
    }

    public int getVisibleHeight() {
        // Reads the same params that setVisibleHeight writes, so this is the last height set, not
        // a measured one.
        return mContainer.getLayoutParams().height;
    }
}
