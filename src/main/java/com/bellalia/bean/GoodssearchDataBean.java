/*
 * Serializable wrapper around a list of GoodssearchDataGoodsBean items, read and replaced as a
 * whole through getGoods and setGoods.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class GoodssearchDataBean implements Serializable{
	
	private static final long serialVersionUID = -2030508864029341272L;
	private List<GoodssearchDataGoodsBean> goods;

	public List<GoodssearchDataGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodssearchDataGoodsBean> goods) {
		this.goods = goods;
	}

}
