/*
 * One log entry as two text properties, bound by Jackson through the setters.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One entry of data.orderLog in order!getOrderLog (read with Jackson).
 */
public class OrderLogBean implements Serializable{

	private static final long serialVersionUID = -4364045347468090946L;
	/**
	 * Log type as raw text; nothing here maps it to a fixed set.
	 */
	private String orderLogType;
	private String createDate;

	public String getOrderLogType() {
		return orderLogType;
	}

	public void setOrderLogType(String orderLogType) {
		this.orderLogType = orderLogType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
