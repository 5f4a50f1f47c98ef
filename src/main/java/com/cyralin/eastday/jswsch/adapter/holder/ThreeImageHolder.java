/*
 * Builds or recycles one news-list row that shows a headline, source, time, comment and read
 * counts, and three thumbnails. The single static getView inflates the row layout only when no
 * recycled view is given. It then looks up the child views once, sizes the three image frames, and
 * stores the holder as the view's tag. Every call, recycled or not, then rebinds the row from the
 * adapter item at the given position. Styling is reset on each bind, so a reused row carries
 * nothing over from its previous item.
 */
package com.cyralin.eastday.jswsch.adapter.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.cyralin.eastday.jswsch.Utils.ShapeDrawableUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.ViewHolderHelper;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

public class ThreeImageHolder {

    /**
     * Root of the row; its background is set again on every bind.
     */
    private LinearLayout ll_item;
    private TextView tv_topic;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_new_time;
    private LinearLayout ll_time;
    private TextView tv_comment;
    private TextView tv_read;

    /**
     * Thumbnail image views; each is reset to fully opaque and visible on every bind.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView ivClose;
    /**
     * Frames around the thumbnails, sized once when the row is inflated.
     */
    private RelativeLayout rl_one_image;
    private RelativeLayout rl_two_image;
    private RelativeLayout rl_three_image;
    /**
     * Picture-count badge, shown only for items flagged as galleries.
     */
    private TextView mNewsImageNumber;
    private LinearLayout ll_bottom_info_bar;
    private LinearLayout ll_close;
    /**
     * Divider under the row, hidden for the row just before firstshowindex.
     */
    private View line;

