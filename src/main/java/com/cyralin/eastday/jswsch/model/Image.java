/*
 * A serializable value holder for one image. It pairs a displayed source with its width, height
 * and name, and an original source with its own width, height and name. It also keeps an index,
 * description and alt text, plus a showNoImage flag. It has no behaviour beyond getting and
 * setting these fields.
 */
package com.cyralin.eastday.jswsch.model;

import java.io.Serializable;

public class Image implements Serializable {
    /**
     * A fixed id, so serialized instances read back only while this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    private int idx;
    private String src;// 图片
	private int imgwidth;
	private int imgheight;
	private String original_src;// 原图
	private int imgoriwidth;// 原图宽
	private int imgoriheight;// 原图高
	/**
	 * False unless set, since the constructors never touch it.
	 */
	private boolean showNoImage;
	private String discribe;// 描述
	private String alt;
	private String imgoriname;// 原图名称
	private String imgname;// 缩略图名称

	/**
	 * x goes to imgwidth and y to imgheight. Every other field keeps its default, so idx and the
	 * original dimensions are 0 and the names, original source, description and alt are null.
	 */
	public Image(int x,int y,String src){
		this.imgwidth=x;
		this.imgheight=y;
		this.src=src;
	}

	/**
	 * Leaves every field at its default for the setters to fill in.
	 */
	public Image() {
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public int getImgwidth() {
		return imgwidth;
	}

	public void setImgwidth(int imgwidth) {
		this.imgwidth = imgwidth;
	}

	public int getImgheight() {
		return imgheight;
	}

	public void setImgheight(int imgheight) {
		this.imgheight = imgheight;
	}

	public String getImgoriname() {
		return imgoriname;
	}

	public void setImgoriname(String imgoriname) {
		this.imgoriname = imgoriname;
	}

	public int getImgoriwidth() {
		return imgoriwidth;
	}

	public void setImgoriwidth(int imgoriwidth) {
		this.imgoriwidth = imgoriwidth;
	}

	public int getImgoriheight() {
		return imgoriheight;
	}

	public void setImgoriheight(int imgoriheight) {
		this.imgoriheight = imgoriheight;
	}

	public String getOriginal_src() {
		return original_src;
	}

	public void setOriginal_src(String original_src) {
		this.original_src = original_src;
	}

	public boolean isShowNoImage() {
		return showNoImage;
	}

	public void setShowNoImage(boolean showNoImage) {
		this.showNoImage = showNoImage;
	}

	public String getDiscribe() {
		return discribe;
	}

	public void setDiscribe(String discribe) {
		this.discribe = discribe;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}
}
