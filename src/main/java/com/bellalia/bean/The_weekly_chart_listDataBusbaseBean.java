/*
 * Declares nothing new; it reuses every field and accessor of On_The_listDataBusbaseBean.
 */
package com.bellalia.bean;


/**
 * A shop of busbase!getTopShop (type=1); the same entry as the type=0 list.
 */
public class The_weekly_chart_listDataBusbaseBean extends On_The_listDataBusbaseBean {

	private static final long serialVersionUID = 797469529754612290L;

}
