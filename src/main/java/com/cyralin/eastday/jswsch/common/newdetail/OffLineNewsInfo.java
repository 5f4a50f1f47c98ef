/*
 * One news item from the offline download list, filled by Gson. The server fields have only
 * getters, so they keep the values that were parsed. tag, tagType and tagName have setters, which
 * let the download code mark each item before the channel's list is stored.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import java.io.Serializable;
import java.util.List;

/**
 * 离线下载的一条新闻，每个频道的列表以 saveObject 保存
 */
public class OffLineNewsInfo implements Serializable {

    /**
     * Fixed at 1L, so lists saved to disk still deserialize after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Address of the item's page; there is no setter, so it only comes from the parsed answer.
     */
    private String url;

    /**
     * "1" marks a video item, which the download skips.
     */
    private String videonews;

    /**
     * "1" marks a big-picture item, whose images come from lbimg; otherwise from miniimg.
     */
    private String bigpic;

    /**
     * Null when the answer has no lbimg key, since nothing here initialises it.
     */
    private List<NewsImageInfo> lbimg;

    /**
     * Null when the answer has no miniimg key; check it before iterating.
     */
    private List<NewsImageInfo> miniimg;

    /**
     * OffLineDownLoadManager.NOIMAGE when only the text was downloaded.
     */
    private String tag;

    /**
     * The channel type the item was saved under.
     */
    private String tagType;

    private String tagName;

    public String getUrl() {
        return url;
    }

    public String getVideonews() {
        return videonews;
    }

    public String getBigpic() {
        return bigpic;
    }

    public List<NewsImageInfo> getLbimg() {
        return lbimg;
    }

    public List<NewsImageInfo> getMiniimg() {
        return miniimg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
