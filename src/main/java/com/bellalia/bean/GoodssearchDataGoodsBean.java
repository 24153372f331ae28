/*
 * Declares no fields, so no response values are kept in its entries.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * An entry of GoodssearchDataBean's goods list; no code reads its members.
 */
public class GoodssearchDataGoodsBean implements Serializable{

	private static final long serialVersionUID = -3999899818365733107L;

}
