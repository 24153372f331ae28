/*
 * Wraps the review reply as status, message and an ObtainEvaluationDataBean. Since Jackson binds
 * through the accessors and Gson through the field names, renaming a field needs its getter and
 * setter renamed too, so both readers still match the keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of evaluation!getevaluate, the reviews of one goods (read with Jackson and with Gson).
 */
public class ObtainEvaluationBean implements Serializable{

	private static final long serialVersionUID = -2078907892613080559L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private ObtainEvaluationDataBean data;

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

	public ObtainEvaluationDataBean getData() {
		return data;
	}

	public void setData(ObtainEvaluationDataBean data) {
		this.data = data;
	}
}
