/*
 * The reply held as status, message and a Super_listDataBean, each filled by Jackson through its
 * setter and returned as stored.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class Super_listBean implements Serializable {

	private static final long serialVersionUID = -6270560229398029258L;
	private String status;
	private String message;
	/**
	 * Null when the reply has no data key; callers must check it first.
	 */
	private Super_listDataBean data;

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
	public Super_listDataBean getData() {
		return data;
	}
	public void setData(Super_listDataBean data) {
		this.data = data;
	}

}
