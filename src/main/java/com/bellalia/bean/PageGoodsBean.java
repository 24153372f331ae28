/*
 * Declares nothing new: all properties come from KeywordQueryBean.GoodsResult, so changes there
 * change this cell too.
 */
package com.bellalia.bean;

import com.bellalia.bean.home.search.KeywordQueryBean;

/**
 * A goods cell of the category grid; it carries the same keys as a keyword query result
 * (busbaseId, goodsId, name, imge, price, sign).
 */
public class PageGoodsBean extends KeywordQueryBean.GoodsResult {

	private static final long serialVersionUID = -1484321062701003550L;

}
