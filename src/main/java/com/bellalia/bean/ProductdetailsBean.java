/*
 * The goods-detail reply, read by Jackson in one pass into status, message and the nested Data.
 * Data is a static nested class, which Jackson needs, since it cannot construct an inner class
 * without an outer instance.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class ProductdetailsBean implements Serializable {

	private static final long serialVersionUID = -8170775687624834622L;
	private String status;
	private String message;
	/**
	 * Null when the reply lacks data; check it before reading any goods field.
	 */
	private Data data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * goods!getDetail data. price is text with a decimal point (split on "." and parsed as float).
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 7913117903395272314L;
		private String name;
		private String metaDescription;
		/**
		 * E.g. "12.50" gives the parts "12" and "50"; text without a point gives one part, so a
		 * second part is not guaranteed.
		 */
		private String price;
		private String salesVolume;
		private String store;
		private String introduction;
		/**
		 * Name kept as it stands: the JSON key must match it exactly, or the whole read fails on
		 * an unknown key.
		 */
		private String pefaultProductId;
		/**
		 * Image addresses in server order; null when the key is absent, and the getter returns the
		 * stored array itself, so writes through it change this bean.
		 */
		private String[] goodsImageList;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getMetaDescription() {
			return metaDescription;
		}
		public void setMetaDescription(String metaDescription) {
			this.metaDescription = metaDescription;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getSalesVolume() {
			return salesVolume;
		}
		public void setSalesVolume(String salesVolume) {
			this.salesVolume = salesVolume;
		}
		public String getStore() {
			return store;
		}
		public void setStore(String store) {
			this.store = store;
		}
		public String getIntroduction() {
			return introduction;
		}
		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}
		public String getPefaultProductId() {
			return pefaultProductId;
		}
		public void setPefaultProductId(String pefaultProductId) {
			this.pefaultProductId = pefaultProductId;
		}
		public String[] getGoodsImageList() {
			return goodsImageList;
		}
		public void setGoodsImageList(String[] goodsImageList) {
			this.goodsImageList = goodsImageList;
		}
	}

}
