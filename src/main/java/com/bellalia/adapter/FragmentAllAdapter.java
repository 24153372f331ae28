/*
 * Supplies a fixed row of five order-category tabs and highlights the tab at pos with a different
 * text color and a visible indicator view. Callers change the selection through
 * notifyDataSetChanged(int), which stores the new index and redraws every tab.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;

public class FragmentAllAdapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private Context context;
	/**
	 * getCount returns 5 to match these five titles, so the two must change together.
	 */
	private String[] titles = { "全部", "待支付", "待发货", "待收货", "待评价" };
	private int pos = 0;

	public FragmentAllAdapter(Context context, int pos) {
		this.context = context;
		this.pos = pos;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * The index is not range-checked; a pos outside 0 to 4 leaves every tab drawn unselected.
	 */
	public void notifyDataSetChanged(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.order_classification_item, parent, false);
			listItemView.gridview_text = (TextView) convertView.findViewById(R.id.gridview_text);
			listItemView.week_calendar_tv = convertView.findViewById(R.id.week_calendar_tv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.gridview_text.setText(titles[position]);
		if (position == pos) {
			listItemView.gridview_text.setTextColor(context.getResources().getColor(R.color.bg_980065));
			listItemView.week_calendar_tv.setVisibility(View.VISIBLE);
		} else {
			listItemView.gridview_text.setTextColor(context.getResources().getColor(R.color.bg_666666));
			// INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
			// tabs keep the same height.
			listItemView.week_calendar_tv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class ListItemView {
		private TextView gridview_text;
		private View week_calendar_tv;
	}
}
