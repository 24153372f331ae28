/*
 * Maps one goods!list page into status, message and a data object holding that page's goods.
 * Jackson fills it through the setters, so the accessor names must match the response keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of goods!list, one page of goods (read with Jackson).
 */
public class HomeCommodityBean implements Serializable{

	private static final long serialVersionUID = 1098203543523754683L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private HomeCommodityDataBean data;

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

	public HomeCommodityDataBean getData() {
		return data;
	}

	public void setData(HomeCommodityDataBean data) {
		this.data = data;
	}
}
