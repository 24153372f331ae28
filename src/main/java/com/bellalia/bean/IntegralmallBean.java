/*
 * Wraps the mall-goods response: status and message beside an Integralmall_DataBean that holds the
 * goods, all bound by Jackson via the setters with no validation.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of member!getIntegralMall, the goods of the points mall (read with Jackson).
 */
public class IntegralmallBean implements Serializable{

	private static final long serialVersionUID = 3912190826408484098L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the response has no data key; callers reach the goods only through this object.
	 */
	private Integralmall_DataBean data;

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

	public Integralmall_DataBean getData() {
		return data;
	}

	public void setData(Integralmall_DataBean data) {
		this.data = data;
	}
}
