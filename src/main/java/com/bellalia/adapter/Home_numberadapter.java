/*
 * Lists specification choices by name and marks one as selected, index 0 by default. setData swaps
 * in a new list and redraws, and NotifyDataSetChanged(int) moves the selection. getFirst gives
 * callers the first choice. Until setData receives a list, the adapter shows no items.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.home.SpecificationBean;

import java.util.List;

public class Home_numberadapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private int index = 0;
	private List<SpecificationBean> mData;
	private Context mContext;

	/**
	 * 构造函数
	 * **/
	public Home_numberadapter(Context context) {
		this.mContext = context;
		listContainer = LayoutInflater.from(context);
	}
	
	/**
	 * 设置数据
	 * **/
	public void setData(List<SpecificationBean> mData){
		// A null list is ignored, so the previous data and display stay as they were.
		if(mData!=null){
			this.mData = mData;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取第一个数据
	 * **/
	public SpecificationBean getFirst(){
		// Returns null both before any data is set and when the list is empty.
		return mData != null && !mData.isEmpty() ? mData.get(0) : null;
	}

	/**
	 * The index is not checked against the list size; an index outside it leaves every item drawn
	 * unselected.
	 */
	public void NotifyDataSetChanged(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.home_onekeyflowers_item, parent, false);
			listItemView.gridview_text = (TextView) convertView.findViewById(R.id.gridview_text);
			// Fixes the text width at four ems, set once when the row is created.
			listItemView.gridview_text.setEms(4);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// A null entry throws NullPointerException on getName, which is caught, leaving a recycled
		// row with its previous text.
		try {
			SpecificationBean spec = mData.get(position);
			listItemView.gridview_text
					.setText(spec.getName());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Background and text color are set on every bind, so recycled rows never keep a stale
		// highlight.
		if (index == position) {
			listItemView.gridview_text
					.setBackgroundResource(R.drawable.home_view_bg);
			listItemView.gridview_text.setTextColor(mContext.getResources()
					.getColor(R.color.home_view_bg));
		} else {
			listItemView.gridview_text
					.setBackgroundResource(R.drawable.home_akey_view_bg);
			listItemView.gridview_text.setTextColor(mContext.getResources()
					.getColor(R.color.home_akey_view_bg));
		}
		return convertView;
	}

	public class ListItemView {
		private TextView gridview_text;
	}
}
