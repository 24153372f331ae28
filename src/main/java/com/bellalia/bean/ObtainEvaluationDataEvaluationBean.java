/*
 * One review held as text fields plus a list of picture addresses, filled through the setters and
 * returned without copying; getImages hands out the stored list, so changes made through it affect
 * this bean.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods review.
 */
public class ObtainEvaluationDataEvaluationBean implements Serializable{

	private static final long serialVersionUID = 2737819605060932493L;
	/**
	 * Reviewer name, shown as received.
	 */
	private String username;
	/**
	 * Reviewer picture address, kept as sent.
	 */
	private String headPortrait;
	/**
	 * The score as text, e.g. "4.5".
	 */
	private String state;
	private String content;
	/**
	 * Review time as the server's text, not parsed into a date type.
	 */
	private String createDate;
	/**
	 * The review's picture addresses; empty when it has none.
	 */
	private List<String> images;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
