/*
 * Serializable holder pairing a list of CollectionShopDataBusbaseBean entries with a separate
 * logistics string; the two fields are independent, and each is set and read through its own
 * accessor pair.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionShopDataBean implements Serializable{
	private static final long serialVersionUID = -6818619848065055951L;
	private  List<CollectionShopDataBusbaseBean> busbase;
	private String logistics;
	public List<CollectionShopDataBusbaseBean> getBusbase() {
		return busbase;
	}
	public void setBusbase(List<CollectionShopDataBusbaseBean> busbase) {
		this.busbase = busbase;
	}
	public String getLogistics() {
		return logistics;
	}
	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}
	
}
