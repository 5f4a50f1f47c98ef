/*
 * Binds one news entity as a text-only row with title, source, comment and read counts, a time
 * area and an optional picture count. getView inflates the layout and caches child views in a
 * holder stored as the view's tag, or reuses that holder from a recycled view. It then reapplies
 * colors, texts and every visibility on each call so no state from a previous item survives.
 */
package com.cyralin.eastday.jswsch.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.DensityUtils;
import com.cyralin.eastday.jswsch.Utils.ResourcesUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.ViewHolderHelper;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

public class NoImageHolder{

	private LinearLayout ll_item;
	private LinearLayout ll_time;
	private LinearLayout ll_source;
	private View line;
	private TextView tv_topic;
	private TextView tv_source;
    private TextView tv_new_time;
	private TextView tv_comment;
	private TextView tv_read;
	private ImageView  ivClose;
	private LinearLayout ll_close;
	private TextView tv_time;
	private TextView tv_istuji;


	/**
	 * A non-null convertView is cast straight to NoImageHolder, so only rows created by this
	 * method may be passed back in.
	 */
	public static View getView(Context mContext, NewsInformationAdapter adapter, int position, View convertView, ViewGroup parent, TitleInfo mTitleInfo, int centerIndex) {
		NoImageHolder holder;
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_newsinfo0_item_noimg, parent,false);
			holder = new NoImageHolder();
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item1);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.ll_source = (LinearLayout) convertView.findViewById(R.id.ll_source);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.tv_new_time = (TextView) convertView.findViewById(R.id.tv_new_time);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			holder.line = convertView.findViewById(R.id.line);
			holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
			holder.tv_istuji = (TextView) convertView.findViewById(R.id.tv_istuji);
			holder.ll_close = (LinearLayout) convertView.findViewById(R.id.ll_close);
			convertView.setTag(holder);
		}else {
			holder = (NoImageHolder) convertView.getTag();
		}

		// The row background, text colors, line and close icon are set on every bind rather than
		// once at inflation.
		holder.ll_item.setBackgroundResource(R.drawable.water_ripple_day);
		holder.tv_source.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		holder.tv_read.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		holder.tv_comment.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		holder.tv_istuji.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		holder.line.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.line_backgroud));
		holder.ivClose.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));
		holder.tv_topic.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(mContext, UIUtils.TEXTSIZE));
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);

		ViewHolderHelper.markReadNews(holder.tv_topic, newsEntity);
        ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, holder.ll_time,mTitleInfo,holder.tv_new_time);

		// Comment and read texts are handed to ViewHolderHelper together with the entity.
		ViewHolderHelper.updateTuJiCommentAndReadStatus(newsEntity, holder.tv_comment, holder.tv_read);
		holder.tv_topic.setText(newsEntity.getTopic());
		holder.tv_source.setText(newsEntity.getSource());
		// Only an istuji value of 1 shows the count, e.g. 8 pictures show 8 followed by the
		// suffix; other values hide the view.
		if (1 == newsEntity.getIstuji()){
			holder.tv_istuji.setVisibility(View.VISIBLE);
			holder.tv_istuji.setText(newsEntity.getPicnums()+"图");
		}else{
			holder.tv_istuji.setVisibility(View.GONE);
		}
		// The close area is hidden on this row type.
		holder.ll_close.setVisibility(View.GONE);
		// The separator line is hidden only at position centerIndex - 1 when centerIndex is
		// positive, e.g. position 2 for centerIndex 3; every other row shows it again.
		if (centerIndex>0&&position==centerIndex-1) {
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
