/*
 * An introduction text and a list of ProductBean entries, each an id, price and specification;
 * Gson fills fields by name, so renaming any field breaks its binding.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of shopper!singleDetail (read by Gson from "data").
 */
public class RecommendsingleProductBean implements Serializable {

	private static final long serialVersionUID = 5505111070276528101L;
	private String introduction;
	/**
	 * Null when the key is absent; returned as stored, not copied.
	 */
	private List<ProductBean> product;

	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public List<ProductBean> getProduct() {
		return product;
	}
	public void setProduct(List<ProductBean> product) {
		this.product = product;
	}

	/**
	 * Static nested so Gson can build it without an outer instance; one entry per product, with
	 * all its fields as text.
	 */
	public static class ProductBean implements Serializable {

		private static final long serialVersionUID = -6033465048125748392L;
		private String id;
		private String price;
		private String specification;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
	}

}
