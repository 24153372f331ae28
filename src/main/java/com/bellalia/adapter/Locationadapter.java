/*
 * Lists the points of interest from an AMap search, one row per PoiItem. Each row shows the title
 * and then the city, district and snippet run together.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bellalia.R;

import java.util.ArrayList;

/**
 * 定位中心显示周边信息
 * 
 */
public class Locationadapter extends BaseAdapter {  

	private LayoutInflater listContainer;          //视图容器    
	/**
	 * Package-private and kept by reference, so the caller can change the list and then notify the
	 * adapter.
	 */
	ArrayList<PoiItem> poiitemList;

	public Locationadapter(Context mContext, ArrayList<PoiItem> list) {
		poiitemList = list;
		listContainer = LayoutInflater.from(mContext);   
	}   

	@Override
	public int getCount() { 
		// A null list counts as empty, so no row is ever asked for.
		return poiitemList == null ? 0 : poiitemList.size();  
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
			convertView = listContainer.inflate(R.layout.location_item, null);
			listItemView.address = (TextView)convertView.findViewById(R.id.address);
			listItemView.address_details = (TextView)convertView.findViewById(R.id.address_details);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.address.setText(poiitemList.get(position).getTitle());
		// Joined with no separators; for example "CityA", "DistrictB" and "Road 5" show as
		// "CityADistrictBRoad 5".
		listItemView.address_details.setText(poiitemList.get(position).getCityName()+poiitemList.get(position).getAdName()+poiitemList.get(position).getSnippet());
		return convertView;
	}
	public class ListItemView{     
		private TextView address;
		private TextView address_details;
	}
}
