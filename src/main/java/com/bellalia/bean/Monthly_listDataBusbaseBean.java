/*
 * Text-only shop summary shared by the getTopShop rankings; On_The_listDataBusbaseBean extends it,
 * so a field added here reaches both rankings.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One shop of a busbase!getTopShop ranking.
 */
public class Monthly_listDataBusbaseBean implements Serializable{

	private static final long serialVersionUID = -2987295721022614439L;
	/**
	 * Shop identifier kept as text, as sent by the server.
	 */
	private String id;
	private String shopName;
	private String shopLogo;
	/**
	 * Star rating as text, e.g. "4.5".
	 */
	private String level;
	/**
	 * The order count arrives as text; parse it before comparing or summing.
	 */
	private String totalOrder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
	}
}
