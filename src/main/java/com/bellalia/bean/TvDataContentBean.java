/*
 * Four text fields of one entry with plain accessors; nothing is checked or defaulted, so a
 * missing key leaves its field null.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * A banner entry. type is "activity", "goods" or "onehour"; content is handed to PageActivity for
 * activities.
 */
public class TvDataContentBean implements Serializable {

	private static final long serialVersionUID = 8642745583604987407L;
	/**
	 * Kept as raw text; nothing in this class restricts it to the three listed values.
	 */
	private String type;
	private String title;
	private String imgpath;
	private String content;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
