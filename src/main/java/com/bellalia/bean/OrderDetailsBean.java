/*
 * Holds only data, since Gson skips JSON keys with no matching field, so status and message need
 * no fields here.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of order!getOrderDetail: data.order is one order (read with Gson).
 */
public class OrderDetailsBean implements Serializable{

	private static final long serialVersionUID = -3606589797977129539L;
	private OrderDetailsDataBean data;

	public OrderDetailsDataBean getData() {
		return data;
	}

	public void setData(OrderDetailsDataBean data) {
		this.data = data;
	}
}
