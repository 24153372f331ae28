/*
 * Holds one goods of a shop category: id, name, introduction, price, stock left and image path,
 * every one as text. Values pass through unchanged, so a caller that compares stock or adds prices
 * must parse them first. The accessor names, including imge, must match the keys Jackson reads.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One goods of a shop category.
 */
public class InemFragmentDataGoodsBean implements Serializable{

	private static final long serialVersionUID = -1977133070741719820L;
	private String goodsId;
	private String name;
	private String introduction;
	private String price;
	/**
	 * Stock left.
	 */
	private String store;
	private String imge;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getImge() {
		return imge;
	}

	public void setImge(String imge) {
		this.imge = imge;
	}
}
