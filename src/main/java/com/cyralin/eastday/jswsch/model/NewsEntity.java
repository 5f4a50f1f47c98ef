/*
 * Carries one feed entry as a mutable, serializable bean, adding to BaseNewsInfo the fields for
 * article text, images, video, ad display and reporting, and a nested live-room record. Nearly
 * every member only reads or writes its own field. The few getters that do more pick between two
 * sources: getMiniimg falls back from miniimg to imgstr, getTopic falls back from the inherited
 * topic to title, and the dfh getters prefer dfh_img, dfh_name and dfh_id when those are
 * non-empty. State such as the selection and ad-reported flags lives on the instance, so every
 * holder of the same object sees changes made through its setters.
 */
package com.cyralin.eastday.jswsch.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes the fields declared here. Fields inherited from BaseNewsInfo,
 * such as topic, go into the stream only if that class is itself Serializable; otherwise its
 * no-argument constructor rebuilds them when an instance is read back.
 */
public class NewsEntity extends BaseNewsInfo implements Serializable {

    /**
     * Fixed stream id: keeping it lets objects serialized before fields are added or removed still
     * be read, while changing it makes every previously serialized entity fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6151910662104953221L;

    private int comment_count;// 视频的评论数目
    private String date;// 新闻日期
    private String source;// 新闻来源
    private String videonews;// 是否是一个视频新闻
    private int isactivity;

    // 优先使用dfh_id，为空时使用dfh_uid
    private String dfh_id;
    /**
     * Only dfh_uid, dfh_nickname and dfh_headpic have setters in this class. Their partners
     * dfh_id, dfh_name and dfh_img are never assigned by code here, yet whenever they hold a
     * non-empty value they mask the setter-given one in the matching getter.
     */
    private String dfh_uid;
    // 优先使用dfh_name，为空时使用dfh_nickname
    private String dfh_name;
    private String dfh_nickname;
    // 优先使用dfh_img，为空时使用dfh_headpic
    private String dfh_img;
    private String dfh_headpic;
    private boolean isSelected;//是否选中
    private boolean isAdReportedShow;//广告是否已经上报了展现 true已经上报了，false还没有上报


    private long videoalltime;

    private String video_link;

    private String position;
    private String isdsp;
    private String isretreatad;
    private int adidx;

    private String groupName;
    private int groupId;
    private String isadv;//是否是广告
    private String isvideo;
    private String hotnews;
    private String reporturl;
    private String[] clickrep;//需要在用户点击的时候进行点击事件上报
    private String[] showrep;//需要在展现的时候，进行上报
    private int isclientreport;//是否在客户端进行上报
    private int adtype;

    private String downloadurl;//下载的地址（从服务器获取的）
    private String packagename;//点击下载后下载的包名
    private String isJian;//是否是简要信息，
    private String isdownload;//点击时是否需要进行下载
    private int isfullscreen;//是否需要全屏展示
    private String adv_id;//展现广告时的唯一标识
    private String bigpic;

    /**
     * The three image lists start null rather than empty, so readers must check for null. Both
     * miniimg and imgstr feed getMiniimg, while lbimg is returned on its own.
     */
    private List<Image> lbimg = null;
    private List<Image> miniimg = null;
    private List<Image> imgstr = null;
    private String miniimg_size;
    /**
     * Null until set; getKwds returns this same list object, so additions made by a caller show up
     * on the entity.
     */
    private List<String> kwds;
    private String subtype;
    private String praisecnt;
    private String tramplecnt;
    private String rowkey;
    private String recommendtype;
    private String title;
    private String ts;//时间戳
    private String urlfrom;//新闻渠道
    private String urlpv;

    /**
     * Kept as strings, unlike the int index field below, so any numeric comparison on them needs
     * parsing first.
     */
    private String newsidx;
    private String pageidx;

    private int index;
    private boolean isLive;//是否是正在直播（true直播当中，false：未进行直播）
    private String isliveshow;//直播标识

    private boolean showAdLable;

    // 0:代表正常新闻
    private int isNormalNews = 0;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIsretreatad() {
        return isretreatad;
    }

