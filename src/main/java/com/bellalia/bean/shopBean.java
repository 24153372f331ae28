/*
 * Mutable cart row: id, name and picture text, a float unit price, an int count and a selection
 * flag, each with plain accessors.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * A cart row built locally from the cart list; choosed is the check box state.
 */
public class shopBean implements Serializable {

	private static final long serialVersionUID = -2095936039712565758L;
	private String shopId;
	private String shopName;
	private String shopPicture;
	/**
	 * Already numeric, unlike the text prices of the response beans; nothing here bounds it or the
	 * count below.
	 */
	private float shopPrice;
	private int shopNumber;
	/**
	 * Defaults to false, so a new row starts unchecked until setChoosed(true) is called.
	 */
	private boolean choosed;

	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopPicture() {
		return shopPicture;
	}
	public void setShopPicture(String shopPicture) {
		this.shopPicture = shopPicture;
	}
	public float getShopPrice() {
		return shopPrice;
	}
	public void setShopPrice(float shopPrice) {
		this.shopPrice = shopPrice;
	}
	public int getShopNumber() {
		return shopNumber;
	}
	public void setShopNumber(int shopNumber) {
		this.shopNumber = shopNumber;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

}
