/*
 * Serializable set of five counters (shipped, unshipped, invalid, unpaid and awaiting evaluation)
 * kept as independent strings with plain accessors.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class OrderStatusDataBean implements Serializable{

	private static final long serialVersionUID = 1507471744879147239L;
	/**
	 * The counts are text, so totaling them needs parsing first; for example, joining "3" and "4"
	 * with + yields "34", not 7.
	 */
	private String shippedCount;
	private String unshippedCount;
	private String invalidCount;
	private String unpaidCount;
	private String waitEvaluateCount;
	
	public String getShippedCount() {
		return shippedCount;
	}
	public void setShippedCount(String shippedCount) {
		this.shippedCount = shippedCount;
	}
	public String getUnshippedCount() {
		return unshippedCount;
	}
	public void setUnshippedCount(String unshippedCount) {
		this.unshippedCount = unshippedCount;
	}
	public String getInvalidCount() {
		return invalidCount;
	}
	public void setInvalidCount(String invalidCount) {
		this.invalidCount = invalidCount;
	}
	public String getUnpaidCount() {
		return unpaidCount;
	}
	public void setUnpaidCount(String unpaidCount) {
		this.unpaidCount = unpaidCount;
	}
	public String getWaitEvaluateCount() {
		return waitEvaluateCount;
	}
	public void setWaitEvaluateCount(String waitEvaluateCount) {
		this.waitEvaluateCount = waitEvaluateCount;
	}
	
	
}
