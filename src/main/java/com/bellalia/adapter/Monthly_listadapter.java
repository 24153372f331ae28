/*
 * Shows the monthly shop ranking. Instead of holding its own data, the adapter reads the shop list
 * from the static holder in FlowersDataPersistence on every count and every bind. That holder must
 * therefore be filled before the list is attached, and it must stay the same while the list is on
 * screen. Each row shows a rank icon, the shop logo, the name, a star rating and the total orders.
 */
package com.bellalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.Monthly_listDataBusbaseBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;

public class Monthly_listadapter extends BaseAdapter {
	/**
	 * Shared field that is overwritten on each bind and points to the holder of the row bound
	 * last.
	 */
	private ListItemView  listItemView;
	private LayoutInflater listContainer;
	private Context context;

	public Monthly_listadapter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Throws if the persisted bean or any nested level is still null.
		return FlowersDataPersistence.getMmonthly_listbean().getData().getBusbase().size();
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
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.ranking_listadapter_item, null);
			listItemView.gridview_img = (ImageView)convertView.findViewById(R.id.img);
			//重新设置图片的比例
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// The context must be an Activity, or this cast throws a ClassCastException.
			WindowManager wm = ((Activity)context).getWindowManager();
			// Logo side is the default display width divided by 7; for example 1080 gives 154px.
			int height=wm.getDefaultDisplay().getWidth()/7;
			layoutParams.height=height;
			layoutParams.width=height;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name = (TextView)convertView.findViewById(R.id.comment_name);
			listItemView.sort_view = (ImageView) convertView.findViewById(R.id.sort_view);
			listItemView.comment_stars = (RatingBar) convertView.findViewById(R.id.comment_stars);
			listItemView.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Positions 0, 1 and 2 get their own rank icons, and every later row shares the trophy
		// icon. The background is set on every bind, so a recycled row never keeps an old icon.
		if(position==0){
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_1);
		}else if(position==1){
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_2);
		}else if(position==2){
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_3);
		}else{
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_trophy);
		}
		
		Monthly_listDataBusbaseBean item = FlowersDataPersistence.getMmonthly_listbean().getData().getBusbase().get(position);
		listItemView.comment_name.setText(item.getShopName());
		// The level string must parse as a float, or a NumberFormatException is thrown during
		// binding.
		listItemView.comment_stars.setRating(Float.parseFloat(item.getLevel()));
		// The order total is shown as its raw string.
		listItemView.distance.setText(item.getTotalOrder());
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img,item.getShopLogo(), true);
		 
		return convertView;
	}

	public class ListItemView {
		public  ImageView gridview_img;
		public  ImageView sort_view;
		public TextView comment_name;
		public RatingBar comment_stars;
		public TextView distance;
	}
}
