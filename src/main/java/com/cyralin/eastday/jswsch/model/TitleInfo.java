/*
 * Holds one channel entry: its type, display name, request url and sub-type, plus flags for
 * subscription state, ordering, badge display, download status and forced addition. An entry is
 * built through one of three constructors and then adjusted with setters. clone() reuses the
 * six-argument constructor, so it carries only the fields that constructor takes plus the three
 * force-add flags. Identity is the channel name alone: equals and hashCode look only at name, so
 * two entries with the same name but different urls count as the same entry in sets and maps.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;

public class TitleInfo implements Serializable, Cloneable {
    public final static String LOCAL_COLUMN = "1";
    // 本地频道
    private static final long serialVersionUID = -6946927775805445220L;
    /**
     * 频道类型
     */
    private String type = "";
    /**
     * 频道名称
     */
    private String name = "";
    /**
     * 频道接口
     */
    private String url = "";
    /**
     * 是否有频道更新
     */
    private int isup = 0;
    /**
     * 二级频道类型
     */
    private String maintype = "";
    /**
     * 频道类别
     */
    private Integer columntype = 0;
    /**
     * Two codes share each value: RECOMMENT and UNSUBSCRIBT are both 0, and SUBSCRIBT and SEARCH
     * are both 1, so a stored 0 or 1 cannot tell by itself which meaning was meant; the field
     * being read decides.
     */
    public final static int RECOMMENT = 0, SUBSCRIBT = 1, UNSUBSCRIBT = 0, SEARCH = 1;// 推荐,订阅
    /**
     * Public and boxed, so it can be written directly or set to null through setSelected; clone()
     * passes it to an int parameter, so a null here makes clone() throw NullPointerException on
     * unboxing.
     */
    public Integer selected = 0;
    /**
     * 排序id
     */
    private Integer sortid = 0;
    /**
     * 是否显示徽标
     */
    private boolean showbadge = false;
    /**
     * 是否需要下载
     */
    private boolean needDownLoad = false;
    /**
     * 是否下载成功
     */
    private boolean downloadsucess = false;

    /**
     * Set only by the six-argument constructor or setIsgps, and carried over by clone().
     */
    private int isgps = 0;
    /**
     * 是否是强制添加的频道
     */
    private boolean isThisForceAddChannel;
    /**
     * 强制添加的频道是否可以删除
     */
    private boolean isThisForceAddChannelDeleteble;
    /**
     * 强制添加的频道是否不需要显示徽标
     */
    private boolean isForceAddChannelDonotNeedBadge;

    public boolean isNeedDownLoad() {
        return needDownLoad;
    }

    public void setNeedDownLoad(boolean needDownLoad) {
        this.needDownLoad = needDownLoad;
    }

    public TitleInfo() {
        super();
    }

    /**
     * Sets isup but leaves selected, maintype and isgps at their defaults of 0, empty string and
     * 0.
     */
    public TitleInfo(String type, String name, String url, int isup) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.isup = isup;
    }

    /**
     * Leaves isup and isgps at 0; the int selected is boxed into the Integer field.
     */
    public TitleInfo(String type, String name, String url, int selected, String maintype) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.maintype = maintype;
        this.selected = selected;
    }

    public TitleInfo(String type, String name, String url, int selected, String maintype, int isgps) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.maintype = maintype;
        this.selected = selected;
        this.isgps = isgps;
    }

    private String localColumn;

    public String getLocalColumn() {
        return localColumn;
    }

    public void setLocalColumn(String localColumn) {
        this.localColumn = localColumn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public boolean isDownloadsucess() {
        return downloadsucess;
    }

    public void setDownloadsucess(boolean downloadsucess) {
        this.downloadsucess = downloadsucess;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    /**
     * Ignores viewType and returns null in every case, so callers must cope with a null
     * CharSequence.
     */
    public CharSequence get(int viewType) {
        return null;
    }

    @Override
    public TitleInfo clone() throws CloneNotSupportedException {
        // Builds the copy with a constructor instead of super.clone(), so no
        // CloneNotSupportedException is actually thrown. Only type, name, url, selected, maintype,
        // isgps and the three force-add flags carry over; isup, columntype, sortid, showbadge,
        // needDownLoad, downloadsucess and localColumn take their defaults in the copy. The
        // strings are shared by reference, which is harmless because String is immutable.
        TitleInfo t = new TitleInfo(this.type, this.name, this.url, this.selected, this.maintype, this.isgps);
        t.setForceAddChannelDonotNeedBadge(isForceAddChannelDonotNeedBadge);
        t.setThisForceAddChannel(isThisForceAddChannel);
        t.setThisForceAddChannelDeleteble(isThisForceAddChannelDeleteble);
        return t;
    }

    @Override
    public int hashCode() {
        // Hashes name only, with 0 for null, which matches equals so equal entries always land in
        // the same bucket.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TitleInfo))
            return false;
        TitleInfo temp = (TitleInfo) o;
        // When both names are non-null they are compared by content. Otherwise the reference test
        // below is true only when both are null; for example, null against "Sports" gives false.
        if (temp.getName() != null && getName() != null) {
            return temp.getName().equals(getName());
        }
        return temp.getName() == getName();
    }

    public Integer getColumntype() {
        return columntype;
    }

    public void setColumntype(Integer columntype) {
        this.columntype = columntype;
    }

    public boolean isShowbadge() {
        return showbadge;
    }

    public void setShowbadge(boolean showbadge) {
        this.showbadge = showbadge;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }


    public int getIsgps() {
        return isgps;
    }

    public void setIsgps(int isgps) {
        this.isgps = isgps;
    }

    public boolean isThisForceAddChannel() {
        return isThisForceAddChannel;
    }

    public void setThisForceAddChannel(boolean thisForceAddChannel) {
        isThisForceAddChannel = thisForceAddChannel;
    }

    public boolean isThisForceAddChannelDeleteble() {
        return isThisForceAddChannelDeleteble;
    }

    public void setThisForceAddChannelDeleteble(boolean thisForceAddChannelDeleteble) {
        isThisForceAddChannelDeleteble = thisForceAddChannelDeleteble;
    }

    public boolean isForceAddChannelDonotNeedBadge() {
        return isForceAddChannelDonotNeedBadge;
    }

    public void setForceAddChannelDonotNeedBadge(boolean forceAddChannelDonotNeedBadge) {
        isForceAddChannelDonotNeedBadge = forceAddChannelDonotNeedBadge;
    }


}
