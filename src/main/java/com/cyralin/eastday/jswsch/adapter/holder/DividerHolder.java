/*
 * Builds a fresh divider row, with no view recycling, that shows the channel's stored refresh time
 * formatted and split across two text views.
 */
package com.cyralin.eastday.jswsch.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.model.TitleInfo;

public class DividerHolder {

	public static View getView(Context mContext, ViewGroup parent, TitleInfo mTitleInfo) {
		// The key is the fixed prefix plus the channel type from TitleInfo, and 0 is returned when
		// nothing has been stored.
		long previousRefreshTime = CacheUtils.getLong(mContext.getApplicationContext(), "channel_refresh_time"+mTitleInfo.getType(), 0);
        View view = LayoutInflater.from(mContext).inflate(R.layout.divider_item_new, parent,false);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        TextView text_notice = (TextView) view.findViewById(R.id.text_notice);
        TextView text_notice_two = (TextView) view.findViewById(R.id.text_notice_two);
		String time = UIUtils.getAddRefreshTransferResult(previousRefreshTime);
		String first="";
		String second="";
		// The formatted text is split on single spaces and only the first two pieces are shown;
		// with fewer than two pieces both texts stay empty, and any third piece is dropped.
		String[] split = time.split(" ");
		if (split.length>=2){
			first = split[0];
			second = split[1];
		}

        ll_root.setBackgroundColor(Color.parseColor("#F4F4F4"));

        text_notice.setText(first);
        text_notice_two.setText(second);
        return view;
    }
}
