/*
 * A serializable data holder for one news item, with its url, topic, type, html data, page number,
 * search words and several integer flags read and written through plain getters and setters.
 * Equality and hashing both go by url alone, so two items with the same url count as one in
 * hash-based collections. The only derived value is isNativeload, which combines the preload and
 * issptopic flags.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;

public class BaseNewsInfo implements Serializable {
    private static final long serialVersionUID = 1027249781165438397L;
    private int istuji;
    private String picnums;
    public static final  String  MEINV="meinv";
    /**
     * Starts as the empty string, so getSearchwords returns "" rather than null until a setter
     * replaces it, and the setter may still store null.
     */
    private String searchwords = "";
    private String suptop;
    private int pgnum;

    public String getSearchwords() {
        return searchwords;
    }

    public void setSearchwords(String searchwords) {
        this.searchwords = searchwords;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    private String titledisplay;

    private int east;

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }

    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int istuji) {
        this.istuji = istuji;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtmldata() {
        return htmldata;
    }

    public void setHtmldata(String htmldata) {
        this.htmldata = htmldata;
    }

    /**
     * Protected, like htmldata, topic, type, url and issptopic, so subclasses can read these
     * fields directly without the getters.
     */
    protected int preload;

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    protected String htmldata;

    public BaseNewsInfo() {
    }

    protected String topic;
    protected String type;
    protected String url;

    /**
     * Equality rests on url only. If either url is null the result is false, even when an object
     * is compared with itself. The argument must be a BaseNewsInfo or null, because the cast runs
     * before the null check. hashCode follows url too.
     */
    @Override
    public boolean equals(Object obj){
        BaseNewsInfo other=(BaseNewsInfo)obj;
        if(other==null||other.getUrl()==null||this.getUrl()==null)return false;
        return other.getUrl().equals(this.getUrl());
    }

    @Override
    public int hashCode() {
        // A null url hashes to 0. Because equals and hashCode both use the url String's own equals
        // and hashCode, two items that are equal always get the same hash.
        return getUrl() == null ? 0 : getUrl().hashCode();
    }

    /**
     * True when preload is 1 or issptopic is 1. Any other pair, for example preload 2 with
     * issptopic 0, gives false. The local variable only shadows the field and reads the same value
     * through getPreload.
     */
    public boolean isNativeload() {
        int preload = getPreload();
        return preload == 1 || issptopic==1;
    }
    protected int issptopic;

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }

    public String getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    private int  filesize;

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }
}
