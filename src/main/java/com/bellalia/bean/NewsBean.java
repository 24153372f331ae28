/*
 * Holds the pushed-message reply with the messages placed directly in data as a list of
 * NewsDataBean, not inside a further wrapper, beside status and message.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of getui!getgettui: data is the list of pushed messages (read with Jackson).
 */
public class NewsBean implements Serializable{

	private static final long serialVersionUID = -2991001368489480633L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the key is absent and empty when the server sends no messages; handle both before
	 * iterating.
	 */
	private List<NewsDataBean> data;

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

	public List<NewsDataBean> getData() {
		return data;
	}

	public void setData(List<NewsDataBean> data) {
		this.data = data;
	}
}
