/*
 * Carries one item of a news list: its date, source, image lists, row key, integer flags such as
 * hotnews, isnxw, isJian and isvideo, counters, video data and author details. The fields topic,
 * type, url and preload are inherited from BaseNewsInfo and are written by the constructors here
 * alongside the local fields. The six constructors cover different sets of inputs; the preload and
 * video variants delegate through this(...) and then set their extra fields. Items sort by tag in
 * descending order through compareTo, and getUID derives an integer key from the url.
 */
package com.cyralin.eastday.jswsch.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻对象
 */
public class TopNewsInfo extends BaseNewsInfo implements Comparable<TopNewsInfo>, Serializable {

    /**
     * Fixed so that serialized instances keep deserializing across compatible field changes;
     * changing the value makes previously written streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4495423656973404506L;


    /**
     * 记者信息
     */
    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;


    /**
     * 用户号相关参数
     */
    private String dfh_headpic;
    private String dfh_nickname;
    private String dfh_uid;

    /**
     * 发布时间
     */
    private String time;

    /**
     * 阅读数
     */
    private String readNum;
    private int hiddendate;


    /**
     * 广告标志
     */
    private String isadv;

    public TopNewsInfo() {
        super();
    }

    /**
     * Sets tag but not subtype, so subtype stays null and comment_count and urlpv stay 0. Only the
     * type of the last parameter separates this from the next overload: an int picks this one,
     * while a String or a literal null picks the subtype version.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, int tag) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.tag = tag;
    }

    /**
     * The base that the preload and video constructors delegate to; it leaves tag at 0.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
    }

    /**
     * comment_count and urlpv are adjacent int parameters, so passing them in swapped order still
     * compiles and silently stores the wrong values.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype,
                       int comment_count, int urlpv) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
        this.comment_count = comment_count;
        this.urlpv = urlpv;
    }

    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype,
                       int preload) {
        // Delegating means the field initializers run once, inside the subtype constructor, before
        // preload is added here; tag, comment_count and urlpv remain 0.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw,
                isJian, isvideo, recommendtype, subtype);
        this.preload = preload;
    }

    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype,
                       int preload, int comment_count, int urlpv) {
        // Here preload comes before the two counters, while the 19-argument constructor it calls
        // takes the counters last; preload is set only after that call returns.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw,
                isJian, isvideo, recommendtype, subtype, comment_count, urlpv);
        this.preload = preload;
    }

    private long videoalltime;
    private String video_link;

    // 视频新闻
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String rowkey, String source, String sourceurl, String topic, String type, String url,
                       int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype,
                       int preload, long videoalltime, String video_link, int comment_count) {
        // Delegates to the subtype constructor rather than the 19-argument one, so urlpv is not a
        // parameter and stays 0 for items built this way; comment_count is set afterwards along
        // with the video fields.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw,
                isJian, isvideo, recommendtype, subtype);
        this.preload = preload;
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.comment_count = comment_count;
    }

    private String date;
    private int ispicnews;
    /**
     * The constructors and setters store the caller's list reference as is, so later changes to
     * that list show up in this object. Serializing a non-empty list also needs the list and its
     * Image elements to be serializable.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Stored separately from miniimg and never derived from it here, so it can differ from
     * miniimg.size() if only one of them is updated.
     */
    private int miniimg_size;
    private String rowkey;
    private String source;
    private String sourceurl;
    private int hotnews;
    private int isnxw;
    private int isvideo;
    private int isJian;
    private String subtype;
    /**
     * Starts as "-1" because field initializers run right after super(), wherever the field sits
     * in the file. Only the no-argument constructor keeps this value; every other constructor
     * overwrites it, even with null.
     */
    private String recommendtype = "-1";
    private int tag;
    private String videonews;
    private int comment_count = 0;// 服务端返回的评论数

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getIsJian() {
        return isJian;
    }

    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getTag() {
        return tag;
    }

    /**
     * 排序用
     *
     * @param tag
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    /**
     * Returns false for every item in this class.
     */
    public boolean isTuiguang() {
        return false;
    }

    public int getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(int urlpv) {
        this.urlpv = urlpv;
    }

    //服务端返回的urlpv
    private int urlpv = 0;

    public boolean isRe() {
        // Any nonzero hotnews counts as true, including negative values such as -1; only 0 gives
        // false.
        if (hotnews != 0)
            return true;
        else
            return false;
    }

    public boolean isNuan() {
        // Same rule as isRe, applied to isnxw: any nonzero value is true.
        if (isnxw != 0)
            return true;
        else
            return false;
    }

    public boolean isJian() {
        // The method shares its name with the int field isJian; Java keeps field and method names
        // apart, so the body reads the field.
        if (isJian != 0)
            return true;
        else
            return false;
    }

    public boolean isShiping() {
        // Nonzero isvideo means true, independent of whether video_link or videoalltime are set.
        if (isvideo != 0)
            return true;
        else
            return false;
    }


    /**
     * 是否为专题
     */
    public boolean isZhuanti() {
        // Returns false for every item in this class.
        return false;
    }

    /**
     * 是否为趣图样式
     */
    public boolean isTu() {
        // Returns false for every item in this class.
        return false;
    }

    @Override
    public int hashCode() {
        // Defers to the parent's hashCode; equals is not overridden here either, so both come from
        // the parent chain.
        return super.hashCode();
    }

    /**
     * Returned as the raw String; nothing in this class turns it into a boolean.
     */
    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    // 按tag降序
    @Override
    public int compareTo(TopNewsInfo another) {
        // The arguments are reversed to get descending order: with this.tag 5 and another.tag 2,
        // Integer.compare(2, 5) is negative, so the tag-5 item sorts first. Integer.compare also
        // avoids the overflow that subtraction would hit with extreme tags.
        return Integer.compare(another.getTag(), getTag());
    }

    @Override
    public String toString() {
        // Prints only the fields from date through url; counters, flags such as hotnews, video
        // data and author fields are left out, and the image lists print through their own
        // toString.
        return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews + ", lbimg=" + lbimg + ", miniimg=" + miniimg
                + ", miniimg_size=" + miniimg_size + ", rowkey=" + rowkey + ", source=" + source + ", sourceurl="
                + sourceurl + ", topic=" + topic + ", type=" + type + ", url=" + url + "]";
    }

    public int getUID() {
        // TextUtils.isEmpty treats both null and "" as empty, and those map to 0. Otherwise the
        // url's String hash is used, so items with the same url get the same id, while different
        // urls can still collide.
        return TextUtils.isEmpty(url) ? 0 : url.hashCode();
    }


    /**
     * 阅读数
     */
    public String getReadNum() {
        // Stored as a String and never parsed here, so callers must format or convert it
        // themselves.
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    /**
     * 发布时间
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvaUrl() {
        return mUserAvaUrl;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

}
