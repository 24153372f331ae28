/*
 * Shows text-only rows, each reading the "ItemText" entry of a map in the caller-supplied list.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceCentreadapter extends BaseAdapter {
	private ArrayList<HashMap<String,Object>> lstDate;
	private ListItemView listItemView;
	private LayoutInflater listContainer; // 视图容器
	
	public ServiceCentreadapter(Context context,ArrayList<HashMap<String,Object>> list){
		lstDate = list;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			listItemView = new ListItemView();
			// The row is inflated without a parent, so the root's XML layout params are dropped.
			// The lint warning for this is suppressed above.
			convertView = listContainer.inflate(R.layout.servicecentre_item, null);
			listItemView.paytextview = (TextView) convertView.findViewById(R.id.paytextview);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The value is turned into text with toString, so any object type works. A missing
		// "ItemText" key returns null and throws here.
		listItemView.paytextview.setText(lstDate.get(position).get("ItemText").toString());
		return convertView;
	}
	public class ListItemView{
		private TextView paytextview;
	}
	
}
