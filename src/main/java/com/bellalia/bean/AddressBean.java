/*
 * Wraps the receiver!list response so the address list is reached through data. Only data is
 * mapped, and Gson ignores the other keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of receiver!list: data.receiver is the member's address list (read with Gson).
 */
public class AddressBean implements Serializable{

	private static final long serialVersionUID = 3789922238199039134L;
	private AddressDataBean data;

	public AddressDataBean getData() {
		return data;
	}

	public void setData(AddressDataBean data) {
		this.data = data;
	}
}
