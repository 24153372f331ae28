/*
 * Wraps the cart_item!list response around its data object. Gson matches the field and Jackson
 * matches the accessors, so both must keep the name data.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of cart_item!list. It is read both with Gson and with Jackson, and the response
 * carries no status, so data is the only key.
 */
public class CartListBean implements Serializable{

	private static final long serialVersionUID = -219623767492461796L;
	private CartListDataBean data;

	public CartListDataBean getData() {
		return data;
	}

	public void setData(CartListDataBean data) {
		this.data = data;
	}
}
