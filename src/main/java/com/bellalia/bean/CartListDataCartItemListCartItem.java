/*
 * Describes one cart line: ids for the cart entry, product and goods, display text and image,
 * price and quantity as text, and whether the goods can still be sold. The cart response is read
 * with both Gson and Jackson, so each field and its accessors must keep the response key as their
 * name.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One item in a shop's group of the cart.
 */
public class CartListDataCartItemListCartItem implements Serializable{

	private static final long serialVersionUID = 2519033245058951873L;
	private String cartItemId;
	private String productId;
	private String goodsId;
	private String productName;
	private String introduction;
	private String goodsImage;
	/**
	 * Price and quantity are text; the callers parse them.
	 */
	private String productPrice;
	private String quantity;
	/**
	 * false when the goods has been taken off the shelf.
	 */
	private boolean isMarketable;

	public String getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * The getter is named getIsMarketable rather than isMarketable(). This keeps Jackson's
	 * property name isMarketable, the same key Gson reads from the field. The usual boolean getter
	 * form would make Jackson look for marketable instead.
	 */
	public boolean getIsMarketable() {
		return isMarketable;
	}

	public void setIsMarketable(boolean isMarketable) {
		this.isMarketable = isMarketable;
	}
}
