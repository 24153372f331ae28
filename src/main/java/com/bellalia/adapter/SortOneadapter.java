/*
 * Shows a list of text rows built from maps and adds an image to rows from the third onward.
 * getView reuses row views through a holder stored as the view's tag. It reads each row's text
 * from the "ItemText" key and takes the image from the image array at the same position.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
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

public class SortOneadapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ArrayList<HashMap<String, Object>> lstDate;// 数据
	private int[] ItemImage;// 显示的图片


	public SortOneadapter(Context mContext,
			ArrayList<HashMap<String, Object>> lstDate, int[] ItemImage) {
		this.lstDate = lstDate;// 表单数据
		this.ItemImage = ItemImage;// 显示的图片
		listContainer = LayoutInflater.from(mContext);
	}

	/**
	 * Row count comes from the maps alone, so ItemImage needs at least this many entries, because
	 * getView indexes it by position from position 2 on.
	 */
	public int getCount() {
		return lstDate.size();
	}

	/**
	 * getItem returns null and getItemId returns 0, so rows can't be looked up through the
	 * adapter.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.sort_item, null);
			listItemView.description = (TextView) convertView
					.findViewById(R.id.description);
			listItemView.integrate = (ImageView) convertView
					.findViewById(R.id.integrate);
			listItemView.signdate = (TextView) convertView.findViewById(R.id.signdate);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Positions 0 and 1 hide the image with GONE so it takes no space, and position 3 shows
		// ItemImage[3]. A recycled view may come from either branch, so both branches set
		// visibility on each bind.
		if (position>=2) {
			listItemView.integrate.setVisibility(View.VISIBLE);
			listItemView.integrate.setImageResource(ItemImage[position]);
		} else{
			listItemView.integrate.setVisibility(View.GONE);
		}
		// A map without an "ItemText" entry yields null and throws on toString.
		listItemView.description.setText(lstDate.get(position).get("ItemText")
				.toString());
		return convertView;
	}

	public class ListItemView {
		private TextView description;
		private ImageView integrate;
		private TextView signdate;
	}
}
