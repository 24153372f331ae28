/*
 * Top-level response holder: status and message text beside one nested data object, all with plain
 * accessors and no logic.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class The_weekly_chart_listBean implements Serializable {

	private static final long serialVersionUID = 5839882963276632552L;
	private String status;
	private String message;
	/**
	 * Null when the response carries no data key, so check it before reading the chart list
	 * inside.
	 */
	private The_weekly_chart_listDataBean data;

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
	public The_weekly_chart_listDataBean getData() {
		return data;
	}
	public void setData(The_weekly_chart_listDataBean data) {
		this.data = data;
	}

}
