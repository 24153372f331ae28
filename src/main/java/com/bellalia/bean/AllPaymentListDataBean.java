/*
 * Holds one payment method as an id and a display name, both text filled by key name from
 * getAllPaymentConfigList.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One payment method of order!getAllPaymentConfigList.
 */
public class AllPaymentListDataBean implements Serializable{

	private static final long serialVersionUID = -416381311630030527L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
