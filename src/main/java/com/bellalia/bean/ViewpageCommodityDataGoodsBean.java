/*
 * Declares no members; a separate type for goods list entries that reuses every field and accessor
 * of the keyword query result.
 */
package com.bellalia.bean;

import com.bellalia.bean.home.search.KeywordQueryBean;

/**
 * One entry of goods!list data.goods; same keys as a keyword query result (busbaseId, goodsId,
 * name, imge, price, sign).
 */
public class ViewpageCommodityDataGoodsBean extends KeywordQueryBean.GoodsResult {

	private static final long serialVersionUID = -7203152203812815011L;

}
