/*
 * Adds to XListView only a way to hand a height listener to its pull-down header. A caller can
 * then follow the header's visible height as the user drags.
 */
package com.cyralin.eastday.jswsch.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.eastday.jswsch.xlistview.XHeaderView;
import com.cyralin.eastday.jswsch.xlistview.XListView;

/**
 * The detail screen's list: a pull-down past the header's height calls onRefresh, which closes
 * the screen, and the header's height is reported while it is pulled.
 */
public class RefreshFinishXListView extends XListView {

    public RefreshFinishXListView(Context context) {
        super(context);
    }

    public RefreshFinishXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener. The header calls it on every change of its visible height,
     * including the close to zero.
     */
    public void setXHeaderViewListener(XHeaderView.XHeaderViewListener listener) {
        mHeaderView.setXHeaderViewListener(listener);
    }
}
