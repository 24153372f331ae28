/*
 * Shows the signed-in member's cart grouped by shop and lets the user select lines, change
 * quantities and go to checkout. loadCart posts the member id, stores the parsed reply in
 * FlowersDataPersistence, and getListItems flattens it into one row list: each group row (type 0)
 * is followed by its product rows (type 1). The same GroupInfo and ProductInfo objects also sit in
 * groups and children, so a flag set through one structure is seen by the others. The adapter
 * callbacks change those shared objects and then calculateAll re-sums the footer. isRefresh
 * carries the select-all state across reloads.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.ShopCartListViewAdapter;
import com.bellalia.bean.BuyListBean;
import com.bellalia.bean.CartListBean;
import com.bellalia.bean.ShoppingCanst;
import com.bellalia.entity.GroupInfo;
import com.bellalia.entity.ProductInfo;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的花篮-主界面
 * 
 *
 */
public class ShopCartActivity extends BaseActivity implements
		ShopCartListViewAdapter.ModifyCountInterface, ShopCartListViewAdapter.CheckInterface,
		View.OnClickListener, ShopCartListViewAdapter.IRefreshCartListener {

	/**
	 * Flat adapter rows. Each map holds "type" and "data", and child rows also hold "parent_id"
	 * (String) and "parent_position" (int). This is the same list object as
	 * ShoppingCanst.ShopCartlist.
	 */
	private List<Map<String, Object>> list = null;
	private LinearLayout cartpage, cart_prompt;
	private ListView listView;
	private CheckBox cb_check_all;
	private TextView tv_total_price;
	private TextView tv_go_to_pay;
	/**
	 * Footer totals rebuilt by calculateAll; totalCount counts selected lines, not units, and
	 * checkout is refused while it is zero.
	 */
	private double totalPrice = 0.00;
	private int totalCount = 0;
	/**
	 * A group's index here equals its parent_position, and children is keyed by the group's id
	 * string; both share their objects with list.
	 */
	private List<GroupInfo> groups = null;
	private Map<String, List<ProductInfo>> children = null;
	private ShopCartListViewAdapter sclva = null;
	private LinearLayout notloggedin;
	private SharedPreferences Loginid;
	private TextView empty_tv;
	/**
	 * Follows the select-all box; when true, the next getListItems reuses the adapter and
	 * re-selects everything.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcart);
		initView();
		// Must run after initView, since loadCart reads Loginid and toggles the views it finds.
		loadCart();
	}

	@Override
	protected String setTakingData() {
		return "我的花篮";
	}

	/**
	 * Two fixed decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	private void initView() {
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		// Element 1 of the returned array is used as the width; the title bar is one eighth of it
		// tall, e.g. 1080 gives 135.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		title.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		cartpage = (LinearLayout) findViewById(R.id.cartpage);
		cart_prompt = (LinearLayout) findViewById(R.id.cart_prompt);
		listView = (ListView) findViewById(R.id.listView);

		cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		cb_check_all.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);
		TextView signin = (TextView) findViewById(R.id.signin);
		signin.setOnClickListener(this);
		notloggedin = (LinearLayout) findViewById(R.id.notloggedin);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
	}

	private void loadCart() {
		// An empty stored id means nobody is signed in, so the else branch shows the sign-in
		// prompt instead of requesting.
		if (!Loginid.getString("id", "").equals("")) {

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			RequestParams params = new RequestParams();
			final String url = "https://shop.example/api/cart_item!list.action";
			params.put("member.id", Loginid.getString("id", ""));
			params.put("v", "1.0.1");
			client.post(url, params, new FlowersJsonHttpResponseHandler(
					ShopCartActivity.this, url) {
				@Override
				public void onSuccess(String json) {

					// An empty body changes no view and shows no message.
					if (!TextUtils.isEmpty(json)) {
						CartListBean cartlistbean = new Gson().fromJson(json,
								new TypeToken<CartListBean>() {
								}.getType());
						// Only a non-empty item list shows the cart; null data or zero items fall
						// to the empty-cart prompt.
						if (cartlistbean != null
								&& cartlistbean.getData() != null
								&& cartlistbean.getData().getCartItemList() != null
								&& cartlistbean.getData().getCartItemList()
										.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							cart_prompt.setVisibility(View.GONE);
							cartpage.setVisibility(View.VISIBLE);
							// Must be stored first because getListItems reads the bean back from
							// FlowersDataPersistence rather than taking it as a parameter.
							FlowersDataPersistence.setMcartListbean(cartlistbean);
							// 得到数据
							getListItems();
						} else {
							listView.setVisibility(View.GONE);
							cartpage.setVisibility(View.GONE);
							cart_prompt.setVisibility(View.VISIBLE);
							notloggedin.setVisibility(View.GONE);
							empty_tv.setVisibility(View.VISIBLE);
							MyApplication.getInstance().Toast(ShopCartActivity.this, "您的花篮空空的，先去采几束吧!");
						}
					}
				}

				@Override
				public void onFailures() {
					MyApplication.getInstance().Toast(ShopCartActivity.this, "数据请求超时,请检查您的当前网络!");
				}
			});
		} else {
			listView.setVisibility(View.GONE);
			cartpage.setVisibility(View.GONE);
			cart_prompt.setVisibility(View.VISIBLE);
			empty_tv.setVisibility(View.GONE);
			notloggedin.setVisibility(View.VISIBLE);
		}

	}

	private void getListItems() {
		Map<String, Object> group;// 这个map包括type和data
		GroupInfo ginfo;
		Map<String, Object> product;
		ProductInfo pinfo;
		ArrayList<ProductInfo> items; // 存在是proudctinfo的对象列表

		// Rebuilt from scratch on every load so deleted items disappear; this replaces the shared
		// static list.
		ShoppingCanst.ShopCartlist = new ArrayList<Map<String, Object>>();
		groups = new ArrayList<GroupInfo>(); // 组列表
		children = new HashMap<String, List<ProductInfo>>(); // 子列表
		for (int i = 0; i < FlowersDataPersistence.getMcartListbean().getData()
				.getCartItemList().size(); i++) {
			group = new HashMap<String, Object>();
			ginfo = new GroupInfo();
			ginfo.setName(FlowersDataPersistence.getMcartListbean().getData()
					.getCartItemList().get(i).getBusbaseName());
			// The group's index as a string is the link: children's key and every child's
			// parent_id use it, e.g. the third shop is "2".
			ginfo.setId(i + "");
			ginfo.setShoplogo(FlowersDataPersistence.getMcartListbean().getData()
					.getCartItemList().get(i).getShopLogo());
			ginfo.setBusbaseId(FlowersDataPersistence.getMcartListbean().getData()
					.getCartItemList().get(i).getBusbaseId());
			group.put("type", 0);
			group.put("data", ginfo);
			ShoppingCanst.ShopCartlist.add(group);
			groups.add(ginfo);
			items = new ArrayList<ProductInfo>();
			for (int j = 0; j < FlowersDataPersistence.getMcartListbean().getData()
					.getCartItemList().get(i).getCartItem().size(); j++) {
				product = new HashMap<String, Object>();
				pinfo = new ProductInfo();
				pinfo.setBusbaseId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getBusbaseId());
				pinfo.setCart_id(FlowersDataPersistence.getMcartListbean().getData()
						.getCartItemList().get(i).getCartItem().get(j)
						.getCartItemId());
				pinfo.setName(FlowersDataPersistence.getMcartListbean().getData()
						.getCartItemList().get(i).getCartItem().get(j)
						.getProductName());
				String Introduction = FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getIntroduction();
				// Null or empty introductions get placeholder text.
				if (TextUtils.isEmpty(Introduction)) {
					pinfo.setDesc("该商品暂无详细描述！");
				} else {

					pinfo.setDesc(Introduction);
				}
				pinfo.setImageUrl(FlowersDataPersistence.getMcartListbean().getData()
						.getCartItemList().get(i).getCartItem().get(j)
						.getGoodsImage());
				pinfo.setProductId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getProductId());
				pinfo.setGoodsId(FlowersDataPersistence.getMcartListbean().getData()
						.getCartItemList().get(i).getCartItem().get(j)
						.getGoodsId());
				pinfo.setCartItemId(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getCartItemId());
				// Price and quantity arrive as strings; a non-numeric value makes parseDouble or
				// parseInt throw here.
				pinfo.setPrice(Double.parseDouble(FlowersDataPersistence
						.getMcartListbean().getData().getCartItemList().get(i)
						.getCartItem().get(j).getProductPrice()));
				pinfo.setCount(Integer.parseInt(FlowersDataPersistence
						.getMcartListbean().getData().getCartItemList().get(i)
						.getCartItem().get(j).getQuantity()));
				pinfo.setIsMarketable(FlowersDataPersistence.getMcartListbean()
						.getData().getCartItemList().get(i).getCartItem()
						.get(j).getIsMarketable());
				// parent_id is matched by checkGroup and ChildEdit, while parent_position indexes
				// groups in checkChild.
				product.put("parent_id", i + "");
				product.put("parent_position", i);
				product.put("type", 1);
				product.put("data", pinfo);
				ShoppingCanst.ShopCartlist.add(product);
				items.add(pinfo);
			}
			children.put(i + "", items);
		}
		list = ShoppingCanst.ShopCartlist;

		// With select-all off, a new adapter is made and the footer is reset to zero; with it on,
		// the existing adapter gets the new list and doCheckAll re-selects every line and re-sums.
		if (!isRefresh) {
			sclva = new ShopCartListViewAdapter(list, this);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(sclva);
			cb_check_all.setChecked(false);
			totalCount = 0;
			tv_total_price.setText("￥0.00");
			tv_go_to_pay.setText("结算(0)");
		} else {
			if (sclva != null) {
				sclva.refreshData(list);
				doCheckAll();
			}
		}

		// Callbacks are bound after either branch so checkbox and count events reach this
		// activity.
		sclva.setCheckInterface(this);
		sclva.setModifyCountInterface(this);
	}

	@Override
	public void checkGroup(int position, boolean isChecked) {
		Map<String, Object> groupInListMap;
		String child_parentId;
		// position must point at a group row, otherwise the cast to GroupInfo fails.
		GroupInfo gparent = (GroupInfo) list.get(position).get("data");
		String parentId = gparent.getId();
		// Group rows have no parent_id, so get returns null and equals is false; only this group's
		// children are changed.
		for (int i = 0; i < list.size(); i++) {
			groupInListMap = list.get(i);
			child_parentId = (String) groupInListMap.get("parent_id");
			if (parentId.equals(child_parentId)) {
				ProductInfo currentPinfo = (ProductInfo) groupInListMap
						.get("data");
				currentPinfo.setChoosed(isChecked);
			}
		}

		// Select-all is ticked only if every group's flag already equals isChecked.
		boolean allGroupSameState = true; // 是否全选
		for (int i = 0; i < groups.size(); i++) {
			if (isChecked != groups.get(i).isChoosed()) {
				allGroupSameState = false;
				break;
			}
		}

		if (allGroupSameState) {
			cb_check_all.setChecked(isChecked);
		} else {
			cb_check_all.setChecked(false);
		}

		// Stored so a later reload keeps or drops select-all to match the box.
		isRefresh = cb_check_all.isChecked();
		sclva.notifyDataSetChanged();
		calculateAll();
	}

	@Override
	public void ChildEdit(int position, boolean isedit) {
		Map<String, Object> groupInListMap;
		String child_parentId;
		// Same parent_id scan as checkGroup but it sets the edit flag; totals are not recomputed
		// because neither counts nor selection change.
		GroupInfo gparent = (GroupInfo) list.get(position).get("data");

		String parentId = gparent.getId();
		for (int i = 0; i < list.size(); i++) {
			groupInListMap = list.get(i);
			child_parentId = (String) groupInListMap.get("parent_id");
			if (parentId.equals(child_parentId)) {
				ProductInfo currentPinfo = (ProductInfo) groupInListMap
						.get("data");
				currentPinfo.setEdit(isedit);
			}
		}
		sclva.notifyDataSetChanged();
	}

	@Override
	public void checkChild(int position, boolean isChecked) {

		// position is a child row; parent_position gives the group's index in groups.
		int parentPosition = (Integer) list.get(position).get("parent_position");
		GroupInfo groupInfo = groups.get(parentPosition);
		List<ProductInfo> childlist = children.get(groupInfo.getId());
		// The group is ticked only when all its children match isChecked, e.g. three ticked
		// children tick the group, and one unticked child clears it.
		boolean allChildSameState = true;
		for (int i = 0; i < childlist.size(); i++) {
			if (childlist.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}

		if (allChildSameState) {
			groupInfo.setChoosed(isChecked);
		} else {
			groupInfo.setChoosed(false);
		}

		// 全选
		boolean allGroupSameState = true;
		// The first group is the reference; groups cannot be empty here because a child row
		// exists.
		boolean groupcheck = groups.get(0).isChoosed();
		for (int i = 0; i < groups.size(); i++) {
			if (groupcheck!= groups.get(i).isChoosed()) {
				allGroupSameState = false;
				break;
			}
		}
		if (allGroupSameState) {
			cb_check_all.setChecked(groupcheck);
		} else {
			cb_check_all.setChecked(false);
		}
		// Keeps reload behaviour in step with the box.
		isRefresh = cb_check_all.isChecked();
		sclva.notifyDataSetChanged();
		calculateAll();
	}

	@Override
	public void doIncrease(int position, View showCountView, boolean isChecked) {
		// Only the shared ProductInfo and the shown count change; no request is sent. Totals are
		// recomputed only for a selected line, since unselected lines are not summed.
		ProductInfo product = (ProductInfo) list.get(position).get("data");
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		sclva.notifyDataSetChanged();
		if (isChecked) {
			calculateAll();
		}
	}

	@Override
	public void doDecrease(int position, View showCountView, boolean isChecked) {
		ProductInfo product = (ProductInfo) list.get(position).get("data");
		int currentCount = product.getCount();
		currentCount--;
		// Count never drops below 1, so decreasing from 1 leaves 1.
		if (currentCount < 1) {
			currentCount = 1;
		}
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		sclva.notifyDataSetChanged();
		if (isChecked) {
			calculateAll();
		}
	}

	@Override
	public void doDelete(int position, boolean isChecked) {
		// After a deletion the whole cart is fetched again; isRefresh decides whether all lines
		// come back selected.
		loadCart();

	}

	/** 重新计算购物车下方金额和购物数量 */
	private void calculateAll() {
		GroupInfo group;
		List<ProductInfo> childlist;
		ProductInfo p;

		// Totals are reset, then built from groups and children, not from list. Example: selected
		// lines of 2 at 15.0 and 1 at 9.9 give count 2, price 39.9, shown as "￥39.90" and "结算(2)".
		totalCount = 0;
		totalPrice = 0.00; // 重新加载数据前先将价格和数量置零
		for (int i = 0; i < groups.size(); i++) {
			group = groups.get(i);
			childlist = children.get(group.getId());
			for (int j = 0; j < childlist.size(); j++) {
				p = childlist.get(j);
				if (p.isChoosed()) {
					totalCount++;
					totalPrice += p.getCount() * p.getPrice();
				}
			}
		}

		tv_total_price.setText("￥" + df.format(totalPrice));
		tv_go_to_pay.setText("结算(" + totalCount + ")");
	}

	/** 按isRefresh全选或全不选，并重新计算 */
	private void doCheckAll() {
		GroupInfo group;
		List<ProductInfo> childlist;
		// groups is null until the first successful load, so nothing is flagged then.
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				group = groups.get(i);
				group.setChoosed(isRefresh);
				childlist = children.get(group.getId());
				for (int j = 0; j < childlist.size(); j++) {
					childlist.get(j).setChoosed(isRefresh);
				}
			}
		}

		if (sclva != null) {
			// Skipped before any adapter exists, leaving the footer untouched.
			sclva.notifyDataSetChanged();
			calculateAll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.cb_check_all:
			// The box has already toggled when the click arrives, so its new state is copied.
			isRefresh = cb_check_all.isChecked();
			doCheckAll();
			break;
		case R.id.tv_go_to_pay:
			// Zero selected lines blocks checkout with a message.
			if (totalCount == 0) {
				MyApplication.getInstance().Toast(ShopCartActivity.this, "你还没有选择宝贝哦！");
				return;
			}
			List<BuyListBean> buylistbean = new ArrayList<BuyListBean>();
			// Collects selected cart item ids with a trailing comma, e.g. "11,12,".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < groups.size(); i++) {
				GroupInfo group = groups.get(i);
				List<ProductInfo> childlist = children.get(group.getId());
				for (int j = 0; j < childlist.size(); j++) {
					ProductInfo product = childlist.get(j);
					if (product.isChoosed()) {
						BuyListBean buylist = new BuyListBean();
						buylist.setGoodsImage(product.getImageUrl());
						buylist.setMoney(product.getPrice() + "");
						buylist.setProductName(product.getName());
						buylist.setQuantity(product.getCount() + "");
						buylistbean.add(buylist);

						sb.append(product.getCartItemId());
						sb.append(",");
					}
				}
			}
			// The same id string goes out as both cart_id and orde_id; money is narrowed to float,
			// and request code 200 is checked in onActivityResult.
			Intent intent1 = new Intent(this, PurchaseimmediatelyActivity.class);
			intent1.putExtra("cart_id", sb.toString());
			intent1.putExtra("sum", buylistbean.size() + "");
			intent1.putExtra("money", (float) totalPrice);
			intent1.putExtra("orde_id", sb.toString());
			intent1.putExtra("source", "2");
			intent1.putExtra("buylistbean", (Serializable) buylistbean);
			intent1.putExtra("isSupport", false);
			startActivityForResult(intent1, 200);
			break;
		case R.id.signin:
			startActivity(new Intent(this, LoginActivity.class));
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful checkout closes the cart screen as well.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		loadCart();
	}
}
