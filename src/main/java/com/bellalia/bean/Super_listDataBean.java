/*
 * Serializable wrapper for one list of Super_listDatabusbaseBean entries, read and replaced as a
 * whole through getBusbase and setBusbase.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class Super_listDataBean implements Serializable{


	private static final long serialVersionUID = -3931913353589917120L;
	private List<Super_listDatabusbaseBean> busbase;

	public List<Super_listDatabusbaseBean> getBusbase() {
		return busbase;
	}

	public void setBusbase(List<Super_listDatabusbaseBean> busbase) {
		this.busbase = busbase;
	}
	
	
}
