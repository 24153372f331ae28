/*
 * Maps the getAllCollectionGoods response into status, message and a data object holding the
 * collected goods. Jackson fills it through the setters, so the setter and getter names must match
 * the response keys.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of member!getAllCollectionGoods (read with Jackson).
 */
public class CollectionCommodityBean implements Serializable{

	private static final long serialVersionUID = 1947996788391001863L;
	/**
	 * "success" on success; the callers read it from the raw JSON before this bean is
	 * filled, so it is here only so that Jackson accepts the key.
	 */
	private String status;
	private String message;
	private CollectionCommodityDataBean data;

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

	public CollectionCommodityDataBean getData() {
		return data;
	}

	public void setData(CollectionCommodityDataBean data) {
		this.data = data;
	}
}
