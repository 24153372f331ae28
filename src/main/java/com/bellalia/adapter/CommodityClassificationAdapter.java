/*
 * Builds each cell with the parent adapter, then removes any background the parent set on
 * gridview_text.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.R;

/**
 * 首页一键订花：商品分类（第一组规格）。
 * 选中项的方框由页面上的 RectView 绘制，这里只改变文字颜色。
 */
public class CommodityClassificationAdapter extends Home_numberadapter {

	public CommodityClassificationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Runs after super.getView, so it overrides the parent's background on every bind,
		// including recycled views.
		view.findViewById(R.id.gridview_text).setBackgroundResource(0);
		return view;
	}
}
