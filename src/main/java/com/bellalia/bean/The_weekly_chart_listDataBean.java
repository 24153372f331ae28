/*
 * Serializable wrapper for one list of The_weekly_chart_listDataBusbaseBean entries; getBusbase
 * returns the reference last passed to setBusbase, or null before any call.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class The_weekly_chart_listDataBean implements Serializable{

	private static final long serialVersionUID = -5819141535905308219L;
	private List<The_weekly_chart_listDataBusbaseBean> busbase;

	public List<The_weekly_chart_listDataBusbaseBean> getBusbase() {
		return busbase;
	}

	public void setBusbase(List<The_weekly_chart_listDataBusbaseBean> busbase) {
		this.busbase = busbase;
	}
	
	
}
