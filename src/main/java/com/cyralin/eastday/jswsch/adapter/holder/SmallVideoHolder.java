/*
 * Binds one small-video news entry to a list row for NewsInformationAdapter, reusing the inflated
 * row and its cached child views when a recycled convertView is passed. getView reapplies
 * day-theme styling and fills the comment, read and time fields through ViewHolderHelper. It shows
 * the formatted video length on a shaped background, sizes the cover from the screen width, and
 * loads the cover from an image list chosen by the column type. The title is then measured to
 * choose between the top and bottom metadata rows, and the divider follows that choice except on
 * the row just before the split bar.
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
import com.cyralin.eastday.jswsch.Utils.TimeUtil;
import com.cyralin.eastday.jswsch.Utils.UIUtils;
import com.cyralin.eastday.jswsch.Utils.ViewHolderHelper;
import com.cyralin.eastday.jswsch.adapter.NewsInformationAdapter;
import com.cyralin.eastday.jswsch.model.Image;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;

import java.util.List;

/**
 * 小视频holder
 */
public class SmallVideoHolder {

    /**
     * Child views are cached here once at inflation. Paired names (plain and ending in 1) are
     * duplicate copies of one metadata row; the code fills both and shows only one of ll_top and
     * ll_bottom.
     */
    private LinearLayout mLayoutRoot;
    private ImageView mIvVideo;
    private ImageView mIvStop;
    private TextView mTvTitle;
    private TextView mTvSource;
    private TextView mTvSource1;
    private TextView mTvDate;
    private TextView mTvDate1;
    private LinearLayout ll_top;
    private LinearLayout ll_bottom;
    private TextView tv_new_time;
    private TextView tv_new_time1;
    private TextView tv_comment;
    private TextView tv_comment1;
    private TextView tv_read;
    private TextView tv_read1;
    private TextView tv_time;
    private RelativeLayout mLayoutVideo;
    private View mLine;
    private View mLine1;
    private ImageView ivClose;
    private ImageView ivClose1;
    private LinearLayout mLayoutTime;
    private LinearLayout mLayoutTime1;
    private LinearLayout ll_time;
    private LinearLayout ll_close;
    private LinearLayout ll_close1;


    /**
     * Returns the row view for the item at position. titleInfo selects both the time or keyword
     * text and the cover image list, and a positive splitBarPosition removes the divider from the
     * row before the split bar. Each bind must set every property it touches, because recycled
     * rows keep the previous item's state.
     */
    public static View getView(Context context, NewsInformationAdapter adapter, int position, View convertView, ViewGroup parent, TitleInfo titleInfo, int splitBarPosition) {
        SmallVideoHolder smallVideoHolder;
        View view;

        // A new row is inflated and its children looked up once; the holder is then stored as the
        // view's tag.
        if (convertView == null) {
            smallVideoHolder = new SmallVideoHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo_video_small_item, parent, false);
            smallVideoHolder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
            smallVideoHolder.ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            smallVideoHolder.mIvVideo = (ImageView) view.findViewById(R.id.iv_video);
            smallVideoHolder.mIvStop = (ImageView) view.findViewById(R.id.iv_stop);
            smallVideoHolder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            smallVideoHolder.mTvSource = (TextView) view.findViewById(R.id.tv_news_source);
            smallVideoHolder.mTvSource1 = (TextView) view.findViewById(R.id.tv_news_source1);
            smallVideoHolder.mTvDate = (TextView) view.findViewById(R.id.tv_news_date);
            smallVideoHolder.mTvDate1 = (TextView) view.findViewById(R.id.tv_news_date1);
            smallVideoHolder.tv_new_time = (TextView) view.findViewById(R.id.tv_new_time);
            smallVideoHolder.tv_new_time1 = (TextView) view.findViewById(R.id.tv_new_time1);
            smallVideoHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            smallVideoHolder.tv_comment1 = (TextView) view.findViewById(R.id.tv_comment1);
            smallVideoHolder.tv_read = (TextView) view.findViewById(R.id.tv_read);
            smallVideoHolder.tv_read1 = (TextView) view.findViewById(R.id.tv_read1);
            smallVideoHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            smallVideoHolder.mLayoutRoot = (LinearLayout) view.findViewById(R.id.root_layout);
            smallVideoHolder.mLayoutTime = (LinearLayout) view.findViewById(R.id.layout_time);
            smallVideoHolder.mLayoutTime1 = (LinearLayout) view.findViewById(R.id.layout_time1);
            smallVideoHolder.ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
            smallVideoHolder.mLayoutVideo = (RelativeLayout) view.findViewById(R.id.layout_video);
            smallVideoHolder.mLine = view.findViewById(R.id.view_line);
            smallVideoHolder.mLine1 = view.findViewById(R.id.view_line1);
            smallVideoHolder.ivClose = (ImageView) view.findViewById(R.id.iv_close);
            smallVideoHolder.ivClose1 = (ImageView) view.findViewById(R.id.iv_close1);
            smallVideoHolder.ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
            smallVideoHolder.ll_close1 = (LinearLayout) view.findViewById(R.id.ll_close1);
            view.setTag(smallVideoHolder);
        } else {
            view = convertView;
            // The tag is cast to SmallVideoHolder, so a convertView built by any other holder
            // throws ClassCastException here.
            smallVideoHolder = (SmallVideoHolder) view.getTag();
        }
        // Resets full opacity first, because an alpha left on the cover by an earlier use survives
        // recycling.
        ViewHelper.setAlpha(smallVideoHolder.mIvVideo, 1f);

