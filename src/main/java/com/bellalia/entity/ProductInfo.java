/*
 * Holds one shopping-cart line: its cart and item ids, product id, image, description, unit price,
 * quantity and whether the product can still be sold. Everything is plain get/set state that the
 * list code fills in.
 */
package com.bellalia.entity;

/**
 * 购物车中的一件商品；选中、编辑、删除状态和名称、店铺、商品ID来自 BaseInfo
 */
public class ProductInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;

	private String cart_id;// 购物车ID（列表加载时写入）
	private String cartItemId;
	private String productId;
	private String imageUrl;
	private String desc;
	/**
	 * Unit price as a double. Any total across count items has to be worked out by the caller.
	 */
	private double price;
	/**
	 * Quantity of this product in the cart. The setter does not check it.
	 */
	private int count;
	private boolean isMarketable;

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 商品是否仍在售
	 */
	public boolean getIsMarketable() {
		// false means the product is no longer for sale.
		return isMarketable;
	}

	public void setIsMarketable(boolean isMarketable) {
		this.isMarketable = isMarketable;
	}
}
