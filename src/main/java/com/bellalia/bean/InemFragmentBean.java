/*
 * Maps the busGoodslist response for one shop category into status, message and a data object
 * holding that category's goods. Jackson fills it through the setters, so their names must match
 * the response keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of goods!busGoodslist, the goods of one shop category (read with Jackson).
 */
public class InemFragmentBean implements Serializable{

	private static final long serialVersionUID = -3217065205382734159L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private InemFragmentDataBean data;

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

	public InemFragmentDataBean getData() {
		return data;
	}

	public void setData(InemFragmentDataBean data) {
		this.data = data;
	}
}
