/*
 * Holds one record as three text properties, set by the JSON reader and read back unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One points record: where the points came from, how many and when.
 */
public class IntegralData_DataBean implements Serializable{

	private static final long serialVersionUID = 3933781827095607105L;
	private String type;
	/**
	 * The points amount stays text; convert it before adding or comparing amounts.
	 */
	private String integrate;
	/**
	 * Kept as sent, with no date parsing.
	 */
	private String signDate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntegrate() {
		return integrate;
	}

	public void setIntegrate(String integrate) {
		this.integrate = integrate;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
}