        // Theme colours and drawables are reapplied on every bind, not only at inflation.
        smallVideoHolder.mLayoutRoot.setBackgroundResource(R.drawable.water_ripple_day);
        smallVideoHolder.mLine.setBackgroundColor(ResourcesUtil.getColor(R.color.day_line));
        smallVideoHolder.mLine1.setBackgroundColor(ResourcesUtil.getColor(R.color.day_line));
        smallVideoHolder.mTvSource.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        smallVideoHolder.tv_read.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        smallVideoHolder.tv_read1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        smallVideoHolder.tv_comment.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        smallVideoHolder.tv_comment1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        smallVideoHolder.ivClose.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));
        smallVideoHolder.ivClose1.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));
        smallVideoHolder.mLayoutVideo.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.imageview_frame_shape_day));
        // The dp size from UIUtils.TEXTSIZE is converted to pixels and applied as COMPLEX_UNIT_PX,
        // so density is applied only once.
        smallVideoHolder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, UIUtils.TEXTSIZE));
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
        ViewHolderHelper.updateCommentAndReadStatus2(newsEntity, smallVideoHolder.tv_comment, smallVideoHolder.tv_read, smallVideoHolder.tv_comment1, smallVideoHolder.tv_read1);
        ViewHolderHelper.markReadNews(smallVideoHolder.mTvTitle, newsEntity);
        // Both time rows are filled now because the visible one is chosen only after the title is
        // measured.
        ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, smallVideoHolder.mLayoutTime, titleInfo, smallVideoHolder.tv_new_time);
        ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, smallVideoHolder.mLayoutTime1, titleInfo, smallVideoHolder.tv_new_time1);

        //设置时间背景
        GradientDrawable mGroupDrawable = ShapeDrawableUtil.getShapeDrawable(ResourcesUtil.getColor(R.color.black30), 10, 153);
        ShapeDrawableUtil.setBackgroundDrawable(smallVideoHolder.ll_time, mGroupDrawable);
        // The duration label is rewritten on every bind from getVideoalltime() through TimeUtil,
        // so a recycled row never shows the previous video's length.
        smallVideoHolder.tv_time.setText(TimeUtil.getFormatTime(newsEntity.getVideoalltime()));

        //设置图片高宽
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams2 = smallVideoHolder.mLayoutVideo.getLayoutParams();
        // The cover gets 57/167 of the width left after removing 60dp. Example: a 1080 px screen
        // at density 3 leaves 900 px, giving 900 * 57 / 167 = 307 px wide and 307 * 2 / 3 = 204 px
        // high with integer division.
        layoutParams2.width = (screenWidth - (int) (density * 60)) * 57/167;
        layoutParams2.height = layoutParams2.width * 2/3;
        smallVideoHolder.mLayoutVideo.setLayoutParams(layoutParams2);
        // url stays empty when the selected list is null or empty, so the loader is called with an
        // empty string instead of this method throwing.
        String url = "";
        // Column type 1 takes the cover from getImgstr(); every other column type uses getLbimg().
        // Only the first image of either list is used.
        if (titleInfo.getColumntype() == 1) {
            List<Image> imgstr = newsEntity.getImgstr();
            if (imgstr != null && imgstr.size() > 0) {
                url = imgstr.get(0).getSrc();
            }
        } else {
            List<Image> lbimg = newsEntity.getLbimg();
            if (lbimg != null && lbimg.size() > 0) {
                url = lbimg.get(0).getSrc();
            }
        }
        // The cover is loaded with fit-centre scaling, unlike the centre crop used by the
        // single-image holder.
        ImageLoader.withFitCenter(context, smallVideoHolder.mIvVideo,
                url,
                ResourcesUtil.getDrawable(R.drawable.detail_backgroud));
        smallVideoHolder.mTvTitle.setText(newsEntity.getTopic());

        // 测量文字宽度
        int width = (screenWidth - (int) (density * 60)) * 110/167;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        // With UNSPECIFIED mode the size passed here is not a limit, so the title may take
        // whatever height its text needs.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        // Measuring lays the text out now, so getLineCount reflects this item's title rather than
        // the previous layout of a recycled view.
        smallVideoHolder.mTvTitle.measure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = smallVideoHolder.mTvTitle.getLineCount();
        // One- or two-line titles show ll_top with an 18 px top margin and collapse ll_bottom to
        // zero height; three or more lines do the reverse. Every branch resets height, margins and
        // visibility, since a recycled row may come from the opposite branch.
        if (lineCount < 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallVideoHolder.ll_top.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0, 18, 0, 0);// top margin
            smallVideoHolder.ll_top.setLayoutParams(layoutParams);
            smallVideoHolder.ll_top.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) smallVideoHolder.ll_bottom.getLayoutParams();
            layoutParams1.height = 0;
            layoutParams1.setMargins(0, 0, 0, 0);// top margin
            smallVideoHolder.ll_bottom.setLayoutParams(layoutParams1);
            smallVideoHolder.ll_bottom.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallVideoHolder.ll_top.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.setMargins(0, 0, 0, 0);// top margin
            smallVideoHolder.ll_top.setLayoutParams(layoutParams);
            smallVideoHolder.ll_top.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) smallVideoHolder.ll_bottom.getLayoutParams();
            layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // setMargins works in raw pixels, so this 6 does not grow with screen density.
            layoutParams1.setMargins(0, 6, 0, 0);// top margin
            smallVideoHolder.ll_bottom.setLayoutParams(layoutParams1);
            smallVideoHolder.ll_bottom.setVisibility(View.VISIBLE);
            // Caps the title at three lines when the bottom metadata row is used.
            smallVideoHolder.mTvTitle.setMaxLines(3);
        }

        smallVideoHolder.mTvSource.setText(newsEntity.getSource());
        smallVideoHolder.mTvSource1.setText(newsEntity.getSource());
        // Both close containers are hidden on every bind, whatever a recycled row last showed.
        smallVideoHolder.ll_close.setVisibility(View.GONE);
        smallVideoHolder.ll_close1.setVisibility(View.GONE);
        // Example: splitBarPosition 3 hides both dividers on position 2; a value of 0 or less
        // exempts no row. Otherwise mLine goes with the top layout and mLine1 with the bottom
        // layout.
        if (splitBarPosition > 0 && position == (splitBarPosition - 1)) {// 分割条位置
            smallVideoHolder.mLine.setVisibility(View.GONE);
            smallVideoHolder.mLine1.setVisibility(View.GONE);
        } else if (lineCount < 3) {
            smallVideoHolder.mLine.setVisibility(View.VISIBLE);
            smallVideoHolder.mLine1.setVisibility(View.GONE);
        } else {
            smallVideoHolder.mLine.setVisibility(View.GONE);
            smallVideoHolder.mLine1.setVisibility(View.VISIBLE);
        }


        return view;
    }

}
