/*
 * Holds one collected goods as text: id, busid, sign, name, introduction, price and image path.
 * Every value is a String, so any parsing of price happens in the caller. The accessors keep the
 * response key names Jackson matches, including imge.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One collected goods.
 */
public class CollectionCommodityDataGoodsBean implements Serializable{

	private static final long serialVersionUID = 2405612478875672143L;
	private String id;
	private String busid;
	private String sign;
	private String name;
	/**
	 * May hold HTML; the adapter strips the tags.
	 */
	private String introduction;
	private String price;
	private String imge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusid() {
		return busid;
	}

	public void setBusid(String busid) {
		this.busid = busid;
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

	public String getImge() {
		return imge;
	}

	public void setImge(String imge) {
		this.imge = imge;
	}
}