    public void setIsretreatad(String isretreatad) {
        this.isretreatad = isretreatad;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public void setIsdsp(String isdsp) {
        this.isdsp = isdsp;
    }

    private String cachetime;

    public String getCachetime() {
        return cachetime;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    /**
     * Hands back the stored array itself, not a copy, so writing into it alters this entity; it is
     * null until setClickrep is called. getShowrep behaves the same way for showrep.
     */
    public String[] getClickrep() {
        return clickrep;
    }

    public void setClickrep(String[] clickrep) {
        this.clickrep = clickrep;
    }

    public String[] getShowrep() {
        return showrep;
    }

    public void setShowrep(String[] showrep) {
        this.showrep = showrep;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public void setIsclientreport(int isclientreport) {
        this.isclientreport = isclientreport;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getIsJian() {
        return isJian;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(String isnxw) {
        this.isnxw = isnxw;
    }

    public String getIspicnews() {
        return bigpic;
    }

    public String getIsrecom() {
        return isrecom;
    }

    public void setIsrecom(String isrecom) {
        this.isrecom = isrecom;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    private String isnxw;
    private String isrecom;

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    /**
     * Falls back to imgstr only when miniimg is null; an empty miniimg list is returned as is and
     * hides imgstr. For example, miniimg null with imgstr holding three images yields those three,
     * while miniimg set to an empty list yields the empty list even if imgstr is filled. Calling
     * setMiniimg(null) therefore switches this getter back to imgstr.
     */
    public List<Image> getMiniimg() {
        return miniimg == null ? imgstr : miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * Uses TextUtils.isEmpty, so both a null and a zero-length inherited topic fall back to title,
     * which can itself be null if never set. As an override, this fallback also applies wherever
     * the entity is read through its BaseNewsInfo type.
     */
    @Override
    public String getTopic() {
        return TextUtils.isEmpty(topic) ? title : topic;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    /**
     * Returns the raw title; only getTopic applies the fallback that puts title in place of an
     * empty topic.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Returns imgstr unconditionally, unlike getMiniimg, which reads it only when miniimg is null.
     */
    public List<Image> getImgstr() {
        return imgstr;
    }

    public void setImgstr(List<Image> imgstr) {
        this.imgstr = imgstr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getAdidx() {
        return adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<String> getKwds() {
        return kwds;
    }

    public void setKwds(List<String> kwds) {
        this.kwds = kwds;
    }

    public String getNewsidx() {
        return newsidx;
    }

    public void setNewsidx(String newsidx) {
        this.newsidx = newsidx;
    }

    public String getPageidx() {
        return pageidx;
    }

    public void setPageidx(String pageidx) {
        this.pageidx = pageidx;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public int getAdInPageNum() {
        return adInPageNum;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    private int adInPageNum;

    public String getAccurateurl() {
        return accurateurl;
    }

    public void setAccurateurl(String accurateurl) {
        this.accurateurl = accurateurl;
    }

    private String accurateurl;

    /**
     * Typed as Object, so anything can be attached, but serializing the entity throws
     * NotSerializableException unless this is null or Serializable. No code here links it to
     * otherObjectKey, so keeping the two consistent is up to callers.
     */
    private Object otherObject;

    public Object getOtherObject() {
        return otherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public String getOtherObjectKey() {
        return otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    private String otherObjectKey;

    private int hiddendate;

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    /**
     * Bean-style accessors expose the boolean field isLive as a property named live. The String
     * isliveshow is a separate field that no code here keeps in step with it.
     */
    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isShowAdLable() {
        return showAdLable;
    }

    public void setShowAdLable(boolean showAdLable) {
        this.showAdLable = showAdLable;
    }

    public int getIsNormalNews() {
        return isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsfullscreen() {
        return isfullscreen;
    }

    public void setIsfullscreen(int isfullscreen) {
        this.isfullscreen = isfullscreen;
    }

    /**
     * False for a new instance, and nothing in this class resets it, so once set to true it stays
     * true on this object until setAdReportedShow(false) is called. It is not transient, so a
     * serialized and restored copy keeps the flag.
     */
    public boolean isAdReportedShow() {
        return isAdReportedShow;
    }

    public void setAdReportedShow(boolean adReportedShow) {
        isAdReportedShow = adReportedShow;
    }

    /**
     * Returns dfh_img when it is non-empty, otherwise dfh_headpic, so a value passed to
     * setDfh_headpic is seen only while dfh_img is null or empty. Example: dfh_img null and
     * dfh_headpic set to p gives p; dfh_img set to q gives q whatever dfh_headpic holds.
     */
    public String getDfh_headpic() {
        return !TextUtils.isEmpty(dfh_img) ? dfh_img : dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    /**
     * Same rule for names: a non-empty dfh_name wins, else dfh_nickname, so a value given to
     * setDfh_nickname can be masked by dfh_name.
     */
    public String getDfh_nickname() {
        return !TextUtils.isEmpty(dfh_name) ? dfh_name : dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    /**
     * Same rule for ids: a non-empty dfh_id wins, else dfh_uid. With both null or empty, the
     * result is dfh_uid as stored, which may itself be null or empty.
     */
    public String getDfh_uid() {
        return !TextUtils.isEmpty(dfh_id) ? dfh_id : dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private String column;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public long getFavoritesTime() {
        return favoritesTime;
    }

    public void setFavoritesTime(long favoritesTime) {
        this.favoritesTime = favoritesTime;
    }

    private long favoritesTime;

    public int getIsactivity() {
        return isactivity;
    }

    public void setIsactivity(int isactivity) {
        this.isactivity = isactivity;
    }

    public String getIsliveshow() {
        return isliveshow;
    }

    public void setIsliveshow(String isliveshow) {
        this.isliveshow = isliveshow;
    }

    /**
     * Null unless setAdditional was called; the getter returns the same Rooms object, so changes
     * made through it alter this entity's room data.
     */
    public Rooms getAdditional() {
        return additional;
    }

    public void setAdditional(Rooms additional) {
        this.additional = additional;
    }

    private Rooms additional;

    /**
     * Flat serializable record of live-room details with one accessor pair per field, all fields
     * starting null. As a static nested class it keeps no reference to an enclosing NewsEntity, so
     * it can be created and serialized on its own.
     */
    public static class Rooms implements Serializable {
        private String accid;
        private String accountname;
        private String actual;
        private String all;
        private String coverpic;
        private String endtime;
        private String exp;
        private String flvurl;
        private String headpic;
        private String historyrow;
        private String hlsurl;
        private String introduce;
        private String level;
        private String livestatus;
        private String lookback;
        private String nickname;
        private String pushurl;
        /**
         * The one list-valued room field; it starts null, and getRecordingurl returns the stored
         * list itself.
         */
        private List<String> recordingurl;
        private String roomid;
        private String roomkey;
        private String rtmpurl;
        private String sex;
        private String starttime;
        private String title;
        private String vertical;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getAccountname() {
            return accountname;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        public String getActual() {
            return actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getCoverpic() {
            return coverpic;
        }

        public void setCoverpic(String coverpic) {
            this.coverpic = coverpic;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public void setFlvurl(String flvurl) {
            this.flvurl = flvurl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHistoryrow() {
            return historyrow;
        }

        public void setHistoryrow(String historyrow) {
            this.historyrow = historyrow;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }

        public String getLookback() {
            return lookback;
        }

        public void setLookback(String lookback) {
            this.lookback = lookback;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPushurl() {
            return pushurl;
        }

        public void setPushurl(String pushurl) {
            this.pushurl = pushurl;
        }

        public List<String> getRecordingurl() {
            return recordingurl;
        }

        public void setRecordingurl(List<String> recordingurl) {
            this.recordingurl = recordingurl;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public void setRoomkey(String roomkey) {
            this.roomkey = roomkey;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVertical() {
            return vertical;
        }

        public void setVertical(String vertical) {
            this.vertical = vertical;
        }
    }
}
