/*
 * Holds the per-state count reply as status, message and an OrderStatusDataBean, bound by Jackson
 * through the setters; the counts live in the data object, not here.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of order!getCountByState, the order counts per state (read with Jackson).
 */
public class OrderStatusBean implements Serializable{

	private static final long serialVersionUID = 755732712884309299L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Null when the reply has no data key, so check it before reading any count.
	 */
	private OrderStatusDataBean data;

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

	public OrderStatusDataBean getData() {
		return data;
	}

	public void setData(OrderStatusDataBean data) {
		this.data = data;
	}
}
