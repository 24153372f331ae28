/*
 * Builds rows for a refund details list from a fixed count of three rather than from data. Each
 * new row is inflated, its image is sized to a fifth of the screen width, and its text views are
 * found and kept in a holder stored in the view tag. getView sets no values, so each row shows
 * what the inflated layout defines.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.CollectionCommodityDataGoodsBean;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class RefunddetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private ListItemView listItemView;
	private  List<CollectionCommodityDataGoodsBean> listitems;

	public RefunddetailsAdapter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Always three rows, whatever data exists.
		return 3;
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
			convertView = listContainer.inflate(
					R.layout.refunddetailsadapter_item, parent, false);
			listItemView.gridview_img = (ImageView) convertView
					.findViewById(R.id.img);
			// The cast requires the image's parent to be a LinearLayout. Index 1 of the display
			// pair is used as the width.
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) listItemView.gridview_img
					.getLayoutParams();
			int mScreenWidthPx = MyApplication.getInstance()
					.getDisplayHightAndWightPx()[1];
			// Example: a 1080 px width gives a 216 px square image.
			layoutParams.height = mScreenWidthPx / 5;
			layoutParams.width = mScreenWidthPx / 5;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			listItemView.comment_stars = (TextView) convertView
					.findViewById(R.id.comment_stars);//描述
			listItemView.distance = (TextView) convertView
					.findViewById(R.id.distance);//规格数量
			listItemView.money = (TextView) convertView
					.findViewById(R.id.money);//单价
			listItemView.store = (TextView) convertView.findViewById(R.id.store);//库存
			convertView.setTag(listItemView);
		} else {
			// A recycled row brings back its holder from the tag, which skips every lookup and the
			// resizing above.
			listItemView = (ListItemView) convertView.getTag();
		}
		// The view is returned as it is, with its inflated layout contents.
		return convertView;
	}

	public class ListItemView {
		public ImageView gridview_img;
		public TextView comment_name;
		public TextView distance;
		public TextView comment_stars;
		public TextView money;
		public TextView store;
	}
}
