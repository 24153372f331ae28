/*
 * Binds keyword search results to a list or grid in one of two layouts: a single-column row with
 * picture, buy button and collection checkbox, or a compact two-across cell. The adapter itself is
 * the click and checked-change listener, and each bound GoodsResult is put in the tag of the
 * picture, buy view and checkbox so the handlers can read it back. Tapping the picture opens
 * product details. Buying and collecting first read the stored login id and open LoginActivity
 * when it is empty; otherwise they open the purchase screen or send a collection GET request whose
 * reply message is toasted.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.bean.home.search.KeywordQueryBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品搜索-搜索结果适配器
 * 
 */
public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private List<KeywordQueryBean.GoodsResult> mData = null; // 联网返回的数据对象
	private final Context mContext; // 上下文容器
	private boolean mIsSingle; // 是否展示方式为单列
	/**
	 * Preferences file "id", whose "id" string is read on every buy and collection to decide
	 * between login and the real action.
	 */
	SharedPreferences Loginid;
	public SearchResultAdapter(Context context, boolean isSingle,List<KeywordQueryBean.GoodsResult> data) {
		mContext = context;
		// The list is kept by reference, so clearData empties the caller's list as well.
		mData = data;
		mIsSingle = isSingle;
		Loginid = context.getSharedPreferences("id",Context.MODE_PRIVATE);
	}

	public void clearData() {
		if (mData != null ) mData.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for items before data exists.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (mIsSingle) {
			// Only holders built here get a non-null mOther, so a recycled view without one came
			// from the grid layout and is thrown away instead of reused.
			if (convertView == null || ((ViewHolder) convertView.getTag()).mOther == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_search_result_single_column, parent, false); // 获取单列展示的布局文件
				vh.mIVPicture = (ImageView) convertView.findViewById(R.id.item_result_single_iv); // 获取实例ImageView对象-图片
				vh.mTVName = (TextView) convertView.findViewById(R.id.item_result_single_tv_name); // 获取实例TextView对象-名称
				vh.mTVPrice = (TextView) convertView.findViewById(R.id.item_result_single_tv_price); // 获取实例TextView对象-价格
				vh.mIVPicture.setOnClickListener(this);
				ViewHolderSingle vhs = new ViewHolderSingle();
				vhs.mTVBuy = (TextView) convertView.findViewById(R.id.item_result_single_tv_buy); // 购买对象实例
				vhs.mCBCollection = (CheckBox) convertView.findViewById(R.id.item_result_single_cb_collection); // 收藏对象实例
				vhs.mCBCollection.setOnCheckedChangeListener(this);
				vhs.mTVBuy.setOnClickListener(this);
				vh.mOther = vhs;
				convertView.setTag(vh);
				
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) vh.mIVPicture.getLayoutParams();
				// Width and height get the same value, the second entry of
				// getDisplayHightAndWightPx, so the picture is square.
				rl.width = rl.height = MyApplication.getInstance().getDisplayHightAndWightPx()[1]; // 获取屏幕宽度，作为图片的高度
				vh.mIVPicture.setLayoutParams(rl);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
		} else {
			if (convertView == null || ((ViewHolder) convertView.getTag()).mOther != null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_recommend_love, parent, false);
				vh.mIVPicture = (ImageView) convertView.findViewById(R.id.item_recommend_love_iv);
				vh.mTVName = (TextView) convertView.findViewById(R.id.item_recommend_love_tv_name);
				vh.mTVPrice = (TextView) convertView.findViewById(R.id.item_recommend_love_tv_price);
				convertView.setTag(vh);
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) vh.mIVPicture.getLayoutParams();
				// Two cells share the width after a 30dp margin: with a value of 1080 and
				// dp2px(30) of 90, (1080 - 90) >> 1 gives 495 px per side.
				ll.width = ll.height = (MyApplication.getInstance().getDisplayHightAndWightPx()[1] - MyApplication.getInstance().dp2px(30)) >> 1;
				vh.mIVPicture.setLayoutParams(ll);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
		}
		
		// Binding failures and out-of-memory errors from image loading are only printed, so the
		// row is still returned even if binding stops partway.
		try {
			KeywordQueryBean.GoodsResult gr = mData.get(position);
			vh.mTVName.setText(gr.getName());// 商品名称
			vh.mTVPrice.setText("￥"+gr.getPrice()); // 商品价格
			ImageDisplay.getSingleton().ImageLoader(vh.mIVPicture,gr.getImge(),false);
			// Tags are set only in single mode because only that layout's views have listeners
			// attached.
			if (vh.mOther != null) {
				vh.mOther.mCBCollection.setTag(gr); // 通过Tag传递对象
				vh.mOther.mTVBuy.setTag(gr); // 通过Tag传递对象
				vh.mIVPicture.setTag(gr); // 通过Tag传递对象
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing; only a change to checked sends a collection request.
		if (isChecked)


		{
			KeywordQueryBean.GoodsResult gr = (KeywordQueryBean.GoodsResult) buttonView.getTag(); // 根据收藏的位置获取商品对象
			setCollection(gr);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_result_single_iv: // 跳转至商品详情
			// The tag is the GoodsResult set when this row was last bound.
			KeywordQueryBean.GoodsResult gs = (KeywordQueryBean.GoodsResult) v.getTag(); // 根据点击的位置获取商品对象
			Intent intent = new Intent(mContext, Product_detailsActivity.class);
			intent.putExtra("id", gs.getGoodsId());
			intent.putExtra("busbaseId", gs.getBusbaseId());
			intent.putExtra("sign", gs.getSign());
			intent.putExtra("act_source","1");
			mContext.startActivity(intent);
			break;
		case R.id.item_result_single_tv_buy:
			KeywordQueryBean.GoodsResult goods = (KeywordQueryBean.GoodsResult) v.getTag(); // 根据购买的位置获取商品对象
			if (goods != null) {
				setBuy(goods);
			}
			break;
		}
	}

	/**
	 * mOther is null for grid cells and set for single-column rows, which is how recycled views
	 * are matched to a layout.
	 */
	private class ViewHolder {
		private TextView mTVName;
		private TextView mTVPrice;
		private ImageView mIVPicture;
		private ViewHolderSingle mOther;
	}

	private class ViewHolderSingle {
		private TextView mTVBuy;
		private CheckBox mCBCollection;
	}
	private void setBuy(KeywordQueryBean.GoodsResult goods) {
		Intent intent = null;
		// An empty stored id sends the user to LoginActivity without using the goods.
		if (Loginid.getString("id","").equals("")){
			intent = new Intent(mContext, LoginActivity.class);
		}else {
			try {
				intent = new Intent(mContext, PurchaseimmediatelyActivity.class);
				intent.putExtra("sum","1");
				// The price string is parsed to a float, so "12.50" goes out as 12.5f.
				intent.putExtra("money",Float.parseFloat(goods.getPrice()));
				intent.putExtra("orde_id",goods.getGoodsId());
				intent.putExtra("source","3");
				intent.putExtra("name", goods.getName());
				intent.putExtra("isOneKey",goods.getImge());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (NumberFormatException e){
				e.printStackTrace();
			}

		}
		if (intent != null)
		    mContext.startActivity(intent);
	}
	/**
	 * A null goods does nothing at all.
	 */
	private void setCollection(KeywordQueryBean.GoodsResult goods) {
		if (goods != null) {
			if (Loginid.getString("id", "").equals("")) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			} else {
				// The loading prompt is shown before the request goes out.
				Prompt.Loading(mContext, "加载中...");
				AsyncHttpClient client = new AsyncHttpClient();
				// Connections time out after 10000 ms, ten seconds.
				client.setTimeout(10000);
				RequestParams params = new RequestParams();
				params.put("memberId", Loginid.getString("id", ""));
				params.put("goodsId", goods.getGoodsId());
				final String url = "https://m.shop.example/shop/api/member!collectionGoods.action";
				client.get(url, params, new FlowersJsonHttpResponseHandler(mContext, url) {
					@Override
					public void onSuccess(final String jsonData) {
						try{
							JSONObject object = new JSONObject(jsonData);
							// The server's "message" field is toasted as is; any parse error is
							// only printed.
							MyApplication.getInstance().Toast(mContext,object.getString("message"));
						}catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailures() {
						// Any failure shows one fixed network-error toast.
						MyApplication.getInstance().Toast(mContext,"网络异常,请检查您的当前网络!");
					}
				});
			}
		}
	}
}
