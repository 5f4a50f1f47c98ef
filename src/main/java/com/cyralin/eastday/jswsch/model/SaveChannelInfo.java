/*
 * Holds the saved state of one channel's list, namely paging keys, page number, index, a bar
 * position and a copy of its news entities, as one serializable object.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveChannelInfo implements Serializable{
    //保存某个频道的几个关键信息
    private String newkey=null;
    private String startkey=null;
    /**
     * Paging starts at page 1 and index 0, with both keys null until set.
     */
    private int pagenum=1;
    private int idx=0;
    private int sliptBarPosition;


    private List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();

    /**
     * Clears before copying, so a null or empty argument leaves an empty list. Passing the list
     * from getNewsEntityList empties it, since the clear runs first.
     */
    public void saveNewsEntityList(List<NewsEntity> newsEntityList) {
        this.newsEntityList.clear();
        if (newsEntityList == null || newsEntityList.size() <= 0) return;
        this.newsEntityList.addAll(newsEntityList);
    }

    /**
     * Returns the internal list, not a copy, so edits change the saved state.
     */
    public List<NewsEntity> getNewsEntityList() {
        return newsEntityList;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getStartkey() {
        return startkey;
    }

    public void setStartkey(String startkey) {
        this.startkey = startkey;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getSliptBarPosition() {
        return sliptBarPosition;
    }

    public void setSliptBarPosition(int sliptBarPosition) {
        this.sliptBarPosition = sliptBarPosition;
    }
}
