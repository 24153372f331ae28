/*
 * Four text fields tying one goods image to its goods, shop and category ids, with plain accessors
 * and no checks.
 */
package com.bellalia.bean.home;

import java.io.Serializable;

/**
 * One of the goods shown under a nearby shop (NearbyBusbaseBean.goodsthree).
 */
public class GoodsThreeBean implements Serializable {

	private static final long serialVersionUID = -3687591629530785947L;
	private String goodsId;
	private String busId;
	private String categoryId;
	/**
	 * Image address kept as given; a missing key leaves it null, so any display of it must
	 * tolerate null.
	 */
	private String goodsImg;

	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

}
