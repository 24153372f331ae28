/*
 * One order's header and its product lines, all text except productList; Gson fills the fields
 * directly by name, so each field name must match its JSON key exactly.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order of order!getOrderDetail.
 */
public class OrderDetailsDataOrderBean implements Serializable{

	private static final long serialVersionUID = 1609167579454522045L;
	private String orderId;
	/**
	 * Receiver name, kept with shipAddress as plain text.
	 */
	private String shipName;
	private String mobile;
	private String shipAddress;
	/**
	 * Free text from the order; null when the key is absent, as Gson leaves unmatched fields at
	 * their defaults.
	 */
	private String memo;
	private String blessing;
	/**
	 * Creation time as the server's text, not parsed.
	 */
	private String createDate;
	/**
	 * Decimal number as text.
	 */
	private String totalAmount;
	private String busName;
	private String busMobile;
	/**
	 * The order's product lines in server order; null when the key is absent, empty when the order
	 * has none, and handed out as stored rather than copied.
	 */
	private List<OrderDetailsDataOrderProductListBean> productList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShipName() {
		return shipName;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShipAddress() {
		return shipAddress;
	}

	public void setShipAddress(String shipAddress) {
		this.shipAddress = shipAddress;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getBlessing() {
		return blessing;
	}

	public void setBlessing(String blessing) {
		this.blessing = blessing;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public String getBusMobile() {
		return busMobile;
	}

	public void setBusMobile(String busMobile) {
		this.busMobile = busMobile;
	}

	public List<OrderDetailsDataOrderProductListBean> getProductList() {
		return productList;
	}

	public void setProductList(List<OrderDetailsDataOrderProductListBean> productList) {
		this.productList = productList;
	}
}
