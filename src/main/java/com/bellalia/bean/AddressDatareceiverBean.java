/*
 * Holds one receiver address as plain text fields. Gson fills them by field name when reading
 * receiver!list, so each field name must equal its response key. Every value, the default flag
 * included, stays a String, so callers compare text rather than booleans.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One receiver address: an entry of receiver!list, and the receiver of
 * receiver!getReceiverDetail.
 */
public class AddressDatareceiverBean implements Serializable{

	private static final long serialVersionUID = 1171913838184990755L;
	private String id;
	private String name;
	private String mobile;
	private String address;
	/**
	 * "true" for the member's default address, kept as text.
	 */
	private String isdefault;
	/**
	 * The map address picked for this receiver.
	 */
	private String location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
