/*
 * Adds nothing to BreakGoodsBean except its own serialVersionUID.
 */
package com.bellalia.bean;

/**
 * One entry of data.goods in goods!list. It carries the same keys as the tiles built from it.
 */
public class HomeCommodityDataGoodsBean extends BreakGoodsBean {

	private static final long serialVersionUID = -71360908803767794L;

}
