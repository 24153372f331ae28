/*
 * Response holder with status, message and one ViewpageCommodityDataBean, each with a plain getter
 * and setter.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class ViewpageCommodityBean implements Serializable {

	private static final long serialVersionUID = -2249235913199535493L;
	private String status;
	private String message;
	/**
	 * Null when the data key is absent; check it before reading the goods list it carries.
	 */
	private ViewpageCommodityDataBean data;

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
	public ViewpageCommodityDataBean getData() {
		return data;
	}
	public void setData(ViewpageCommodityDataBean data) {
		this.data = data;
	}

}
