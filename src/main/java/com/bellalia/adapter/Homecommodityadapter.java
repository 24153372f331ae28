/*
 * Shows goods in a grid of square rounded images, each with a price and a name, two columns across
 * the screen width. The list given to the constructor is kept as is and must be non-null, since
 * getCount reads its size directly. getView fills each row from it by position.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.BreakGoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.SelectableRoundedImageView;

import java.util.List;

public class Homecommodityadapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	private List<BreakGoodsBean> lstDate;
	private Context mContext;

	/**
	 * 构造函数
	 * **/
	public Homecommodityadapter(Context mContext,List<BreakGoodsBean> lstDate) {
		this.lstDate = lstDate;
		this.mContext = mContext;
		listContainer = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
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
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.homecommodity_item, null);
			listItemView.image = (SelectableRoundedImageView) convertView.findViewById(R.id.gridview_img);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.image.getLayoutParams();
			// Two equal squares fill the width less dp2px(20). With 1080 and dp2px(20) = 60, each
			// side is (1080-60)/2 = 510 px. The size is set only when a row is created.
			int w = (MyApplication.getInstance().getDisplayHightAndWightPx()[1] -
					MyApplication.getInstance().dp2px(20))/2;
			params.height = w;
			params.width = w;
			listItemView.image.setLayoutParams(params);
			listItemView.price = (TextView) convertView.findViewById(R.id.gridview_text);
			listItemView.description = (TextView) convertView
					.findViewById(R.id.description);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Name, price and image are set on every bind, so recycled rows never show stale goods.
		BreakGoodsBean goods = lstDate.get(position);
		listItemView.description.setText(goods.getName());
		// The price string is shown unchanged after a yuan sign.
		listItemView.price.setText("￥"+goods.getPrice());
		ImageDisplay.getSingleton().ImageLoader(listItemView.image, goods.getImge(), false);
		return convertView;
	}

	public class ListItemView {
		private SelectableRoundedImageView image;
		private TextView price;
		private TextView description;
	}
}
