/*
 * Inflates the title layout into itself and wires the three buttons. Back and settings are
 * forwarded to a listener set later, while close finishes the hosting Activity directly.
 * whetherShowCloseBtn decides whether close is shown.
 */
package com.cyralin.eastday.jswsch.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;

/**
 * The detail screen's title bar: back, close and settings.
 */
public class NewsDetailTitleView extends LinearLayout {
    private TextView mTvBack;
    private TextView mTvClose;
    private TextView mTvSetting;
    private NewsDetailTitleViewListener mNewsDetailTitleViewListener;

    public NewsDetailTitleView(Context context) {
        super(context);
        // attachToRoot true places the layout's views inside this LinearLayout, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.newsdetail_title_view, this, true);
        mTvBack = (TextView) findViewById(R.id.detail_title_back);
        mTvClose = (TextView) findViewById(R.id.detail_title_close);
        mTvSetting = (TextView) findViewById(R.id.detail_title_setting);
        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before a listener is set is ignored.
                if (mNewsDetailTitleViewListener != null) {
                    mNewsDetailTitleViewListener.onBackClick();
                }
            }
        });
        mTvSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsDetailTitleViewListener != null) {
                    mNewsDetailTitleViewListener.onConfigSettingClick();
                }
            }
        });
        // Close leaves the screen at once, where back may first walk the page's history.
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    // Called right after finish, so this pair replaces the default exit animation.
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });
    }

    /**
     * The close button shows when the screen came from a push dialog (anything but the default
     * "-1") or shows an original web page (preload 0), whose links back walks through first.
     */
    public void whetherShowCloseBtn(String fromPushDialog, int preload) {
        // Examples: "-1" with preload 1 hides the button; "2" with preload 1 shows it; null with
        // preload 0 shows it.
        boolean fromPush = fromPushDialog != null && !"-1".equals(fromPushDialog);
        mTvClose.setVisibility(fromPush || preload == 0 ? View.VISIBLE : View.GONE);
    }

    public void setNewsDetailTitleViewListener(NewsDetailTitleViewListener listener) {
        mNewsDetailTitleViewListener = listener;
    }

    /**
     * Gets the back and settings clicks; close is not forwarded.
     */
    public interface NewsDetailTitleViewListener {
        void onBackClick();

        void onConfigSettingClick();
    }
}
