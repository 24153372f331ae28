/*
 * Serializable wrapper around a list of HomeCommodityDataGoodsBean items, read and replaced as a
 * whole through getGoods and setGoods.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCommodityDataBean implements Serializable{
	
	private static final long serialVersionUID = 6220276816913160562L;
	private List<HomeCommodityDataGoodsBean> goods;

	public List<HomeCommodityDataGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<HomeCommodityDataGoodsBean> goods) {
		this.goods = goods;
	}
	
}
