/*
 * Supplies exactly two placeholder rows for the recommend/discount list. Each row is only inflated
 * and has its image resized, with no data bound, so both rows show whatever the layout itself
 * defines.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;

/**
 * 广企/推荐/优惠
 */
public class Listview_DiscountAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	
	public Listview_DiscountAdapter(Context mContext) {
		
		context = mContext;
		listContainer = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// Fixed at two rows, regardless of any data.
		return 2;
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
		ListItemView  listItemView;
		if (convertView == null) {
			
			listItemView = new ListItemView();  
			// The parent is passed with false so the inflated view has RelativeLayout params,
			// which the cast below needs.
			convertView = listContainer.inflate(R.layout.recommend_listview_item, parent,false);
			listItemView.gridview_img = (ImageView)convertView.findViewById(R.id.gridview_img);
			//重新设置图片的比例
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// Element 1 of the display size array becomes the width, and the height is two fifths
			// of it in integer math; for example 1080 gives 432px.
			int width=MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			int height=(width*2/5);
			layoutParams.height=height;
			layoutParams.width=width;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			convertView.setTag(listItemView);
		}else {      
			listItemView = (ListItemView)convertView.getTag();
		}
		
		
		return convertView;
	}

	public class ListItemView{
		private ImageView gridview_img;
	}
}
