/*
 * Maps the goods_category!list response into status, message and data. Jackson fills each one
 * through its matching setter, so the accessor names must stay equal to the response keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of goods_category!list: data.category is the list of goods categories
 * (read with Jackson).
 */
public class ClassificationBean implements Serializable{

	private static final long serialVersionUID = 1250981601274807607L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private ClassificationDataBean data;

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

	public ClassificationDataBean getData() {
		return data;
	}

	public void setData(ClassificationDataBean data) {
		this.data = data;
	}
}
