/*
 * One order in the list, kept entirely as text so no conversion happens during binding; callers
 * convert the values they need, such as totalAmount.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One order in the order!list "order" array. The status fields are text such as "unpaid",
 * "processed", "shipped"; totalAmount is parsed with Double.parseDouble.
 */
public class OrderlistOrderBean implements Serializable {

	private static final long serialVersionUID = 5936206671140740117L;
	/**
	 * orderId and orderSn are separate keys; keep both, since nothing here derives one from the
	 * other.
	 */
	private String orderId;
	private String orderSn;
	/**
	 * Three independent status texts; nothing here ties one to another, so a caller must read each
	 * of them.
	 */
	private String orderStatus;
	private String paymentStatus;
	private String shippingStatus;
	/**
	 * Double.parseDouble turns "12.50" into 12.5, throws NumberFormatException on non-numeric text
	 * and throws NullPointerException when the key was missing and this is null.
	 */
	private String totalAmount;
	private String productName;
	/**
	 * Count as text; parse before arithmetic.
	 */
	private String productQuantity;
	private String img;
	/**
	 * busId, busName and busMobile come together from the same order entry and are stored as
	 * given.
	 */
	private String busId;
	private String busName;
	private String busMobile;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public String getShippingStatus() {
		return shippingStatus;
	}
	public void setShippingStatus(String shippingStatus) {
		this.shippingStatus = shippingStatus;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductQuantity() {
		return productQuantity;
	}
	public void setProductQuantity(String productQuantity) {
		this.productQuantity = productQuantity;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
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

}
