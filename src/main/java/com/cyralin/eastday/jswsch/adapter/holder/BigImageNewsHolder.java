/*
 * Binds one news entity from the adapter into a list row with a title, one large image, a source
 * and an optional picture count. getView either inflates the row and caches its child views in a
 * holder stored as the view's tag, or takes that holder back from a recycled view. Every call then
 * reapplies backgrounds and colors and resets each visibility, because a recycled row still
 * carries the state the previous item left on it.
 */
package com.cyralin.eastday.jswsch.adapter.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.DensityUtils;
import com.cyralin.eastday.jswsch.Utils.ImageLoader;
import com.cyralin.eastday.jswsch.Utils.ResourcesUtil;
import com.cyralin.eastday.jswsch.Utils.ShapeDrawableUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.ViewHolderHelper;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

public class BigImageNewsHolder {
	private LinearLayout ll_item;
	private LinearLayout ll_time;
	private TextView txt_toptitle;
	private ImageView img_topnews;
	private TextView tv_source;
	private TextView tv_time,tv_new_time;
	private View line;
	private ImageView ivClose;
	private LinearLayout ll_close;
	private TextView mNewsImageNumber;
	private RelativeLayout rl_iv;
	private ImageView adLogo;

	/**
	 * Any non-null convertView must have been produced by this method, because its tag is cast
	 * straight back to BigImageNewsHolder; a row from another holder type would throw
	 * ClassCastException.
	 */
	public static View getView(Context mContext, NewsInformationAdapter adapter, int position, View convertView, ViewGroup parent, TitleInfo mTitleInfo, int centerIndex) {
		BigImageNewsHolder holder;
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_topnews, parent,false);
			holder = new BigImageNewsHolder();
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.txt_toptitle = (TextView) convertView.findViewById(R.id.txt_toptitle);
			holder.img_topnews = (ImageView) convertView.findViewById(R.id.img_topnews);
			holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			holder.tv_new_time = (TextView)convertView.findViewById(R.id.tv_new_time);
			holder.line = convertView.findViewById(R.id.line);
			holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
			holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_adlogo);
			holder.mNewsImageNumber = (TextView)convertView.findViewById(R.id.tv_image_number);
			holder.rl_iv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
			holder.ll_close = (LinearLayout) convertView.findViewById(R.id.ll_close);
			convertView.setTag(holder);
		}else {
			holder = (BigImageNewsHolder) convertView.getTag();
		}
		// Backgrounds and colors are set on every bind, not only at inflation, so a reused row
		// always ends up with these resources.
		holder.ll_item.setBackgroundResource(R.drawable.water_ripple_day);
		holder.tv_source.setTextColor(ResourcesUtil.getColor(R.color.day_source));
		holder.line.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.line_backgroud));
		holder.rl_iv.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.imageview_frame_shape_day));

		GradientDrawable shapeDrawable = ShapeDrawableUtil.getShapeDrawable(ResourcesUtil.getColor(R.color.black), 0, 153);
		ShapeDrawableUtil.setBackgroundDrawable(holder.mNewsImageNumber, shapeDrawable);

		// The size is converted from dp to pixels and set in pixel units, so the platform does not
		// scale it a second time.
		holder.txt_toptitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(mContext, UIUtils.TEXTSIZE));
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
		// The ad logo and close area are hidden on every bind of this row type.
		holder.adLogo.setVisibility(View.GONE);
		holder.ll_close.setVisibility(View.GONE);

		holder.txt_toptitle.setText(newsEntity.getTopic());
		String imageUrl = null;
		// A null or empty image list leaves imageUrl null, which TextUtils.isEmpty counts as
		// empty, so the placeholder branch runs.
		if (newsEntity.getLbimg() != null && newsEntity.getLbimg().size() != 0) {
			imageUrl =  newsEntity.getLbimg().get(0).getSrc();
		}
		ViewHolderHelper.markReadNews(holder.txt_toptitle,newsEntity);
		// Alpha is reset and the image is loaded only for a non-empty URL; without one the row
		// shows the placeholder instead of the previous item's image.
		if (!TextUtils.isEmpty(imageUrl)) {
			ViewHelper.setAlpha(holder.img_topnews,1f);
			ImageLoader.aysnWithCenterCrop(mContext, holder.img_topnews, imageUrl, ResourcesUtil.getDrawable(R.mipmap.mo_top_news));
		} else {
			// Clearing cancels any Glide request still pending on this recycled ImageView, so a
			// late result for an earlier item cannot replace the placeholder.
			Glide.clear(holder.img_topnews);
			holder.img_topnews.setImageDrawable(ResourcesUtil.getDrawable(R.mipmap.mo_top_news));
		}
		holder.tv_source.setText(newsEntity.getSource());
		// Only the value 1 shows the count, e.g. getPicnums() of 5 shows 5 followed by the suffix;
		// every other value hides the view so a reused row drops an older count.
		if (1 == newsEntity.getIstuji()) {
			holder.mNewsImageNumber.setVisibility(View.VISIBLE);
			holder.mNewsImageNumber.setText(newsEntity.getPicnums()+"图");
		}else {
			holder.mNewsImageNumber.setVisibility(View.GONE);
		}
		// The divider line is hidden only on the row just before centerIndex, e.g. centerIndex 4
		// hides it at position 3; a centerIndex of 0 or less never hides it, and every other row
		// sets it visible again.
		if (centerIndex>0&&position==centerIndex-1) {
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
