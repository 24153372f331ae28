/*
 * Serializable holder for a current-time string, a default-price string and a list of
 * DeliveryTimeDataTimeBean entries, each with its own getter and setter.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeDataBean implements Serializable{
	
	private static final long serialVersionUID = -2777342546318687201L;
	/**
	 * Time and price are kept as unparsed text, so any comparison or sum needs the caller to
	 * convert them first.
	 */
	private String currentTime;
	private String defaultPrice;
	private List<DeliveryTimeDataTimeBean> deliveryTime;
	
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	
	public List<DeliveryTimeDataTimeBean> getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(List<DeliveryTimeDataTimeBean> deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getDefaultPrice() {
		return defaultPrice;
	}
	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}
	
	

}
