/*
 * Shows a list of text rows from maps, reading each row's text from the "ItemText" key and reusing
 * row views through a holder stored as the view's tag.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Sortadapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ArrayList<HashMap<String, Object>> lstDate;// 数据
	private int[] ItemImage;// 显示的图片

	public Sortadapter(Context mContext,
			ArrayList<HashMap<String, Object>> lstDate, int[] ItemImage) {
		this.lstDate = lstDate;// 表单数据
		this.ItemImage = ItemImage;// 显示的图片
		listContainer = LayoutInflater.from(mContext);
	}

	/**
	 * The row count is the map list's size, so the list must not be null.
	 */
	public int getCount() {
		return lstDate.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 通过布局加载器获取视图文件
			convertView = listContainer.inflate(R.layout.sort_item, parent,false);
			//进行已转化好视图文件的加载声明
			listItemView.description = (TextView) convertView.findViewById(R.id.description);// 获取文本视图文件
			listItemView.integrate = (ImageView) convertView.findViewById(R.id.integrate);// 获取图片视图文件
			listItemView.signdate = (TextView) convertView.findViewById(R.id.signdate);
			convertView.setTag(listItemView);//设置显示视图
		} else {
			listItemView = (ListItemView) convertView.getTag();//获取显示视图
		}
		// Each map needs a non-null "ItemText" value; a missing key yields null and toString then
		// throws NullPointerException.
		listItemView.description.setText(lstDate.get(position).get("ItemText").toString());
		return convertView;
	}

	public class ListItemView {
		private TextView description;
		private ImageView integrate;
		private TextView signdate;
	}
}
