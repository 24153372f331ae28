/*
 * One product line held as five text properties, returned exactly as stored.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One product line of an order.
 */
public class OrderDetailsDataOrderProductListBean implements Serializable{

	private static final long serialVersionUID = 940444883050495039L;
	/**
	 * Line identifier, distinct from the order's orderId.
	 */
	private String id;
	private String productName;
	/**
	 * Price and quantity arrive as text and must be parsed before any sum, e.g. "12.50" parses to
	 * 12.5.
	 */
	private String productPrice;
	private String productQuantity;
	/**
	 * Picture address for the line, kept as sent.
	 */
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(String productQuantity) {
		this.productQuantity = productQuantity;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
