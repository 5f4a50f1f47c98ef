/*
 * Binds one news entity as a video row: a title, source, formatted duration and a cover image
 * inside a frame sized to a 16:9 box. getView inflates the layout and caches child views in a
 * holder on the view's tag, or reuses that holder from a recycled view. Each call then reapplies
 * colors, alpha and visibilities, sizes the frame from the screen width, picks the cover URL by
 * the column type of the passed TitleInfo and fills in the texts.
 */
package com.cyralin.eastday.jswsch.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.DensityUtils;
import com.cyralin.eastday.jswsch.Utils.ImageLoader;
import com.cyralin.eastday.jswsch.Utils.ResourcesUtil;
import com.cyralin.eastday.jswsch.Utils.ScreenUtil;
import com.cyralin.eastday.jswsch.Utils.TimeUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.ViewHolderHelper;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.Image;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

import java.util.List;

public class BigVideoHolder {

	private LinearLayout mLayoutRoot;
	private ImageView mIvVideo;
	private ImageView mIvStop;
	private TextView mTvTitle;
	private TextView mTvSource;
	private TextView tv_new_time;
	private TextView mTvTime,tv_comment;
	private TextView mTvDate;
	private LinearLayout ll_close;
	private TextView tv_read;
	private LinearLayout mLayoutTime;
	private View mLine;
	private ImageView ivClose;
	private RelativeLayout mLayoutVideo;

	/**
	 * A recycled convertView is assumed to carry a BigVideoHolder tag; a view inflated by another
	 * row type would fail the cast.
	 */
	public static View getView(Context mContext, NewsInformationAdapter adapter, int position, View convertView, ViewGroup parent, TitleInfo mTitleInfo, int centerIndex) {
		BigVideoHolder viewHodler;
		if (convertView == null) {
			viewHodler = new BigVideoHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_newsinfo_video_item, parent, false);
			viewHodler.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_video);
			viewHodler.mIvStop = (ImageView) convertView.findViewById(R.id.iv_stop);
			viewHodler.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHodler.mTvSource = (TextView) convertView.findViewById(R.id.tv_news_source);
			viewHodler.tv_new_time = (TextView) convertView.findViewById(R.id.tv_new_time);
			viewHodler.mTvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
			viewHodler.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHodler.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			viewHodler.mLayoutRoot = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHodler.mLayoutTime = (LinearLayout) convertView.findViewById(R.id.layout_time);
			viewHodler.mLayoutVideo = (RelativeLayout) convertView.findViewById(R.id.layout_video);
			viewHodler.mLine = convertView.findViewById(R.id.view_line);
			viewHodler.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
			viewHodler.ll_close = (LinearLayout) convertView.findViewById(R.id.ll_close);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (BigVideoHolder) convertView.getTag();
		}

		viewHodler.mLayoutVideo.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.imageview_frame_shape_day));
		// Alpha is forced back to fully opaque on every bind, so a value left on a recycled row
		// does not persist.
		ViewHelper.setAlpha(viewHodler.mIvVideo,1f);
		viewHodler.mLayoutRoot.setBackgroundResource(R.drawable.water_ripple_day);
		viewHodler.mLine.setBackgroundColor(ResourcesUtil.getColor(R.color.day_line));
		viewHodler.mTvSource.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		viewHodler.tv_read.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		viewHodler.tv_comment.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		viewHodler.ivClose.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));

		// The dp value is converted to pixels and applied in pixel units, so it is not scaled
		// twice.
		viewHodler.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(mContext, UIUtils.TEXTSIZE));
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);

		ViewHolderHelper.markReadNews(viewHodler.mTvTitle,newsEntity);
		// The helper receives the row's time layout, the channel info and the time text view, and
		// is left to fill the time area.
		ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, viewHodler.mLayoutTime,mTitleInfo,viewHodler.tv_new_time);

		// The frame is the screen width minus 40dp, with a height of 9/16 of that; multiplying
		// before dividing keeps integer division from truncating 9/16 to 0. For example a 1080px
		// screen at density 3 gives 1080 - 120 = 960px wide and 960*9/16 = 540px high.
		float density = mContext.getResources().getDisplayMetrics().density;
		int windowWidth = ScreenUtil.getScreenWidth(mContext) - (int)(density * 40);
		ViewGroup.LayoutParams layoutParams = viewHodler.mLayoutVideo.getLayoutParams();
		layoutParams.width = windowWidth;
		layoutParams.height = windowWidth*9/16;
		viewHodler.mLayoutVideo.setLayoutParams(layoutParams);
		String imgSrc = "";
		// A column type of 1 takes the first entry of imgstr, any other type the first entry of
		// lbimg; a null or empty list leaves imgSrc as the empty string, which is still passed to
		// the loader together with the placeholder drawable.
		if (mTitleInfo.getColumntype()==1){
			List<Image> imgstr = newsEntity.getImgstr();
			if (imgstr!=null&&imgstr.size()>0)
				imgSrc = imgstr.get(0).getSrc();
		}else {
			List<Image> lbimg = newsEntity.getLbimg();
			if (lbimg!=null&&lbimg.size()>0)
				imgSrc = lbimg.get(0).getSrc();
		}
		ImageLoader.aysnWithFitCenter(mContext, viewHodler.mIvVideo,imgSrc,ResourcesUtil.getDrawable(R.drawable.detail_backgroud));
		viewHodler.mTvTitle.setText(newsEntity.getTopic());
		viewHodler.mTvSource.setText(newsEntity.getSource());
		// The video duration is passed through TimeUtil.getFormatTime before display.
		viewHodler.mTvTime.setText(TimeUtil.getFormatTime(newsEntity.getVideoalltime()));
		// The close area is hidden for every video row.
		viewHodler.ll_close.setVisibility(View.GONE);
		// The divider is hidden only on the row before centerIndex and explicitly shown on all
		// others, undoing state left on a recycled row.
		if (centerIndex > 0 && position == centerIndex - 1) {
			viewHodler.mLine.setVisibility(View.GONE);
		} else {
			viewHodler.mLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
