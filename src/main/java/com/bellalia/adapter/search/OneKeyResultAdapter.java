/*
 * Shows the one-key purchase results as a single row of product cards, each with a buy button. The
 * button either sends the user to log in or opens the purchase screen with that product's details.
 * Login state comes from the stored id preference, and an empty id counts as logged out. A
 * checkbox handler can post a collection request for a product id, but getView hides the
 * collection checkbox on every card.
 */
package com.bellalia.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.bean.home.FilterResultBean.ProList;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 一键选购 花语信息结果 Adapter
 */
public class OneKeyResultAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	private List<ProList> mData = null;
	private Context mContext = null;
	/**
	 * Preferences file named id. Its id key holds the member id sent with requests, and an empty
	 * value means no login.
	 */
	private SharedPreferences Loginid = null;// 判断登录是否失效

	/**
	 * Card picture size in pixels: the second value from getDisplayHightAndWightPx minus 50dp. It
	 * is set only when the list is non-empty at construction.
	 */
	private int mWidth;

	public OneKeyResultAdapter(Context context, GridView grid, List<ProList> data) {
		mContext = context;
		mData = data;
		Loginid = mContext.getSharedPreferences("id", Context.MODE_PRIVATE);// 读取用户信息
		int size = this.getCount();
		if (size > 0) {
			mWidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] - MyApplication.getInstance().dp2px(50);
			ViewGroup.LayoutParams lp=grid.getLayoutParams();
			// The grid is made wide enough for every card in one row, plus a 10dp gap between
			// neighbours. For example, 3 cards of 950px with 30px gaps give 950*3+2*30 = 2910px.
			lp.width=mWidth*size+((size-1)*MyApplication.getInstance().dp2px(10));
			grid.setLayoutParams(lp);
			
			// One column per item, each exactly one card wide, so the cards never wrap onto a
			// second row.
			grid.setNumColumns(size);
			grid.setColumnWidth(mWidth);
		}
	}

	/**
	 * Empties and drops the list, so getCount becomes 0. The grid width and column count set in
	 * the constructor are left unchanged.
	 */
	public void clearData() {
		if (mData != null) {
			mData.clear();
			mData = null;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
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
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_one_key_result, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mIVPicture = (ImageView) convertView.findViewById(R.id.item_onekey_result_iv);
			viewHolder.mTVName = (TextView) convertView.findViewById(R.id.item_onekey_result_tv_name);
			viewHolder.mTVPrice = (TextView) convertView.findViewById(R.id.item_onekey_result_tv_price);
			viewHolder.mTVBuy = (TextView) convertView.findViewById(R.id.item_onekey_result_tv_buy);
			viewHolder.mCBCollection = (CheckBox) convertView.findViewById(R.id.item_onekey_result_cb_collection);

			// One listener serves every card. onClick finds the product from the button's tag,
			// which is refreshed on each bind.
			viewHolder.mTVBuy.setOnClickListener(this);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mIVPicture.getLayoutParams();
			// A square picture matching the column width.
			lp.width = lp.height = mWidth;
			viewHolder.mIVPicture.setLayoutParams(lp);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			ProList pl = mData.get(position);

			viewHolder.mTVBuy.setTag(pl);

			viewHolder.mTVName.setText(pl.getProductName());
			viewHolder.mTVPrice.setText("￥" + pl.getPrice());

			// The collection checkbox is hidden on every card.
			viewHolder.mCBCollection.setVisibility(View.GONE);
			String url = pl.getImage();
			ImageDisplay.getSingleton().ImageLoader(viewHolder.mIVPicture, url, false);

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView mIVPicture = null;
		private TextView mTVName = null;
		private TextView mTVPrice = null;
		private TextView mTVBuy = null;
		private CheckBox mCBCollection = null;
	}

	// ------------------CheckBox监听:实现收藏功能--------------------//

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			// 商品编号
			String goodsId = buttonView.getContentDescription().toString();

			// 检查登录是否有效
			if (Loginid.getString("id", "").equals("")) {
				// 重新提交登录
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			} else {
				Prompt.Loading(mContext, "加载中...");

				// 网络请求
				AsyncHttpClient client = new AsyncHttpClient();
				// Timeout of 10000 ms.
				client.setTimeout(10000);

				RequestParams params = new RequestParams();
				params.put("memberId", Loginid.getString("id", ""));
				params.put("goodsId", goodsId);

				String url = "https://m.flowershop.example/shop/api/member!collectionGoods.action";

				client.get(url, params, new FlowersJsonHttpResponseHandler(mContext, url) {
					@Override
					public void onSuccess(String jsonData) {
						try {
							JSONObject jsonObject = new JSONObject(jsonData);
							// The server's message field is shown as a toast whatever the outcome.
							// A missing field or malformed JSON is only logged.
							String message = jsonObject.getString("message");
							MyApplication.getInstance().Toast(mContext, message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(mContext, "网络异常,请检查您的当前网络!");
					}
				});
			}
		}
	}

	// 立即购买
	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {

		case R.id.item_onekey_result_tv_buy:

			// Without a stored member id, the tap opens the login screen instead of the purchase
			// screen.
			if (Loginid.getString("id", "").equals("")) {
				intent = new Intent(mContext, LoginActivity.class);
				break;

			} else {
				try {
					ProList pl = (ProList) v.getTag();

					intent = new Intent(mContext, PurchaseimmediatelyActivity.class);

					intent.putExtra("sum", "1");// 商品数量
					// The price string must parse as a float.
					intent.putExtra("money", Float.parseFloat(pl.getPrice()));// 商品单价
					intent.putExtra("orde_id", pl.getProductId());// 商品编号
					intent.putExtra("source", "3");
					intent.putExtra("name", pl.getProductName());
					intent.putExtra("isOneKey", pl.getImage());
					intent.putExtra("isSupport", false);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;
		}

		// The intent stays null only when the id is not the buy button.
		if (null != intent) {
			mContext.startActivity(intent);
		}

	}

}
