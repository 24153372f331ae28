/*
 * Two text properties, title and content, set by the JSON reader and returned unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One pushed message.
 */
public class NewsDataBean implements Serializable{

	private static final long serialVersionUID = -3595833046987796720L;
	private String title;
	/**
	 * Message body as sent; nothing here trims or formats it.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
