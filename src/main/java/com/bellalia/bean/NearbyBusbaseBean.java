/*
 * Serializable record for one entry of a nearby list: logo, id, address, title, distance, level,
 * an order total, flags, a price and service fields, all as strings, plus a list of GoodsThreeBean
 * items. Each getter and setter touches only its own field, and nothing validates or converts
 * values.
 */
package com.bellalia.bean;

import com.bellalia.bean.home.GoodsThreeBean;

import java.io.Serializable;
import java.util.List;

public class NearbyBusbaseBean implements Serializable{

	private static final long serialVersionUID = 6229568556128806363L;
	
	/**
	 * The underscored field names carry into the accessors, such as getShop_logo and
	 * setMapping_id, so anything that derives property names from accessors sees those exact
	 * spellings.
	 */
	private String shop_logo;
	private String mapping_id;
	private String address;
	private String title;
	/**
	 * Distance and the order total are strings, so sorting them as text puts "10" before "9";
	 * parse them before any numeric comparison.
	 */
	private String distance;
	private String level;
	private String totleOrderQ;
	/**
	 * These two flags are strings, not booleans, and this class defines no accepted values for
	 * them.
	 */
	private String is_flowerskeep;
	private String is_payinvoice;
	private String send_price;
	/**
	 * The list reference is stored as given and stays null until setGoodsthree is called.
	 */
	private List<GoodsThreeBean> goodsthree;
	private String quality;
	private String customService;
	private String logistics;
	
	public String getMapping_id() {
		return mapping_id;
	}

	public void setMapping_id(String mapping_id) {
		this.mapping_id = mapping_id;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTotleOrderQ() {
		return totleOrderQ;
	}

	public void setTotleOrderQ(String totleOrderQ) {
		this.totleOrderQ = totleOrderQ;
	}

	public String getIs_flowerskeep() {
		return is_flowerskeep;
	}

	public void setIs_flowerskeep(String is_flowerskeep) {
		this.is_flowerskeep = is_flowerskeep;
	}

	public String getIs_payinvoice() {
		return is_payinvoice;
	}

	public void setIs_payinvoice(String is_payinvoice) {
		this.is_payinvoice = is_payinvoice;
	}

	public String getSend_price() {
		return send_price;
	}

	public void setSend_price(String send_price) {
		this.send_price = send_price;
	}

	public List<GoodsThreeBean> getGoodsthree() {
		return goodsthree;
	}

	public void setGoodsthree(List<GoodsThreeBean> goodsthree) {
		this.goodsthree = goodsthree;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getCustomService() {
		return customService;
	}

	public void setCustomService(String customService) {
		this.customService = customService;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}
	
	
}
