/*
 * Holds one collected shop: id, name, logo path and three scores for quality, logistics and
 * customer service. The scores stay as text, so any number formatting or parsing happens where
 * they are shown. The field names must equal the response keys that Gson reads.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * One collected shop with its three scores.
 */
public class CollectionShopDataBusbaseBean implements Serializable{

	private static final long serialVersionUID = 70974980584972813L;
	private String id;
	private String name;
	private String logo;
	private String quality;
	private String logistics;
	private String customService;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getCustomService() {
		return customService;
	}

	public void setCustomService(String customService) {
		this.customService = customService;
	}
}
