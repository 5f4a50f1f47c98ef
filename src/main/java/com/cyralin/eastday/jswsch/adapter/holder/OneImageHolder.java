/*
 * Binds one news entry that has a single thumbnail to a list row for NewsInformationAdapter,
 * reusing the row and its cached child views when the adapter passes a recycled convertView.
 * getView reapplies day-theme colours, fills the title, source, time, comment and read fields
 * through ViewHolderHelper, and sizes the thumbnail from the screen width. It then measures the
 * title to choose which of two metadata rows, ll_top or ll_bottom, is shown. The row divider
 * follows that same choice, except on the row just before the split bar, which gets none. A
 * picture-count badge over the thumbnail appears only when getIstuji() returns 1.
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

/**
 * 1张图片holder
 */
public class OneImageHolder {

    /**
     * Child views are looked up once at inflation and cached here. Most come in pairs (plain name
     * and the same name ending in 1) because the code fills both copies and then shows only one of
     * ll_top and ll_bottom.
     */
    private TextView tv_topic;
    private TextView tv_source;
    private TextView tv_source1;
    private TextView tv_time;
    private TextView tv_time1;
    private TextView tv_new_time;
    private TextView tv_new_time1;
    private TextView tv_comment;
    private TextView tv_read;
    private TextView tv_comment1;
    private TextView tv_read1;
    private ImageView iv;
    private View line;
    private View line1;
    private ImageView ivClose;
    private ImageView ivClose1;
    private TextView tvImageNewsNumber;

    private LinearLayout ll_close;
    private LinearLayout ll_close1;

    private LinearLayout ll_source;
    private LinearLayout ll_source1;

    private LinearLayout ll_top;
    private LinearLayout ll_bottom;

    private LinearLayout ll_item;

    private LinearLayout ll_time;
    private LinearLayout ll_time1;

    private RelativeLayout rl_iv;

