/*
 * Shows the names of a category's child entries in a grid, one text cell each, from a list fixed
 * at construction.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.AllTypeListBean;

import java.util.List;

/**
 * 分类页：一个分类下的子分类名称网格
 */
public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<AllTypeListBean.ChildrenListBean> mData;

	public MyGridAdapter(Context context, List<AllTypeListBean.ChildrenListBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mygrid_item, parent, false);
			view = (TextView) convertView.findViewById(R.id.mygrid_item_tv);
			// The TextView itself is the tag, so recycled cells skip findViewById.
			convertView.setTag(view);
		} else {
			view = (TextView) convertView.getTag();
		}
		// Set on every call, because a recycled cell still shows the previous name.
		view.setText(mData.get(position).getName());
		return convertView;
	}
}
