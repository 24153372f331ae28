/*
 * Serializable wrapper for one list of Monthly_listDataBusbaseBean entries, read and replaced as a
 * whole through getBusbase and setBusbase.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class Monthly_listDataBean implements Serializable{

	private static final long serialVersionUID = -5819141535905308219L;
	private List<Monthly_listDataBusbaseBean> busbase;

	public List<Monthly_listDataBusbaseBean> getBusbase() {
		return busbase;
	}

	public void setBusbase(List<Monthly_listDataBusbaseBean> busbase) {
		this.busbase = busbase;
	}
	
	
}
