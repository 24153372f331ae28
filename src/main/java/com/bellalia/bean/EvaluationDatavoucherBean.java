/*
 * Holds one voucher as text: id, money amount, validity text and source, each matched by key name.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One voucher of voucher!getVoucherByState.
 */
public class EvaluationDatavoucherBean implements Serializable{

	private static final long serialVersionUID = -1279749744579758466L;
	private String id;
	/**
	 * Whole number as text; the adapter parses it.
	 */
	private String money;
	/**
	 * effectiveData is kept as the response sends it; no date parsing happens here.
	 */
	private String effectiveData;
	private String source;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getEffectiveData() {
		return effectiveData;
	}

	public void setEffectiveData(String effectiveData) {
		this.effectiveData = effectiveData;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
