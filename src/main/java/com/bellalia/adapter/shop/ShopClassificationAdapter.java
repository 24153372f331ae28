/*
 * Fills a grid with one image cell per URL string in the list handed over at construction. The
 * list reference is kept as is, so changes made to it show after notifyDataSetChanged.
 */
package com.bellalia.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellalia.R;
import com.bellalia.imagedisplay.ImageDisplay;

import java.util.List;

/**
 * 评价的图片网格：每张评价图片一格。
 */
public class ShopClassificationAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mImages;

	public ShopClassificationAdapter(Context context, List<String> images) {
		mContext = context;
		mImages = images;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mImages == null ? 0 : mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_shop_classification, parent, false);
		}
		// The ImageView is looked up on every bind because no holder is kept in the tag. A
		// recycled cell is handed to the loader again with the new position's URL.
		ImageView picture = (ImageView) convertView.findViewById(R.id.item_shop_classification_iv);
		ImageDisplay.getSingleton().ImageLoader(picture, mImages.get(position), false);
		return convertView;
	}
}
