/*
 * One recommended goods as four text properties, bound through the setters and returned unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * A recommended goods entry. price is text with a decimal point (the adapters split it on ".").
 */
public class RecommendDatagoodsBean implements Serializable {

	private static final long serialVersionUID = -2088780944792023699L;
	private String goodsId;
	private String name;
	/**
	 * E.g. "9.90" yields the parts "9" and "90" when split on the point.
	 */
	private String price;
	/**
	 * The key is spelled imge; the property name must keep that spelling to bind.
	 */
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImge() {
		return imge;
	}
	public void setImge(String imge) {
		this.imge = imge;
	}

}
