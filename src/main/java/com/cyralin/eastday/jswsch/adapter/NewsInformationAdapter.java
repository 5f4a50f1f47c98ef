/*
 * Turns a list of NewsEntity records into feed rows and opens the matching detail screen when a
 * row is tapped. getItemViewType sorts each entity into one of sixteen type values using its type
 * string, its otherObjectKey and several "1" flags. getView then hands the row to a holder class's
 * static getView and attaches a click listener. On click, the listener copies the entity into a
 * TopNewsInfo and calls one NewsDetailRedirectHelper method. Two fields are shared across calls.
 * noImageMode is read from CacheUtils in the constructor and again on every notifyDataSetChanged.
 * splitBarPosition is set as a side effect whenever a divider row is classified and is passed to
 * the holders.
 */
package com.cyralin.eastday.jswsch.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyralin.eastday.jswsch.Utils.CacheUtils;
import com.cyralin.eastday.jswsch.Utils.DoubleClickUtil;
import com.cyralin.eastday.jswsch.Utils.StringUtils;
import com.cyralin.eastday.jswsch.adapter.holder.BigImageNewsHolder;
import com.cyralin.eastday.jswsch.adapter.holder.BigVideoHolder;
import com.cyralin.eastday.jswsch.adapter.holder.DividerHolder;
import com.cyralin.eastday.jswsch.adapter.holder.NoImageHolder;
import com.cyralin.eastday.jswsch.adapter.holder.OneImageHolder;
import com.cyralin.eastday.jswsch.adapter.holder.SmallVideoHolder;
import com.cyralin.eastday.jswsch.adapter.holder.ThreeImageHolder;
import com.cyralin.eastday.jswsch.model.Image;
import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.model.TopNewsInfo;
import com.cyralin.eastday.jswsch.presenter.NewsDetailRedirectHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsInformationAdapter extends BaseAdapter {

    private static final int TYPE_NOIMG = 0;
    private static final int TYPE_ONEIMG = 1;
    private static final int TYPE_THREEIMG = 2;

    private static final int TYPE_BIGIMG = 3;
    private static final int ADVERTISEMENT = 4;
    private static final int TYPE_DIVIDER = 6;
    private static final int WEATHER = 5;
    private static final int BREAKFAST = 8;
    private static final int VIDEO = 7;
    private static final int VIDEO_SMALL = 10;
    private static final int TYPE_ZHIBO = 11;
    private static final int TYPE_HOTWORD = 9;
    private static final int TYPE_INTEREST_LABEL = 12;
    private static final int TYPE_VIDEO_AD = 13;

    /**
     * The type constants cover 0 through 15 with no gaps, so 16 gives each one its own recycle
     * bucket. A new type value must raise this count.
     */
    private static final int TYPE_COUNT = 16;

    protected List<NewsEntity> mNewsList;
    private Activity mContext;

    protected TitleInfo mInfo;
    /**
     * Holds the position of the most recently classified divider row, starting at 0.
     * getItemViewType overwrites it, and so does setSplitBarPosition.
     */
    protected int splitBarPosition = 0;

    protected boolean noImageMode = false;// 是否是无图模式

    private static final String WEATHER_FLAG = "weather_flag";

    private static final int TYPE_LOCAL_SERVICE = 14;
    private static final int TYPE_CHOOSE_CITY = 15;


    public static final String NEWS_BREAKFAST = "news_breakfast";
    protected static final String DIVIDER_FLAG = "divider_flag";
    public static final String HOT_WORD = "hot_word";
    public static final String INTEREST_LABEL = "interest_label";
    public static final String LOCAL_SERVICE = "local_service";
    public static final String CHOOSE_LOCAL_CITY = "choose_local_city";


    /**
     * A suptop equal to this value lets image and video layouts be used even when no-image mode is
     * on.
     */
    private static final String SUP_FLAG = "1001";

    public NewsInformationAdapter(Activity context, TitleInfo info, List<NewsEntity> newsList) {
        mContext = context;
        mNewsList = newsList;
        mInfo = info;
        refreshImageMode();//刷新是否无图模式
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NOIMG;
        boolean isNoimg = noImageMode;

        // A null list or a null entry leaves the row as TYPE_NOIMG.
        if (mNewsList != null && mNewsList.get(position) != null) {
            NewsEntity newsEntity = mNewsList.get(position);


            // The first matching test wins. Example: an entity whose type is "weather_flag" and
            // whose otherObjectKey is "choose_local_city" becomes TYPE_CHOOSE_CITY, because the
            // city check comes before the weather check.
            if (DIVIDER_FLAG.equals(newsEntity.getType())) {
                // Classification records the divider's position here, so calling getItemViewType
                // changes the value that later holders receive.
                splitBarPosition = position;
                type = TYPE_DIVIDER;
            } else if (LOCAL_SERVICE.equals(newsEntity.getType())) {
                type = TYPE_LOCAL_SERVICE;
            } else if (CHOOSE_LOCAL_CITY.equals(newsEntity.getOtherObjectKey())) {
                type = TYPE_CHOOSE_CITY;
            } else if (WEATHER_FLAG.equals(newsEntity.getType())) {
                type = WEATHER;
            } else if (NEWS_BREAKFAST.equals(newsEntity.getOtherObjectKey())) {
                type = BREAKFAST;
            } else if (HOT_WORD.equals(newsEntity.getOtherObjectKey())) {
                type = TYPE_HOTWORD;
            } else if (INTEREST_LABEL.equals(newsEntity.getOtherObjectKey())) {
                type = TYPE_INTEREST_LABEL;
            } else if ("1".equals(newsEntity.getIsliveshow())) {//直播
                type = TYPE_ZHIBO;
            } else {
                if ("1".equals(newsEntity.getIsadv())) {
                    newsEntity.getAdtype();
                }
                // An ad with the picture flag set is typed ADVERTISEMENT before any image-count check.
                if ("1".equals(newsEntity.getIsadv()) && "1".equals(newsEntity.getIspicnews())) {
                    type = ADVERTISEMENT;//图片广告
                } else {
                    String sup = newsEntity.getSuptop();
                    // This branch covers picture news that is not video. In no-image mode it stays
                    // TYPE_NOIMG unless suptop equals SUP_FLAG.
                    if ("1".equals(newsEntity.getIspicnews()) && !"1".equals(newsEntity.getVideonews())) {//大图
                        if (SUP_FLAG.equals(sup) || !isNoimg) {
                            type = TYPE_BIGIMG;
                        }
                    } else {

                        // This flag is true for any video news. The picnews flag then picks the
                        // big layout ("1") or the small layout (anything else).
                        boolean isSmallVideo = "1".equals(newsEntity.getVideonews());

                        if (isSmallVideo && "1".equals(newsEntity.getIspicnews())) {//大视频
                            if (SUP_FLAG.equals(sup) || !isNoimg) {
                                type = VIDEO;
                            }
                        } else if (isSmallVideo && !"1".equals(newsEntity.getIspicnews())) {//小视频
                            if (SUP_FLAG.equals(sup) || !isNoimg) {
                                type = VIDEO_SMALL;
                            }

                        } else if (!"-1".equals(newsEntity.getIspicnews())) {
                            List<Image> miniimg = newsEntity.getMiniimg();

                            // The thumbnail count picks the layout. Zero or null gives no image,
                            // one or two give TYPE_ONEIMG, and three or more give TYPE_THREEIMG.
                            // Example: two thumbnails with no-image mode off yields TYPE_ONEIMG.
                            if (miniimg == null || miniimg.size() == 0) {//无图
                                type = TYPE_NOIMG;
                            } else if (miniimg.size() < 3) {//1图
                                if (SUP_FLAG.equals(sup) || !isNoimg) {
                                    type = TYPE_ONEIMG;
                                }
                            } else {
                                //3图
                                if (SUP_FLAG.equals(sup) || !isNoimg) {
                                    type = TYPE_THREEIMG;
                                }
                            }
                        }
                    }
                }


            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {

        return TYPE_COUNT;

    }

    @Override
    public int getCount() {

        // A null list or an empty list both report 0 rows.
        return (mNewsList != null && mNewsList.size() != 0) ? mNewsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Classifying the row first also refreshes splitBarPosition before it is passed to the
        // holder below.
        int type = getItemViewType(position);

        if (type == TYPE_BIGIMG) {

            convertView = BigImageNewsHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);

            // A new listener is attached on every bind and replaces the old one, so a recycled
            // view always responds for its current position.
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));
        } else if (type == TYPE_NOIMG) {

            convertView = NoImageHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));

        } else if (type == TYPE_THREEIMG) {

            convertView = ThreeImageHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);

            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));

        } else if (type == TYPE_DIVIDER) {

            // Divider rows get no click listener, so tapping one does nothing.
            convertView = DividerHolder.getView(mContext, parent, mInfo);

        } else if (type == TYPE_ONEIMG) {

            convertView = OneImageHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));


        } else if (type == VIDEO) {

            convertView = BigVideoHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));

        } else if (type == VIDEO_SMALL) {

            convertView = SmallVideoHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));
        } else {
            // Rows without a layout of their own (picture ads, live shows, weather and the like)
            // show as text rows.
            convertView = NoImageHolder.getView(mContext, this, position,
                    convertView, parent, mInfo, splitBarPosition);
            convertView.setOnClickListener(new onItemClickListener(position,
                    convertView, parent));
        }

        return convertView;
    }

    /**
     * Stores the bound position and looks the entity up again when the row is tapped. The stored
     * convertView and parent are kept but not read in onClick.
     */
    private class onItemClickListener implements View.OnClickListener {
        int position;
        View convertView;
        ViewGroup parent;

        public onItemClickListener(int position, View convertView, ViewGroup parent) {
            this.position = position;
            this.convertView = convertView;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // Taps rejected by DoubleClickUtil.isCommonClick are dropped before any lookup or
            // navigation.
            if (!DoubleClickUtil.isCommonClick()) {
                return;
            }
            // The entity is fetched by position at tap time, so whatever entity sits at that
            // position now is the one used.
            NewsEntity newsEntity = (NewsEntity) getItem(position);
            // markReadNews has an empty body in this class and is protected, so only an override
            // in a subclass has any effect.
            markReadNews(newsEntity.getUrl());
            int index = newsEntity.getIndex();
            int hotnews = 0;//是否热点 0不是 1是
            int isJian = 0;
            int isvideo = 0;//是否是视频新闻 0不是 1是
            // Each field is parsed on its own, so a missing or bad one stays 0 alone.
            try {
                hotnews = StringUtils.toInt(newsEntity.getHotnews());
                isJian = StringUtils.toInt(newsEntity.getIsJian());
                isvideo = StringUtils.toInt(newsEntity.getIsvideo());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null thumbnails count as a size of 0.
            int miniimgSize = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;

            // The constructor's arguments are positional. The 0 and empty-string slots hold fixed
            // values, not entity data.
            TopNewsInfo topnewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                    newsEntity.getLbimg(), newsEntity.getMiniimg(),
                    miniimgSize, "", newsEntity.getSource(),
                    "", newsEntity.getTopic(), newsEntity.getType(),
                    newsEntity.getUrl(), hotnews, 0, isJian, isvideo, newsEntity.getRecommendtype(), "", newsEntity.getPreload());

            topnewsInfo.setIsadv(newsEntity.getIsadv());//是否是广告新闻
            topnewsInfo.setIstuji(newsEntity.getIstuji());//是否是图集新闻
            topnewsInfo.setPicnums(newsEntity.getPicnums());//图集新闻图片数目
            topnewsInfo.setComment_count(newsEntity.getComment_count());//评论条数
            topnewsInfo.setEast(newsEntity.getEast());
            topnewsInfo.setSuptop(newsEntity.getSuptop());
            topnewsInfo.setPgnum(newsEntity.getPgnum());
            // The tab's type from mInfo is passed to every redirect as the final "from" argument.
            String from = mInfo.getType();
            if ("1".equals(newsEntity.getVideonews())) {


                topnewsInfo.setVideo_link(newsEntity.getVideo_link());
                topnewsInfo.setVideonews(newsEntity.getVideonews());
                topnewsInfo.setIsvideo(isvideo);
                topnewsInfo.setVideoalltime(newsEntity.getVideoalltime());
                topnewsInfo.setComment_count(newsEntity.getComment_count());

                // Only for column type 1 with at least one imgstr entry, the list image is
                // replaced by a single new Image that copies the src of the first imgstr entry.
                if (mInfo.getColumntype() == 1 && newsEntity.getImgstr() != null && newsEntity.getImgstr().size() > 0) {

                    List<Image> topImage = new ArrayList<Image>();
                    Image image = new Image();
                    image.setSrc(newsEntity.getImgstr().get(0).getSrc());
                    topImage.add(image);
                    topnewsInfo.setLbimg(topImage);
                }

                //达人相关
                topnewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
                topnewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
                topnewsInfo.setDfh_uid(newsEntity.getDfh_uid());
                topnewsInfo.setFilesize(newsEntity.getFilesize());

                // A preload of 0 opens the video through the news-detail route. Any other preload
                // value opens the video detail screen directly.
                if (0 == newsEntity.getPreload()) {
                    NewsDetailRedirectHelper.redirectToNewsDetailForVideo(mContext, topnewsInfo, index + "", newsEntity.getType(), from);
                } else {
                    NewsDetailRedirectHelper.redirectToVideoDetail(mContext, topnewsInfo, true, index + "", newsEntity.getType(), from, false);
                }
            } else {
                // The checks run in order: special topic first, then image gallery, then the east
                // flag, then the plain news detail. Example: an entity with both istuji and east
                // equal to 1 opens the image detail screen.
                if (newsEntity.getIssptopic() == 1) {
                    topnewsInfo.setIssptopic(1);
                    NewsDetailRedirectHelper.redirectToTopicNewsDetail(mContext, topnewsInfo, index + "", newsEntity.getType(), from);
                } else if (newsEntity.getIstuji() == 1) {
                    NewsDetailRedirectHelper.redirectToImageNewsDetail(mContext, topnewsInfo, index + "", newsEntity.getType(), from);
                } else if (newsEntity.getEast() == 1) {
                    NewsDetailRedirectHelper.redirectEastNewsDetail(mContext, topnewsInfo, index + "", newsEntity.getType(), from);
                } else {
                    NewsDetailRedirectHelper.redirectToNewsDetail(mContext, topnewsInfo, index + "", newsEntity.getType(), from);
                }
            }
        }

    }

    /**
     * 刷新是否无图模式
     */
    private void refreshImageMode() {

        // Reads the "image_mode" preference and treats a missing value as false, meaning images
        // are shown.
        noImageMode = CacheUtils.getBoolean(mContext, "image_mode", false);
    }

    /**
     * 标记已经读过的新闻
     *
     * @param url
     */
    protected void markReadNews(String url) {
    }

    /**
     * @return the splitBarPosition
     */
    public int getSplitBarPosition() {
        return splitBarPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        // The mode is refreshed before the base call so that the getItemViewType calls made during
        // the redraw see the current setting.
        refreshImageMode();
        super.notifyDataSetChanged();
    }


    /**
     * @param splitBarPosition the splitBarPosition to set
     */
    public void setSplitBarPosition(int splitBarPosition) {
        // The next divider row classified by getItemViewType overwrites the value set here.
        this.splitBarPosition = splitBarPosition;
    }


}
