/*
 * Shows order log entries, each already a complete string, one per row, from the list given at
 * construction.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;

import java.util.List;

/**
 * 订单日志：每项是已拼好的一条日志文字（类型 + 换行 + 时间）
 */
public class OrderDetailsFragmentAdapter extends BaseAdapter {
	private List<String> mData;
	private LayoutInflater listContainer;

	public OrderDetailsFragmentAdapter(List<String> data, Context context) {
		mData = data;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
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
			convertView = listContainer.inflate(R.layout.orderdetails_log_item, parent, false);
			view = (TextView) convertView.findViewById(R.id.orderdetails_log_tv);
			// Tagging the TextView itself lets recycled rows reuse it directly.
			convertView.setTag(view);
		} else {
			view = (TextView) convertView.getTag();
		}
		// Always reset, since a recycled row still holds its earlier entry.
		view.setText(mData.get(position));
		return convertView;
	}
}
