/*
 * Maps the getVoucherByState response into status, message and a data object holding the vouchers.
 * It is read both by Gson, by field name, and by Jackson, through the accessors, so each key name
 * must be kept in both places.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of voucher!getVoucherByState (read with Gson and with Jackson).
 */
public class EvaluationBean implements Serializable{

	private static final long serialVersionUID = -3678992344911870181L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private EvaluationDataBean data;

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

	public EvaluationDataBean getData() {
		return data;
	}

	public void setData(EvaluationDataBean data) {
		this.data = data;
	}
}
