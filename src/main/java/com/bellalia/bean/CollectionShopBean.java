/*
 * Wraps the getAllCollectionBus response around its data object; Gson fills only the field named
 * data.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Response of member!getAllCollectionBus (read with Gson).
 */
public class CollectionShopBean implements Serializable{

	private static final long serialVersionUID = 3052709419262632846L;
	private CollectionShopDataBean data;

	public CollectionShopDataBean getData() {
		return data;
	}

	public void setData(CollectionShopDataBean data) {
		this.data = data;
	}
}
