/*
 * Gson target for the offline list answer; its data array becomes OffLineNewsInfo items.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载新闻列表接口的返回
 */
public class OffLineNewsInfos {

    /**
     * Declared as an ArrayList so Gson builds one: OffLineDownLoadManager casts getData() to it.
     */
    private ArrayList<OffLineNewsInfo> data;

    /**
     * Null when the answer has no data key.
     */
    public List<OffLineNewsInfo> getData() {
        return data;
    }
}
