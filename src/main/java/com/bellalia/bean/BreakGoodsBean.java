/*
 * Carries one goods tile's text fields. HomeCommodityDataGoodsBean extends it, so these field
 * names are also the keys read from goods!list.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One goods tile of the home goods grid.
 */
public class BreakGoodsBean implements Serializable{

	private static final long serialVersionUID = 3257173802219359180L;
	private String goodsId;
	private String busbaseId;
	private String sign;
	private String name;
	private String price;
	private String imge;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getBusbaseId() {
		return busbaseId;
	}

	public void setBusbaseId(String busbaseId) {
		this.busbaseId = busbaseId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The accessors keep the spelling imge, which is the property name the JSON reader matches;
	 * renaming them changes the key looked up.
	 */
	public String getImge() {
		return imge;
	}

	public void setImge(String imge) {
		this.imge = imge;
	}
}
