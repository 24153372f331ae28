/*
 * Serializable wrapper for the list of NearbyBusbaseBean entries, read and replaced as a whole
 * through getBusbase and setBusbase.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyDataBean implements Serializable{
	private static final long serialVersionUID = -310509740783106558L;
private List<NearbyBusbaseBean> busbase;

	public List<NearbyBusbaseBean> getBusbase() {
	return busbase;
}

public void setBusbase(List<NearbyBusbaseBean> busbase) {
	this.busbase = busbase;
}

	
	
}
