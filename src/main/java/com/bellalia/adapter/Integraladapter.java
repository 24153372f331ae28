/*
 * Shows the member's points history as list rows; each row reads one IntegralData_DataBean from
 * the list passed to the constructor and fills three text views with its source, points amount and
 * sign date.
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
import com.bellalia.bean.IntegralData_DataBean;

import java.util.List;

/**
 * 个人中心——积分记录列表显示
 */
public  class Integraladapter extends BaseAdapter { 
		private LayoutInflater listContainer;       
		private List<IntegralData_DataBean> lstDate;

		/**
		 * Keeps the caller's list itself rather than a copy, so later edits to that list show up
		 * after the adapter is notified of a change.
		 */
		public Integraladapter(Context mContext,List<IntegralData_DataBean> list) {
			
			lstDate = list;
			listContainer = LayoutInflater.from(mContext);
		}      
		@Override
		public int getCount() {
			// A null list throws here, because there is no null guard.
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				ListItemView  listItemView;
				// A new row inflates the layout once and stores its three text views in a
				// ListItemView tag; a recycled row just reads them back from the tag.
				if (convertView == null) {
					listItemView = new ListItemView();  
				convertView = listContainer.inflate(R.layout.integral_item, null);
				listItemView.description=(TextView)convertView.findViewById(R.id.description);
				listItemView.integrate=(TextView)convertView.findViewById(R.id.integrate);
				listItemView.signdate=(TextView)convertView.findViewById(R.id.signdate);
				convertView.setTag(listItemView);
				}else {      
					listItemView = (ListItemView)convertView.getTag();          
				}      
				// The separator after each label is a tab character inside the string literal.
				listItemView.description.setText("来源:	"+lstDate.get(position).getType());
				listItemView.integrate.setText(lstDate.get(position).getIntegrate()+"积分");
				listItemView.signdate.setText("时间:	"+lstDate.get(position).getSignDate());
		return convertView;
		}   
		public class ListItemView{      //自定义控件集合 
			private TextView description;
			private TextView integrate;
			private TextView signdate;
		 } 
}
