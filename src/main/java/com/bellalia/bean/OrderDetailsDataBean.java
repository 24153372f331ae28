/*
 * Serializable wrapper holding one OrderDetailsDataOrderBean, which Jackson maps to and from the
 * key order through the explicit JsonProperty annotation.
 */
package com.bellalia.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OrderDetailsDataBean implements Serializable{

	private static final long serialVersionUID = 6281978212893735853L;

	@JsonProperty("order")
	private OrderDetailsDataOrderBean order;

	public OrderDetailsDataOrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderDetailsDataOrderBean order) {
		this.order = order;
	}
	
	
}