    /**
     * Returns the row view for the item at position. titleInfo is handed to ViewHolderHelper for
     * the time or keyword field, and a positive splitBarPosition removes the divider from the row
     * right before it. Every property must be set on each call, because a recycled row keeps
     * whatever the previous item left on it.
     */
    public static View getView(Context context, NewsInformationAdapter adapter, int position, View convertView, ViewGroup parent, TitleInfo titleInfo, int splitBarPosition) {
        OneImageHolder oneImageHolder;
        View view;
        // Inflation and findViewById run only for a new row; the holder is stored as the view's
        // tag so later binds skip the lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo1_item, parent, false);
            oneImageHolder = new OneImageHolder();
            oneImageHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item1);
            oneImageHolder.ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
            oneImageHolder.ll_time1 = (LinearLayout) view.findViewById(R.id.ll_time1);
            oneImageHolder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
            oneImageHolder.ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            oneImageHolder.ll_source = (LinearLayout) view.findViewById(R.id.ll_source);
            oneImageHolder.ll_source1 = (LinearLayout) view.findViewById(R.id.ll_source1);
            oneImageHolder.tv_topic = (TextView) view.findViewById(R.id.tv_topic);
            oneImageHolder.tv_source = (TextView) view.findViewById(R.id.tv_source);
            oneImageHolder.tv_source1 = (TextView) view.findViewById(R.id.tv_source1);
            oneImageHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            oneImageHolder.tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
            oneImageHolder.tv_new_time = (TextView) view.findViewById(R.id.tv_new_time);
            oneImageHolder.tv_new_time1 = (TextView) view.findViewById(R.id.tv_new_time1);
            oneImageHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            oneImageHolder.tv_comment1 = (TextView) view.findViewById(R.id.tv_comment1);
            oneImageHolder.tv_read = (TextView) view.findViewById(R.id.tv_read);
            oneImageHolder.tv_read1 = (TextView) view.findViewById(R.id.tv_read1);
            oneImageHolder.iv = (ImageView) view.findViewById(R.id.iv);
            oneImageHolder.line = view.findViewById(R.id.line);
            oneImageHolder.line1 = view.findViewById(R.id.line1);
            oneImageHolder.ivClose = (ImageView) view.findViewById(R.id.iv_close);
            oneImageHolder.ivClose1 = (ImageView) view.findViewById(R.id.iv_close1);
            oneImageHolder.tvImageNewsNumber = (TextView) view.findViewById(R.id.tv_image_number);
            oneImageHolder.rl_iv = (RelativeLayout) view.findViewById(R.id.rl_iv);
            oneImageHolder.ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
            oneImageHolder.ll_close1 = (LinearLayout) view.findViewById(R.id.ll_close1);
            view.setTag(oneImageHolder);
        } else {
            view = convertView;
            // A recycled convertView must have been built by this same method, since its tag is
            // cast to OneImageHolder; a row from another holder would throw ClassCastException
            // here.
            oneImageHolder = (OneImageHolder) convertView.getTag();
        }
        // Day-theme colours and drawables are applied on every bind rather than only at inflation,
        // so a recycled row always ends up in the same state.
        oneImageHolder.ll_item.setBackgroundResource(R.drawable.water_ripple_day);
        oneImageHolder.tv_source.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_source1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_read.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_read1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_comment.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_comment1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_new_time.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.tv_new_time1.setTextColor(ResourcesUtil.getColor(R.color.day_source));
        oneImageHolder.line.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.line_backgroud));
        oneImageHolder.line1.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.line_backgroud));
        oneImageHolder.ivClose.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));
        oneImageHolder.ivClose1.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.news_close_day));
        // UIUtils.TEXTSIZE is converted from dp to pixels first and applied as COMPLEX_UNIT_PX, so
        // it is not scaled by density a second time.
        oneImageHolder.tv_topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, UIUtils.TEXTSIZE));
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
        oneImageHolder.ll_close.setVisibility(View.GONE);
        oneImageHolder.ll_close1.setVisibility(View.GONE);
        ViewHolderHelper.markReadNews(oneImageHolder.tv_topic, newsEntity);
        // Both time fields are filled because which copy is visible is only decided after the
        // title is measured below.
        ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, oneImageHolder.ll_time, titleInfo, oneImageHolder.tv_new_time);
        ViewHolderHelper.setTimeOrKeyWordsNew(newsEntity, oneImageHolder.ll_time1, titleInfo, oneImageHolder.tv_new_time1);
        ViewHolderHelper.updateCommentAndReadStatus2(newsEntity, oneImageHolder.tv_comment, oneImageHolder.tv_read, oneImageHolder.tv_comment1, oneImageHolder.tv_read1);
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams2 = oneImageHolder.rl_iv.getLayoutParams();
        // The thumbnail gets 57/167 of the width left after removing 60dp, and the title gets
        // 110/167 of it. Example: a 1080 px screen at density 3 leaves 1080 - 180 = 900; 900 * 57
        // / 167 = 307 px wide with integer division, and 307 * 2 / 3 = 204 px high, a 3:2 frame.
        layoutParams2.width = (screenWidth - (int) (density * 60)) * 57/167;
        layoutParams2.height = layoutParams2.width * 2/3;
        //图片宽高
        oneImageHolder.rl_iv.setLayoutParams(layoutParams2);
        oneImageHolder.tv_topic.setText(newsEntity.getTopic());

        // 测量文字宽度
        int width = (screenWidth - (int) (density * 60)) * 110/167;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring now, with an AT_MOST width and no height limit, lays out the text so
        // getLineCount reflects this item's wrapping; without it the count would come from a
        // recycled view's previous layout, or be 0 before any layout.
        oneImageHolder.tv_topic.measure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = oneImageHolder.tv_topic.getLineCount();
        // Titles of one or two lines show ll_top and collapse ll_bottom to zero height; three or
        // more lines do the reverse. Both branches set height, margin and visibility, because a
        // recycled row may arrive from the other branch.
        if (lineCount < 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneImageHolder.ll_top.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            oneImageHolder.ll_top.setLayoutParams(layoutParams);
            oneImageHolder.ll_top.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) oneImageHolder.ll_bottom.getLayoutParams();
            layoutParams1.height = 0;
            layoutParams1.setMargins(0, 0, 0, 0);// top margin
            oneImageHolder.ll_bottom.setLayoutParams(layoutParams1);
            oneImageHolder.ll_bottom.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneImageHolder.ll_top.getLayoutParams();
            layoutParams.height = 0;
            oneImageHolder.ll_top.setLayoutParams(layoutParams);
            oneImageHolder.ll_top.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) oneImageHolder.ll_bottom.getLayoutParams();
            layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // setMargins takes pixels, so this 6 is not scaled by density.
            layoutParams1.setMargins(0, 6, 0, 0);// top margin
            oneImageHolder.ll_bottom.setLayoutParams(layoutParams1);
            oneImageHolder.ll_bottom.setVisibility(View.VISIBLE);
            // Limits the title to three lines when the bottom row is in use.
            oneImageHolder.tv_topic.setMaxLines(3);
        }
        oneImageHolder.tv_source.setText(newsEntity.getSource());
        oneImageHolder.tv_source1.setText(newsEntity.getSource());
        // Example: splitBarPosition 5 hides both dividers on position 4. A splitBarPosition of 0
        // or less exempts no row, and every other row shows the divider that matches its visible
        // metadata row.
        if (splitBarPosition > 0 && position == (splitBarPosition - 1)) {// 分割条位置
            oneImageHolder.line.setVisibility(View.GONE);
            oneImageHolder.line1.setVisibility(View.GONE);
        } else if (lineCount < 3) {
            oneImageHolder.line.setVisibility(View.VISIBLE);
            oneImageHolder.line1.setVisibility(View.GONE);
        } else {
            oneImageHolder.line.setVisibility(View.GONE);
            oneImageHolder.line1.setVisibility(View.VISIBLE);
        }
        // Takes the first entry of getMiniimg(), so an entry routed here needs at least one mini
        // image; a null or empty list throws at this line.
        String imgUrl = newsEntity.getMiniimg().get(0).getSrc();
        //设置图片背景
        oneImageHolder.rl_iv.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.imageview_frame_shape_day));
        // Restores full opacity, since an alpha set on this ImageView persists when the row is
        // recycled.
        ViewHelper.setAlpha(oneImageHolder.iv, 1.0f);
        ImageLoader.aysnWithCenterCrop(context, oneImageHolder.iv,
                imgUrl,
                ResourcesUtil.getDrawable(R.drawable.detail_backgroud));
        //设置图片数量背景
        GradientDrawable mGroupDrawable = ShapeDrawableUtil.getShapeDrawable(ResourcesUtil.getColor(R.color.black), 0, 153);
        ShapeDrawableUtil.setBackgroundDrawable(oneImageHolder.tvImageNewsNumber, mGroupDrawable);
        // The count badge shows only when getIstuji() equals 1, with text such as "8图" for
        // getPicnums() of 8. Otherwise it is set to GONE so a recycled row does not keep an
        // earlier count.
        if (1 == newsEntity.getIstuji()) {
            oneImageHolder.tvImageNewsNumber.setVisibility(View.VISIBLE);
            oneImageHolder.tvImageNewsNumber.setText(newsEntity.getPicnums() + "图");
        } else {
            oneImageHolder.tvImageNewsNumber.setVisibility(View.GONE);
        }
        oneImageHolder.ll_close.setVisibility(View.GONE);
        oneImageHolder.ll_close1.setVisibility(View.GONE);
        return view;
    }

}
