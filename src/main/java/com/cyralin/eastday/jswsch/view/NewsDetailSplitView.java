/*
 * A plain View with a fixed minimum height and a background colour. It draws no content, so it
 * needs no inflation.
 */
package com.cyralin.eastday.jswsch.view;

import android.content.Context;
import android.view.View;

import com.cyralin.eastday.jswsch.R;

/**
 * The bar between the page and the rows below it in the detail list.
 */
public class NewsDetailSplitView extends View {

    public NewsDetailSplitView(Context context) {
        super(context);
        // A bare View has no content, so this minimum sets its height under wrap_content.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.detail_split_height));
        setBackgroundColor(getResources().getColor(R.color.detail_split));
    }
}
