/*
 * The area reply held as status, message and a SiteSelectionDataBean, each set through its setter
 * by Jackson and returned without copying.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class SiteSelectionBean implements Serializable {

	private static final long serialVersionUID = -7599701803658429924L;
	private String status;
	private String message;
	/**
	 * Null when the reply has no data key, so test it before listing areas.
	 */
	private SiteSelectionDataBean data;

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
	public SiteSelectionDataBean getData() {
		return data;
	}
	public void setData(SiteSelectionDataBean data) {
		this.data = data;
	}

}
