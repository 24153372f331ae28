/*
 * A single list property named order, bound under that key by both readers.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of order!list. The order list sits at the top level, with no data wrapper and
 * no status (read with Jackson and with Gson).
 */
public class Order_list_Two_Bean implements Serializable{

	private static final long serialVersionUID = -2650031911757344797L;
	/**
	 * Null when the key is absent; the getter returns the stored list, not a copy.
	 */
	private List<OrderlistOrderBean> order;

	public List<OrderlistOrderBean> getOrder() {
		return order;
	}

	public void setOrder(List<OrderlistOrderBean> order) {
		this.order = order;
	}
}
