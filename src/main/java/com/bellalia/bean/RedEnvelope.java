/*
 * One red envelope as three text properties, set through the setters and returned unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * A red envelope from red_envelope!getRedByMemId. amount is an integer as text.
 */
public class RedEnvelope implements Serializable {

	private static final long serialVersionUID = 6691476959888473122L;
	private String id;
	/**
	 * Parse before use; e.g. "20" parses to the int 20.
	 */
	private String amount;
	/**
	 * End date as text; nothing here compares it with the current date.
	 */
	private String endDate;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
