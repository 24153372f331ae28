/*
 * Maps the type=0 ranking reply to status, message and an On_The_listDataBean, all bound by
 * Jackson through the setters with no ordering or checks of the shops.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of busbase!getTopShop with type=0, the shop ranking list (read with Jackson).
 */
public class On_The_listBean implements Serializable{

	private static final long serialVersionUID = 2866671301798464744L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the reply carries no data key; test it before reading the list.
	 */
	private On_The_listDataBean data;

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

	public On_The_listDataBean getData() {
		return data;
	}

	public void setData(On_The_listDataBean data) {
		this.data = data;
	}
}
