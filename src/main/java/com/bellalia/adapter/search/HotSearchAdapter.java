/*
 * Shows an array of keywords, one TextView per cell, inflated from a layout chosen at
 * construction. The public constructor uses the hot-search grid cell. Subclasses pass another
 * layout, which must hold the same item_search_tv view. The TextView is cached in the row's tag so
 * reused rows skip findViewById.
 */
package com.bellalia.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;

/**
 * 热门搜索关键字
 */
public class HotSearchAdapter extends BaseAdapter {
	private Context mContext;
	protected String[] mData;
	private int mLayout;

	public HotSearchAdapter(Context context, String[] data) {
		this(context, data, R.layout.grid_item_hot_search);
	}

	/** layout: an item layout holding the TextView item_search_tv */
	protected HotSearchAdapter(Context context, String[] data, int layout) {
		mContext = context;
		mData = data;
		mLayout = layout;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so getView and getItem are never asked for rows then.
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
			view = (TextView) convertView.findViewById(R.id.item_search_tv);
			convertView.setTag(view);
		} else {
			view = (TextView) convertView.getTag();
		}
		view.setText(mData[position]);
		return convertView;
	}
}
