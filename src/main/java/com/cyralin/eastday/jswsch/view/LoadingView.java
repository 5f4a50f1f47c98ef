/*
 * A full-cover overlay built in code: a spinner above a hint text. onLoading, onNonetwork and
 * onFailur switch only the spinner and the hint. The view starts in the loading state.
 */
package com.cyralin.eastday.jswsch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;

/**
 * Covers a list while its first data loads: a spinner while loading, a hint after a failure.
 * It is clickable, so its owner can retry on a tap. Only onLoadingSucess changes its visibility.
 */
public class LoadingView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTvHint;

    public LoadingView(Context context) {
        // Same setup as the inflated case, with no attributes.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The opaque background hides the list underneath.
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps are consumed here and do not reach the views beneath.
        setClickable(true);

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvHint = new TextView(context);
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The hint's colour is read from the resources and set on the TextView.
        mTvHint.setTextColor(getResources().getColor(R.color.day_source));
        mTvHint.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp converted to pixels, e.g. density 2.0 gives 24 px.
        params.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(mTvHint, params);
        // Starts with the spinner and the loading text.
        onLoading();
    }

    /**
     * Only the spinner and the text change; a view hidden by onLoadingSucess stays hidden.
     */
    public void onLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvHint.setText(R.string.loading_view_loading);
    }

    public void onLoadingSucess() {
        setVisibility(View.GONE);
    }

    /**
     * The spinner is hidden so only the hint remains.
     */
    public void onNonetwork() {
        mProgressBar.setVisibility(View.GONE);
        mTvHint.setText(R.string.loading_view_no_network);
    }

    /**
     * Same as onNonetwork but with the failure text.
     */
    public void onFailur() {
        mProgressBar.setVisibility(View.GONE);
        mTvHint.setText(R.string.loading_view_failure);
    }
}
