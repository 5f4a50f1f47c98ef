/*
 * Stacks the pages in one frame and shows exactly one of them by making the rest GONE. mCurrent
 * records the shown page. The mTurnPage runnable, posted on this view's handler, moves to the next
 * page and reposts itself every mInterval, so auto play runs until stopAutoPlay removes it.
 * startAutoPlay clears any pending turn before posting, so two calls never leave two turns queued.
 */
package com.cyralin.eastday.jswsch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that shows its pages one at a time and, once auto play starts, turns to the next page
 * at each interval, going round from the last to the first.
 */
public class RecyclerBannerView extends FrameLayout {
    private final List<View> mPages = new ArrayList<>();
    private int mCurrent;
    private long mInterval;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            // With three pages, page 2 turns to (2 + 1) % 3 = 0, which wraps back to the first
            // page.
            showPage((mCurrent + 1) % mPages.size());
            postDelayed(this, mInterval);
        }
    };

    public RecyclerBannerView(Context context) {
        super(context);
    }

    public RecyclerBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all pages and shows the first; pages from an earlier call are removed from the
     * frame.
     */
    public void setView(List<View> views) {
        removeAllViews();
        mPages.clear();
        for (View view : views) {
            mPages.add(view);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPage(0);
    }

    public void startAutoPlay(long interval) {
        stopAutoPlay();
        // One page has nothing to turn to.
        if (mPages.size() > 1) {
            mInterval = interval;
            postDelayed(mTurnPage, interval);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mTurnPage);
    }

    private void showPage(int index) {
        // mCurrent is the base for the next turn, so a page set here is where auto play continues
        // from.
        mCurrent = index;
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
