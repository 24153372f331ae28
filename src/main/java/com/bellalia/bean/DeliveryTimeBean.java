/*
 * Maps the order!deliveryTime response into status, message and a data object holding the delivery
 * time choices. Jackson fills it through the setters, so their names must match the response keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of order!deliveryTime (read with Jackson).
 */
public class DeliveryTimeBean implements Serializable{

	private static final long serialVersionUID = 759223464397574841L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private DeliveryTimeDataBean data;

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

	public DeliveryTimeDataBean getData() {
		return data;
	}

	public void setData(DeliveryTimeDataBean data) {
		this.data = data;
	}
}
