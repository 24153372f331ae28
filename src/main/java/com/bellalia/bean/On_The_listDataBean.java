/*
 * Serializable wrapper for one list of On_The_listDataBusbaseBean entries, read and replaced as a
 * whole through getBusbase and setBusbase.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class On_The_listDataBean implements Serializable{

	private static final long serialVersionUID = -5819141535905308219L;
	private List<On_The_listDataBusbaseBean> busbase;

	public List<On_The_listDataBusbaseBean> getBusbase() {
		return busbase;
	}

	public void setBusbase(List<On_The_listDataBusbaseBean> busbase) {
		this.busbase = busbase;
	}
	
	
}
