/*
 * Shows one-key products in a single row of a GridView and starts a purchase when a product's text
 * is tapped. The constructor sizes the GridView to one column per product, so the list passed in
 * must be non-null and already at its final size. Later size changes do not resize the grid. Each
 * bind stores the product bean as the tag of its text view, and onClick reads it back to build the
 * purchase intent. When no id is stored in the "id" preferences, onClick opens login instead.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class Home_onekey_commodityadapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater listContainer;// 视图容器
	private Context mContext;
	/**
	 * List shared with the caller; clearData empties it in place, and the caller sees that too.
	 */
	private List<FilterResultBean.ProList> mData;
	private int mImageHeight;
	private SharedPreferences Loginid;

	public Home_onekey_commodityadapter(Context context, GridView gridview,
			List<FilterResultBean.ProList> mData) {
		this.mContext = context;
		listContainer = LayoutInflater.from(context);
		Loginid = context.getSharedPreferences("id", Context.MODE_PRIVATE);
		this.mData = mData;
		// Tile side: take the second value from getDisplayHightAndWightPx(), subtract dp2px(30),
		// divide by 3, subtract dp2px(15), then add a third in integer math. With 1080,
		// dp2px(30)=90 and dp2px(15)=45: (1080-90)/3-45 = 285, then 285/3+285 = 380.
		mImageHeight = (MyApplication.getInstance().getDisplayHightAndWightPx()[1] - MyApplication
				.getInstance().dp2px(30)) / 3 - MyApplication.getInstance().dp2px(15);
		mImageHeight = mImageHeight / 3 + mImageHeight;
		int size = mData.size();
		// The grid is as wide as all tiles together, with one column per product. For example, 4
		// products at 380 px give 1520 px.
		int gridviewWidth = size * (mImageHeight); // GridView宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(size);
		gridview.setColumnWidth(mImageHeight);
	}
	/**
	 * Empties the shared list and drops the reference, so getCount returns 0. The GridView keeps
	 * the width and column count set in the constructor.
	 */
	public void clearData(){
		if(mData != null){
			mData.clear();
			mData = null;
			notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.home_onekey_commodity_item, parent, false);
			listItemView.gridview_text = (TextView) convertView
					.findViewById(R.id.gridview_text);
			listItemView.home_onekey_icon = (ImageView) convertView
					.findViewById(R.id.home_onekey_icon);
			listItemView.gridview_money = (TextView) convertView
					.findViewById(R.id.gridview_money);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.home_onekey_icon
					.getLayoutParams();
			params.height = mImageHeight;
			params.width = mImageHeight;
			listItemView.home_onekey_icon.setLayoutParams(params);
			// The adapter itself handles clicks. The bean is read from the tag at click time, so a
			// recycled text view opens the product it currently shows.
			listItemView.gridview_text.setOnClickListener(this);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		try {
			FilterResultBean.ProList bean = mData.get(position);
			listItemView.gridview_text.setTag(bean);
			listItemView.home_onekey_icon.setTag(bean);
			ImageDisplay.getSingleton().ImageLoader(listItemView.home_onekey_icon, bean.getImage(), false);
			listItemView.gridview_money.setText("￥"+bean.getPrice());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ListItemView {
		private TextView gridview_text;
		private ImageView home_onekey_icon;
		private TextView gridview_money;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.gridview_text:
			// A missing or empty stored id counts as logged out and leads to LoginActivity.
			if(Loginid.getString("id", "").equals("")){//判断用户是否登录过
				intent = new Intent(mContext, LoginActivity.class);
			}else{
				try {
					FilterResultBean.ProList pl = (FilterResultBean.ProList) v.getTag();
					intent = new Intent(mContext,PurchaseimmediatelyActivity.class);
					intent.putExtra("sum", "1");
					// The price string is parsed to a float. A price that fails to parse throws
					// NumberFormatException, which clears the intent, so nothing starts.
					intent.putExtra("money", Float.parseFloat(pl.getPrice()));
					intent.putExtra("orde_id", pl.getProductId());
					intent.putExtra("source", "3");
					intent.putExtra("name", pl.getProductName());
					intent.putExtra("isOneKey", pl.getImage());
					intent.putExtra("isSupport", false);
				} catch (NullPointerException e) {
					e.printStackTrace();
					intent = null;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					intent = null;
				}
			}
			
			break;
		}
		// intent stays null for any view other than gridview_text and after either caught
		// exception.
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}
}
