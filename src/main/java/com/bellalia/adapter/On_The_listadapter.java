/*
 * Binds the ranking data held in FlowersDataPersistence to list rows, reading the busbase list
 * directly on every call instead of keeping its own copy. getCount and getView both read that same
 * list, so it must be loaded before the list asks for rows. Each row shows a shop name, a star
 * rating, the total order count and a logo, plus a rank icon chosen by the row's position.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.On_The_listDataBusbaseBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

/**
 * 大神上榜
 * 
 * 
 */
@SuppressLint("InflateParams")
public class On_The_listadapter extends BaseAdapter {

	private LayoutInflater listContainer;// 定义一个载入器
	private Context context;
	/**
	 * Reassigned on every getView call to the holder of whichever row is being bound, so it
	 * carries no state from one row to the next.
	 */
	private ListItemView listItemView;// 自定义控件集合
	

	public On_The_listadapter(Context context) { // 上下文参数载入器初始化
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return FlowersDataPersistence.getMon_the_listbean().getData().getBusbase().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.ranking_listadapter_item,null);
			listItemView.gridview_img = (ImageView) convertView.findViewById(R.id.img);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
		    // The square side is element 1 of the array from getDisplayHightAndWightPx, divided by
		    // 7 with integer division; for a value of 1080 the image becomes 154 by 154 pixels.
		    // This runs only when a row is first inflated.
		    int imgwidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 7;
			params.height = imgwidth;//设置高度  
		    params.width = imgwidth;//设置宽度  
		    listItemView.gridview_img.setLayoutParams(params);
			listItemView.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			listItemView.sort_view = (ImageView) convertView.findViewById(R.id.sort_view);
			listItemView.comment_stars = (RatingBar) convertView.findViewById(R.id.comment_stars);
			listItemView.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		        // The first three positions each get their own icon and every later row gets the
		        // trophy icon. The icon is set on every bind because a recycled row may still show
		        // the icon of another position.
		        if (position==0) {
		        	 listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_1);
				}else if (position==1) {
					 listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_2);
				}else if (position==2) {
					 listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_3);
				}else{
					 listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_trophy);
				}
		
		    On_The_listDataBusbaseBean bean = FlowersDataPersistence.getMon_the_listbean().getData().getBusbase().get(position);
		    listItemView.comment_name.setText(bean.getShopName());
		    // Level arrives as a string and is parsed to a float, so "4.5" sets a rating of 4.5 on
		    // the bar.
		    listItemView.comment_stars.setRating(Float.parseFloat(bean.getLevel()));
		    listItemView.distance.setText(bean.getTotalOrder());
		    ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, bean.getShopLogo(),true);		
		return convertView;

	}

	public class ListItemView { // 自定义控件集合
		public ImageView  gridview_img;
		public TextView comment_name;
		public ImageView sort_view;
		public RatingBar  comment_stars ;
		public TextView  distance ;
	}
}
