/*
 * Five text properties set by the caller before the pay page opens; because the bean travels as a
 * Serializable extra, every field must itself be serializable.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * What the pay page shows, passed to it as the "payinfo" Serializable extra.
 */
public class PayInfoBean implements Serializable {

	private static final long serialVersionUID = -6052735409131186932L;
	private String orderId;
	/**
	 * Total as text, shown as given; nothing here formats or checks it.
	 */
	private String totalPrice;
	private String name;
	private String phone;
	private String address;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

}
