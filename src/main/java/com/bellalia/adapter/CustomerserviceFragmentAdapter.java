/*
 * Supplies a fixed ten rows of the customer-service layout, each with a link that opens
 * RefunddetailsActivity. No bean is read. getView only inflates or reuses a row, sizes its image
 * and attaches the click handler, so each row shows what the layout itself holds.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.RefunddetailsActivity;
import com.bellalia.bean.CollectionCommodityDataGoodsBean;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class CustomerserviceFragmentAdapter extends BaseAdapter {
	private Context context;
	/** 视图容器 */
	private LayoutInflater listContainer;
	/** 自定义控件集合 */
	private ListItemView listItemView;

	private List<CollectionCommodityDataGoodsBean> listitems;
	public CustomerserviceFragmentAdapter(Context context) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is constant and does not depend on any data list.
		return 10;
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
					R.layout.customerservicefragmentadapter_item, parent, false);
			listItemView.gridview_img=(ImageView) convertView
					.findViewById(R.id.img);
			// The image is a square one fifth of the second display value, e.g. 1080 gives 216 px.
			// The cast needs a LinearLayout parent in the layout.
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)listItemView.gridview_img.getLayoutParams();
			int  displaySize[]= MyApplication.getInstance().getDisplayHightAndWightPx();
			int size=displaySize[1]/5;
			layoutParams.height=size;
			layoutParams.width=size;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name=(TextView) convertView
					.findViewById(R.id.comment_name);
			listItemView.comment_stars=(TextView) convertView
					.findViewById(R.id.comment_stars);
			listItemView.distance=(TextView) convertView
					.findViewById(R.id.distance);
			listItemView.money=(TextView) convertView
					.findViewById(R.id.money);
			listItemView.store=(TextView) convertView
					.findViewById(R.id.store);
			listItemView.refunddetails=(TextView) convertView.findViewById(R.id.refunddetails);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// The listener is set on every bind, new or recycled, and replaces any earlier one on that
		// view, so a reused row never keeps an old handler. It starts the activity from the
		// adapter's context with no extras, so every row opens the same screen.
		listItemView.refunddetails.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, RefunddetailsActivity.class);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class ListItemView { // 自定义控件集合
		public TextView comment_name, comment_stars, distance, store,money;
		public ImageView gridview_img;
		public TextView refunddetails;
	}
}
