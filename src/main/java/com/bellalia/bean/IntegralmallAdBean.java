/*
 * Carries the banner response as status, message and a nested IntegralmallAdDataBean, each filled
 * by Jackson through its setter and returned by its getter without copying or checks.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of system!getIntegralmallAd, the banner of the points mall (read with Jackson).
 */
public class IntegralmallAdBean implements Serializable{

	private static final long serialVersionUID = 3014805358222022772L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	/**
	 * Gives the message key a property to bind to, as status does for its key.
	 */
	private String message;
	private IntegralmallAdDataBean data;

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

	public IntegralmallAdDataBean getData() {
		return data;
	}

	public void setData(IntegralmallAdDataBean data) {
		this.data = data;
	}
}
