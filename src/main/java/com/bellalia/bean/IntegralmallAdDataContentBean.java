/*
 * Two text properties for one banner, filled through the setters and returned unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One banner of the points mall: its image and the content it opens.
 */
public class IntegralmallAdDataContentBean implements Serializable{

	private static final long serialVersionUID = 1350368429562043670L;
	private String imgpath;
	/**
	 * Passed on as received; nothing here checks or interprets it.
	 */
	private String content;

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
