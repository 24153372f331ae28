/*
 * Same rows as Home_numberadapter; only the type differs.
 */
package com.bellalia.adapter;

import android.content.Context;

/**
 * 首页一键订花：包装选择（与数量选择相同的规格列表）
 */
public class Home_choiceadapter extends Home_numberadapter {

	public Home_choiceadapter(Context context) {
		super(context);
	}
}
