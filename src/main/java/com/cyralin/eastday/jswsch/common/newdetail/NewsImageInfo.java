/*
 * A serializable single-field bean; the fixed serialVersionUID keeps serialized copies readable
 * after compatible changes to the class.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import java.io.Serializable;

/**
 * 离线新闻列表中的一张图片
 */
public class NewsImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