    public static View getView(Context context, NewsInformationAdapter
        mNewsInformationAdapter, int position, View convertView, ViewGroup parent, TitleInfo
                                       mTitleInfo, int firstshowindex) {
        // The holder comes either from a fresh inflation or from the tag of the recycled view.
        ThreeImageHolder holder = null;
        // Only a new row pays for inflation and findViewById; recycled rows reuse the cached
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                .layout_newsinfo3_item, parent, false);
            holder = new ThreeImageHolder();
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);//新闻标题
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);//新闻出处
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//新闻发布时间
            holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);//newtag icon
            holder.tv_new_time = (TextView) convertView.findViewById(R.id.tv_new_time);//newtag icon time

            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);//新闻评论数
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);//新闻阅读数
            holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
            holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);

            holder.rl_one_image = (RelativeLayout) convertView.findViewById(R.id.rl_iv_one);
            holder.rl_two_image = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
            holder.rl_three_image = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
            holder.mNewsImageNumber = (TextView) convertView.findViewById(R.id.tv_image_news_number);
            holder.ll_bottom_info_bar = (LinearLayout) convertView.findViewById(R.id.ll_bottom_info_bar);
            holder.ll_close = (LinearLayout) convertView.findViewById(R.id.ll_close);

            // The 48dp is converted to pixels through the display density and taken off the screen
            // width before the width is split into three equal frames.
            final float scale = context.getResources().getDisplayMetrics().density;
            int screenWidth = ScreenUtil.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = holder.rl_one_image.getLayoutParams();
            // Example: a 1080px screen at density 3.0 gives 48 * 3 = 144, so each frame is (1080 -
            // 144) / 3 = 312px wide.
            layoutParams.width = (screenWidth - ((int) (48 * scale))) / 3;
            // Height is two thirds of the width by integer division, so 312 becomes 208; the same
            // 3:2 shape is used for all three frames.
            layoutParams.height = layoutParams.width * 2 / 3;
            holder.rl_one_image.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams twoLayoutParams = holder.rl_two_image.getLayoutParams();
            twoLayoutParams.width = (screenWidth - ((int) (48 * scale))) / 3;
            twoLayoutParams.height = twoLayoutParams.width * 2 / 3;
            holder.rl_two_image.setLayoutParams(twoLayoutParams);
            ViewGroup.LayoutParams threeLayoutParams = holder.rl_three_image.getLayoutParams();
            threeLayoutParams.width = (screenWidth - ((int) (48 * scale))) / 3;
            threeLayoutParams.height = threeLayoutParams.width * 2 / 3;

            holder.rl_three_image.setLayoutParams(threeLayoutParams);

            holder.line = convertView.findViewById(R.id.line);
            // The else branch reads the holder back from this tag, so a view that reaches it
            // without a tag would give a null holder.
            convertView.setTag(holder);
        } else {
            holder = (ThreeImageHolder) convertView.getTag();
        }
        //-------------------填充数据开始---------------------
        NewsEntity mNewsEntity = (NewsEntity) mNewsInformationAdapter.getItem(position);

        holder.ll_close.setVisibility(View.VISIBLE);


        // Day-theme colours and drawables are applied on every bind, not only on inflation.
        holder.ll_item.setBackgroundResource(R.drawable.water_ripple_day);
        holder.tv_source.setTextColor(ResourcesUtil.getColor(R.color.day_source));

        holder.tv_read.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        holder.tv_comment.setTextColor(ResourcesUtil.getColor(R.color
            .day_source));
        holder.tv_new_time.setTextColor(ResourcesUtil.getColor(R.color
            .day_source));
        holder.line.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.line_backgroud));
        holder.ivClose.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));

        holder.rl_one_image.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable
            .imageview_frame_shape_day));
        holder.rl_two_image.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable
            .imageview_frame_shape_day));
        holder.rl_three_image.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable
            .imageview_frame_shape_day));
        // Opacity is put back to 1 each time, so an alpha set while the view showed another item
        // does not remain.
        ViewHelper.setAlpha(holder.iv1, 1.0f);
        ViewHelper.setAlpha(holder.iv2, 1.0f);
        ViewHelper.setAlpha(holder.iv3, 1.0f);
        // Builds the badge background from the black colour and applies it to the picture-count
        // label.
        GradientDrawable shapeDrawable = ShapeDrawableUtil.getShapeDrawable(ResourcesUtil.getColor
            (R
                .color.black), 10, 153);
        ShapeDrawableUtil.setBackgroundDrawable(holder.mNewsImageNumber, shapeDrawable);

        //字体大小设置
        holder.tv_topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context,
            UIUtils.TEXTSIZE));

        // Helpers style the title for read items, fill the time/keyword area using mTitleInfo, and
        // set the comment and read counts.
        ViewHolderHelper.markReadNews(holder.tv_topic, mNewsEntity);
        ViewHolderHelper.setTimeOrKeyWordsNew(mNewsEntity, holder.ll_time, mTitleInfo, holder
            .tv_new_time);
        ViewHolderHelper.updateCommentAndReadStatus(mNewsEntity, holder.tv_comment, holder.tv_read);
        // All three thumbnails are made visible on every bind, whatever the image count.
        holder.iv1.setVisibility(View.VISIBLE);
        holder.iv2.setVisibility(View.VISIBLE);
        holder.iv3.setVisibility(View.VISIBLE);
        holder.tv_topic.setText(mNewsEntity.getTopic());
        holder.tv_source.setText(mNewsEntity.getSource());

        // Images load only when at least three exist. With fewer, no load starts, and each
        // ImageView keeps its current content. Loads use center crop with detail_backgroud as the
        // placeholder.
        if (mNewsEntity.getMiniimg().size() >= 3) {
            ImageLoader.aysnWithCenterCrop(context, holder.iv1, mNewsEntity.getMiniimg().get(0).getSrc(),
                    ResourcesUtil.getDrawable(R.drawable
                    .detail_backgroud));
            ImageLoader.aysnWithCenterCrop(context, holder.iv2, mNewsEntity.getMiniimg().get(1).getSrc(),
                    ResourcesUtil.getDrawable(R.drawable
                    .detail_backgroud));
            ImageLoader.aysnWithCenterCrop(context, holder.iv3, mNewsEntity.getMiniimg().get(2).getSrc(),
                    ResourcesUtil.getDrawable(R.drawable
                    .detail_backgroud));
        }
        // The badge appears only when getIstuji is exactly 1, for example "12图" for twelve
        // pictures; any other value hides it.
        if (1 == mNewsEntity.getIstuji()) {
            holder.mNewsImageNumber.setVisibility(View.VISIBLE);
            holder.mNewsImageNumber.setText(mNewsEntity.getPicnums() + "图");
        } else {
            holder.mNewsImageNumber.setVisibility(View.GONE);
        }
        // The close area ends every bind hidden; this later call decides its visibility.
        holder.ll_close.setVisibility(View.GONE);

        // Example: with firstshowindex 5, the row at position 4 loses its divider. A value of 0 or
        // less shows the divider on every row.
        if (firstshowindex > 0 && position == firstshowindex - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }


        // Returns the same view object that was bound, which may be a recycled one.
        return convertView;
    }
}
