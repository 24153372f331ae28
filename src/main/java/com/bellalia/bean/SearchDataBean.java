/*
 * Serializable wrapper for a list of SearchDataBusbaseBean entries, read and replaced as a whole
 * through getBusbase and setBusbase.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class SearchDataBean implements Serializable{


	private static final long serialVersionUID = 4511044960647175546L;
	private List<SearchDataBusbaseBean> busbase;

	public List<SearchDataBusbaseBean> getBusbase() {
		return busbase;
	}

	public void setBusbase(List<SearchDataBusbaseBean> busbase) {
		this.busbase = busbase;
	}
	
	

}
