package com.bellalia.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellalia.R;

/**
 * 评价的图片网格。评价图片还没有从接口获得，先显示固定数量的默认图
 * （见 EvaluateAdapter 中的 TODO）。
 */
public class ShopClassificationAdapter extends BaseAdapter {
	private static final int COUNT = 3;
	private Context mContext;

	public ShopClassificationAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_shop_classification, parent, false);
			ImageView picture = (ImageView) convertView.findViewById(R.id.item_shop_classification_iv);
			picture.setImageResource(R.drawable.default_category_icon);
		}
		return convertView;
	}
}
