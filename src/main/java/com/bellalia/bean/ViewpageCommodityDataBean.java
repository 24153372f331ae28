/*
 * Carries the goods list for a view-page block as Serializable data; the setter stores the
 * caller's list itself, so later edits to that list show through this bean.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @filename ViewpageCommodityDataBean
 * @description viewpage bean
 */
public class ViewpageCommodityDataBean implements Serializable {

	private static final long serialVersionUID = 6220276816913160562L;
	private List<ViewpageCommodityDataGoodsBean> goods;

	public List<ViewpageCommodityDataGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<ViewpageCommodityDataGoodsBean> list) {
		this.goods = list;
	}
}
