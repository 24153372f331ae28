/*
 * Holds one delivery time choice as an id, a time text and a service fee rate, all kept exactly as
 * received.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One delivery time choice.
 */
public class DeliveryTimeDataTimeBean implements Serializable{

	private static final long serialVersionUID = -1197339321034448979L;
	private String id;
	/**
	 * "1" for the one-hour delivery, otherwise a day such as "6月1日".
	 */
	private String time;
	/**
	 * Service fee in percent of the goods total, as text ("10" is 10 %).
	 */
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Example: a price of "10" on a goods total of 200 gives a fee of 200 × 10 / 100 = 20.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
