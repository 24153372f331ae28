/*
 * Fills a ranked list of shops from the static data in FlowersDataPersistence instead of from a
 * list passed in, so the count and the rows reflect what that store holds at bind time. Each row
 * shows a logo sized to a seventh of the screen width, a rank badge, the name, a star rating and
 * an order total. Rows are recycled through a holder kept in the view tag, and logos load through
 * the ImageDisplay singleton. The store must be populated before the list is shown, because
 * getCount walks getMsuper_listbean().getData().getBusbase() with no null checks.
 */
package com.bellalia.adapter;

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
import com.bellalia.bean.Super_listDatabusbaseBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

public class Ranking_listadapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private ListItemView listItemView;

	public Ranking_listadapter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is re-read from the shared store on each call. If that list changes size
		// without the adapter being notified, getView can index past its end.
		return FlowersDataPersistence.getMsuper_listbean().getData().getBusbase().size();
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
			convertView = listContainer.inflate(R.layout.ranking_listadapter_item, parent, false);
			listItemView.gridview_img = (ImageView) convertView.findViewById(R.id.img);
			// The cast requires the image's parent in the layout to be a LinearLayout, otherwise a
			// ClassCastException is thrown here.
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// Index 1 of the pair is used as the screen width. Example: 1080 px gives a square
			// logo of 1080 / 7 = 154 px after integer division.
			int mScreenWidthPx = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			layoutParams.height = mScreenWidthPx / 7;
			layoutParams.width = mScreenWidthPx / 7;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			listItemView.sort_view = (ImageView) convertView.findViewById(R.id.sort_view);
			listItemView.comment_stars = (RatingBar) convertView.findViewById(R.id.comment_stars);
			listItemView.distance = (TextView)convertView.findViewById(R.id.distance);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Positions 0 to 2 get numbered badges and position 3 onward all share the trophy icon.
		// Every branch sets a background, so a recycled row never keeps an old badge.
		if (position == 0) {
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_1);
		} else if (position == 1) {
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_2);
		} else if (position == 2) {
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_3);
		}else{
			listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_trophy);
		}
		Super_listDatabusbaseBean shop = FlowersDataPersistence.getMsuper_listbean().getData().getBusbase().get(position);
		listItemView.comment_name.setText(shop.getName());
		// The level is held as a string, so a null or non-numeric value throws here and the row
		// fails to bind.
		listItemView.comment_stars.setRating(Float.parseFloat(shop.getLevel()));
		listItemView.distance.setText(shop.getTotleOrderQ());
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, shop.getLogo(), true);
		return convertView;
	}

	public class ListItemView {
		public ImageView gridview_img;
		public TextView comment_name;
		public ImageView sort_view;
		public RatingBar comment_stars;
		public TextView distance;
	}
}
