/*
 * Maps the monthly ranking reply to status, message and a Monthly_listDataBean, which Jackson
 * fills through the setters; nothing here sorts, limits or checks the shops.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of busbase!getTopShop with type=2, the monthly shop ranking (read with Jackson).
 */
public class Monthly_listBean implements Serializable{

	private static final long serialVersionUID = 4178736340543672923L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the key is missing, so readers must test it before walking the ranked shops.
	 */
	private Monthly_listDataBean data;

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

	public Monthly_listDataBean getData() {
		return data;
	}

	public void setData(Monthly_listDataBean data) {
		this.data = data;
	}
}
