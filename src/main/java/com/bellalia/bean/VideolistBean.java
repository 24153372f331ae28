/*
 * Response holder with status, message and one VideolistDataBean, exposed by plain getters and
 * setters and nothing more.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class VideolistBean implements Serializable {

	private static final long serialVersionUID = -3522454847531407231L;
	private String status;
	private String message;
	/**
	 * Null if the data key is missing, so guard it before walking the video list inside.
	 */
	private VideolistDataBean data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public VideolistDataBean getData() {
		return data;
	}
	public void setData(VideolistDataBean data) {
		this.data = data;
	}

}
