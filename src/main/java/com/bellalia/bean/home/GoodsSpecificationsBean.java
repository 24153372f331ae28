/*
 * Holds one goods id and its option groups, each group a SpecificationArrayBean of named options,
 * read into plain fields.
 */
package com.bellalia.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of goods!getGoodsSpecifications (read by Gson from "data"); three groups: kind,
 * number, packing.
 */
public class GoodsSpecificationsBean implements Serializable {

	private static final long serialVersionUID = -149976557243551511L;
	private String goodsId;
	/**
	 * Null if the key is missing; groups keep the order of the source list.
	 */
	private List<SpecificationArrayBean> specification;

	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public List<SpecificationArrayBean> getSpecification() {
		return specification;
	}
	public void setSpecification(List<SpecificationArrayBean> specification) {
		this.specification = specification;
	}

}
