/*
 * A mutable holder of three strings with no checks. Each string is null until it is set.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;

/**
 * A satellite channel: its name, the tvid the programme service knows it by, and its icon address.
 * It travels to HotFragment in a Bundle.
 */
public class ChannelBean implements Serializable {

    /**
     * Kept at 1L so the copy serialized into the Bundle deserializes against this class on the
     * receiving side.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String tvid;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
