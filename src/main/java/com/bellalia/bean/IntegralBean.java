/*
 * Mirrors the points-record response as three properties that Jackson fills through the setters;
 * the getters hand back the stored references unchanged, and none of the accessors check or
 * convert values.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of member!getmemIntegralRcd: data.data is the list of points records
 * (read with Jackson).
 */
public class IntegralBean implements Serializable{

	private static final long serialVersionUID = 181398258866637735L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the response carries no data key, so check it before reaching the record list.
	 */
	private IntegralDataBean data;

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

	public IntegralDataBean getData() {
		return data;
	}

	public void setData(IntegralDataBean data) {
		this.data = data;
	}
}
