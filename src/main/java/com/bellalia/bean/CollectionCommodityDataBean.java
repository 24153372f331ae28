/*
 * Serializable wrapper around a list of CollectionCommodityDataGoodsBean items; the setter assigns
 * the given reference, and the getter returns it unchanged.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionCommodityDataBean implements Serializable{
	
	private static final long serialVersionUID = -4967854296718557226L;

	private List<CollectionCommodityDataGoodsBean> goods;

	public List<CollectionCommodityDataGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<CollectionCommodityDataGoodsBean> goods) {
		this.goods = goods;
	}
	
}
