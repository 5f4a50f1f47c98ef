/*
 * Gson fills it from the feed answer. NewsStreamInfoDataProvider writes the same object to disk
 * and reads it back, so one class serves both the network and the cache. Every field is a string
 * or a list with a getter and setter, and nothing is checked or defaulted here.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;
import java.util.List;

/**
 * One answer of the news feed, also kept on disk as a channel's cache.
 */
public class InformationEntity implements Serializable {

    /**
     * Changing this makes copies already on disk fail to deserialize, so a cached channel would
     * read back as nothing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * NewsEntity must be Serializable too, or writing this object to disk fails.
     */
    private List<NewsEntity> data;
    /**
     * Kept as text: compare it with equals, not as a number.
     */
    private String stat;
    /**
     * Received keys kept as strings. They are stored with the answer, so a cached copy still
     * carries them.
     */
    private String endkey;
    private String newkey;
    private String stkey_zixun;
    private String lastcol_zixun;
    private String stkey_video;
    private String lastcol_video;
    private String splitwordsarr;

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }
}
