/*
 * Three public static lists shared across the whole process; each starts null, so callers must
 * assign it before reading from it.
 */
package com.bellalia.bean;

import java.util.List;
import java.util.Map;

public class ShoppingCanst {
	/**
	 * 用来存放购物车的商品
	 */
	public static List<shopBean> list;
	public static List<Map<String, Object>> ShopCartlist;
	public static List<Order_selectedBean> mOrder_selectedBean;

}
