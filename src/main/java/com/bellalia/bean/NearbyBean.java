/*
 * Wraps the nearby-shops reply as status, message and a NearbyDataBean, each bound by Jackson
 * through its setter and handed back by its getter unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of busbase!nearbyBusbase, the shops near a location (read with Jackson).
 */
public class NearbyBean implements Serializable{

	private static final long serialVersionUID = 1034357017974754862L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	/**
	 * Stays null if the reply lacks data, so check it before listing shops.
	 */
	private NearbyDataBean data;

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

	public NearbyDataBean getData() {
		return data;
	}

	public void setData(NearbyDataBean data) {
		this.data = data;
	}
}
