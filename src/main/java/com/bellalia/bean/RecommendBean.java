/*
 * The recommendation reply: status, message and a nested Data holding the goods list, all filled
 * by Jackson through the setters.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class RecommendBean implements Serializable {

	private static final long serialVersionUID = -8826115154946614717L;
	private String status;
	private String message;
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
	 * Static so Jackson can create it without an outer RecommendBean; its one property is the
	 * goods list, null when the key is absent.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 350321705533182797L;
		private List<RecommendDatagoodsBean> goods;

		public List<RecommendDatagoodsBean> getGoods() {
			return goods;
		}
		public void setGoods(List<RecommendDatagoodsBean> goods) {
			this.goods = goods;
		}
	}

}
