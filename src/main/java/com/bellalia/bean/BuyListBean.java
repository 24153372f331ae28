/*
 * Carries one cart line to the order page as text: image, product name, quantity and money, all
 * Strings so they pass through unchanged. It travels inside an Intent as a Serializable extra, so
 * every field must itself stay Serializable.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One cart line chosen for payment, handed to the order page as a Serializable extra.
 */
public class BuyListBean implements Serializable{

	private static final long serialVersionUID = 501820275682012579L;
	private String goodsImage;
	private String productName;
	private String quantity;
	private String money;

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
