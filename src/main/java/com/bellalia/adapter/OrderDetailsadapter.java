/*
 * Shows the products of one order as rows, each with a name, quantity, price and image, taken from
 * a list the caller passes in. The adapter keeps the caller's list reference, so getCount and
 * getView always read the caller's current contents. Holders stored in row tags mean views are
 * looked up only when a row is first inflated.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.OrderDetailsDataOrderProductListBean;
import com.bellalia.imagedisplay.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单二级界面
 * 
 */
public class OrderDetailsadapter extends BaseAdapter {

	private LayoutInflater listContainer;// 定义一个载入器
	private List<OrderDetailsDataOrderProductListBean> listitems = null;
	private Context context;
	ArrayList<String>arr = new ArrayList<String>();

	public OrderDetailsadapter(Context context, List<OrderDetailsDataOrderProductListBean> listitems) {
		this.context = context;
		this.listitems=listitems;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// Inflating against the parent with false gives the row layout params from its XML
			// without attaching it now; the list view attaches the row itself.
			convertView = listContainer.inflate(R.layout.confirmation_item,parent,false);
			listItemView.description = (TextView) convertView.findViewById(R.id.description);
			listItemView.sum = (TextView) convertView.findViewById(R.id.sum);
			listItemView.img = (ImageView) convertView.findViewById(R.id.img);
			listItemView.price= (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Every bound value is rewritten on each call, so a recycled row never keeps text or an
		// image from a previous product.
		OrderDetailsDataOrderProductListBean item = listitems.get(position);
		listItemView.description.setText(item.getProductName());
		// Quantity gets an X prefix and price the ￥ sign; for quantity 2 and price 19.9 the row
		// reads X2 and ￥19.9.
		listItemView.sum.setText("X"+item.getProductQuantity());
		listItemView.price.setText("￥"+item.getProductPrice());
		ImageDisplay.getSingleton().ImageLoader(listItemView.img, item.getImg(),true);
		return convertView;

	}

	public class ListItemView { // 自定义控件集合
	 public TextView description;
	 public TextView sum;
	 public ImageView img;
	 public TextView price;
	}

}
