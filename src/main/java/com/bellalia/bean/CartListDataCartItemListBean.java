/*
 * Serializable group inside a cart: a name, an id and a logo string paired with a list of
 * CartListDataCartItemListCartItem entries. Each accessor only reads or writes its own field.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class CartListDataCartItemListBean implements  Serializable{

	private static final long serialVersionUID = 3639814438321043900L;
	private String busbaseName;
	private String busbaseId;
	private String shopLogo;
	/**
	 * The list reference is stored directly, so changes made through it after setCartItem are
	 * visible through getCartItem.
	 */
	private List<CartListDataCartItemListCartItem> cartItem; 
	
	
	public String getBusbaseName() {
		return busbaseName;
	}
	public void setBusbaseName(String busbaseName) {
		this.busbaseName = busbaseName;
	}
	public List<CartListDataCartItemListCartItem> getCartItem() {
		return cartItem;
	}
	public void setCartItem(List<CartListDataCartItemListCartItem> cartItem) {
		this.cartItem = cartItem;
	}
	public String getBusbaseId() {
		return busbaseId;
	}
	public void setBusbaseId(String busbaseId) {
		this.busbaseId = busbaseId;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	
	
}
