/*
 * Serializable cart summary: a quantity total, a count and a price total kept as strings, next to
 * a list of CartListDataCartItemListBean groups. Nothing here ties the totals to the list, so
 * callers set and read each field on its own.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class CartListDataBean implements  Serializable{
	
	private static final long serialVersionUID = -4050770865848604957L;
	/**
	 * Quantity, count and price are stored as text, so any arithmetic needs parsing by the caller,
	 * which can fail on a null or non-numeric value.
	 */
	private String totalProductQuantity;
	private String count;
	private String totalProductPrice;
	private List<CartListDataCartItemListBean> cartItemList;
	
	
	public String getTotalProductQuantity() {
		return totalProductQuantity;
	}
	public void setTotalProductQuantity(String totalProductQuantity) {
		this.totalProductQuantity = totalProductQuantity;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getTotalProductPrice() {
		return totalProductPrice;
	}
	public void setTotalProductPrice(String totalProductPrice) {
		this.totalProductPrice = totalProductPrice;
	}
	public List<CartListDataCartItemListBean> getCartItemList() {
		return cartItemList;
	}
	public void setCartItemList(
			List<CartListDataCartItemListBean> cartItemList) {
		this.cartItemList = cartItemList;
	}
	
	

}
