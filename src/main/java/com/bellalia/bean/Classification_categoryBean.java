/*
 * Pairs a category's display name with its sign code, both as text read by key name from the
 * category list.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One goods category; sign is the value the goods requests send for it.
 */
public class Classification_categoryBean implements Serializable{

	private static final long serialVersionUID = 1457467942106045789L;
	private String name;
	private String sign;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
