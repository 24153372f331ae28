/*
 * Serializable page of results: a list of InemFragmentDataGoodsBean items with page-number and
 * page-size strings, mapped by Jackson.
 */
package com.bellalia.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class InemFragmentDataBean implements  Serializable{
	private static final long serialVersionUID = -2206513823364151865L;

	private List<InemFragmentDataGoodsBean> goods;
	private String pageNumber;
	
	/**
	 * Jackson reads and writes this property under the capitalized key PageSize rather than
	 * pageSize, so the JSON must keep that exact case.
	 */
	@JsonProperty("PageSize")
	private String pageSize;

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List<InemFragmentDataGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<InemFragmentDataGoodsBean> goods) {
		this.goods = goods;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	
}
