/*
 * Adds no fields; all properties and accessors come from BuyListBean.
 */
package com.bellalia.bean;

/**
 * One line shown on the order confirmation page (image, name, quantity, money).
 */
public class Order_selectedBean extends BuyListBean {

	private static final long serialVersionUID = 4409316227924835715L;

}
