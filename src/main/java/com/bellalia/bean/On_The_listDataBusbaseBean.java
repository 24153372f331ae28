/*
 * Adds no fields; every property and accessor comes from Monthly_listDataBusbaseBean.
 */
package com.bellalia.bean;

/**
 * One shop of the type=0 ranking; the same keys as the other getTopShop rankings.
 */
public class On_The_listDataBusbaseBean extends Monthly_listDataBusbaseBean {

	private static final long serialVersionUID = 2813662282940985517L;

}
