/*
 * Holds a filtered product list: one list of ProList entries, each with id, name, price and image
 * as text, all behind plain accessors.
 */
package com.bellalia.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of shopper!productBySpec (read by Gson from "data").
 */
public class FilterResultBean implements Serializable {

	private static final long serialVersionUID = -2551661904778714472L;
	/**
	 * Null when the data object has no prolist key, and possibly empty; handle both before
	 * indexing into it.
	 */
	private List<ProList> prolist;

	public List<ProList> getProlist() {
		return prolist;
	}
	public void setProlist(List<ProList> prolist) {
		this.prolist = prolist;
	}

	/**
	 * price is a number as text (parsed as float when buying).
	 */
	public static class ProList implements Serializable {

		private static final long serialVersionUID = -4097740709595730177L;
		private String productId;
		private String productName;
		/**
		 * Kept as text; a float parse of null or non-numeric input fails, and this class does not
		 * guard against it.
		 */
		private String price;
		private String image;

		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
	}

}
