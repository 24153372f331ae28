/*
 * Maps the getExchange response into status, message and the list of exchange records. The list
 * sits directly under data rather than inside a nested data object.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of member!getExchange: data is the list of exchange records (read with Jackson).
 */
public class ExchangerecordBean implements Serializable{

	private static final long serialVersionUID = 3578977294615488L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * A missing or null data key leaves this null, so callers check it before iterating.
	 */
	private List<Exchangerecord_DataBean> data;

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

	public List<Exchangerecord_DataBean> getData() {
		return data;
	}

	public void setData(List<Exchangerecord_DataBean> data) {
		this.data = data;
	}
}
