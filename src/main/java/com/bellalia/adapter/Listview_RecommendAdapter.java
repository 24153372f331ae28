/*
 * Shows one cover image per recommended item, scaled to a wide banner. Data arrives through
 * setData, which replaces the list and refreshes the view; until then the count is 0.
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
import com.bellalia.bean.home.HomeGoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

/**
 * 首页 掌柜主推：每行一张主推商品的封面图
 */
public class Listview_RecommendAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<HomeGoodsBean.Goods> mData;

	public Listview_RecommendAdapter(Context mContext) {
		listContainer = LayoutInflater.from(mContext);
	}

	/**
	 * 设置数据
	 */
	public void setData(List<HomeGoodsBean.Goods> data) {
		mData = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.recommend_listview_item, parent, false);
			listItemView.gridview_img = (ImageView) convertView.findViewById(R.id.gridview_img);
			// 重新设置图片的比例
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// Index 1 of the display size array is used as the row width, and the height is two
			// fifths of it in integer math; for example, 1080 gives 432.
			int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			layoutParams.height = width * 2 / 5;
			layoutParams.width = width;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			// Sizing happens only when a row is inflated; recycled rows keep these layout params.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Catching OutOfMemoryError lets the row be returned even when the image load fails that
		// way.
		try {
			ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, mData.get(position).getHome_img(), false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ListItemView {
		private ImageView gridview_img;
	}
}
