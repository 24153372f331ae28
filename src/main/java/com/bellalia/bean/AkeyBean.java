/*
 * Maps the getAkeyDetail response. The outer bean holds only data, and the nested AkeyDataBean
 * holds the goods id and the ordered list of specification groups.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of goods!getAkeyDetail (read with Gson).
 */
public class AkeyBean implements Serializable{

	private static final long serialVersionUID = 162880397484763556L;
	private AkeyDataBean data;

	public AkeyDataBean getData() {
		return data;
	}

	public void setData(AkeyDataBean data) {
		this.data = data;
	}

	/**
	 * The data part of getAkeyDetail: the goods id and its specification groups
	 * (colour, number, packing, in that order).
	 */
	public static class AkeyDataBean implements Serializable{

		private static final long serialVersionUID = 4163791789629945269L;
		private String goodsId;
		/**
		 * Gson leaves this null when the key is absent, so callers check it before indexing into
		 * the groups.
		 */
		private List<AkeySpecificationBean> specification;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public List<AkeySpecificationBean> getSpecification() {
			return specification;
		}

		public void setSpecification(List<AkeySpecificationBean> specification) {
			this.specification = specification;
		}
	}
}
