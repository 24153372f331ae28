/*
 * Shows the member's orders, with a grid of status tabs above one list. The starting tab comes
 * from the "subscript" intent extra. Source maps a tab index to an orderStatus string and calls
 * HttpOrder, which posts the stored member id and status. The reply is parsed with Gson and stored
 * in FlowersDataPersistence. The adapter and the item-click handler both read the order list from
 * that shared store. Tapping an order opens its details with an action label chosen from its
 * statuses, and the list reloads when the details screen returns.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.FragmentAllAdapter;
import com.bellalia.adapter.Order_Two_adapter;
import com.bellalia.bean.Order_list_Two_Bean;
import com.bellalia.bean.OrderlistOrderBean;
import com.bellalia.dao.OrderOperationDao;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 全部订单
 */
public class FragmentAll extends BaseActivity implements AdapterView.OnItemClickListener {

	private Order_Two_adapter adapter;
	private SharedPreferences Loginid;
	private ListView listview;

	private RelativeLayout nocontent;
	private TextView prompt_textview;
	private ImageView prompt_img;

	private GridView order_grapegrid;
	private FragmentAllAdapter tabAdapter;

	/**
	 * Index of the selected tab; 0 to 4 map to the statuses in Source.
	 */
	private int subscript;
	/**
	 * Status sent with every list request; it keeps its last value when an index outside 0 to 4
	 * arrives.
	 */
	private String orderStatus = "all";

	/**
	 * Minimum text length of the "order" value before the list counts as non-empty.
	 */
	private int SIZE = 10;
	/**
	 * Request code for the details screen, also accepted as a result code that forces a reload.
	 */
	private int SIGN = 100;

	/**
	 * The same handler is passed to every new Order_Two_adapter; a message whose what is 10
	 * redraws whichever adapter is current.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_one);
		mTVTitle.setText("我的订单");
		initView();
	}

	/** 设置标题 */
	@Override
	protected String setTakingData() {
		return "我的订单";
	}

	/** 初始化View */
	private void initView() {
		Loginid = this.getSharedPreferences("id", Context.MODE_PRIVATE);

		// With no extra, the screen opens on tab 0, which is "all".
		subscript = getIntent().getIntExtra("subscript", 0);

		order_grapegrid = (GridView) findViewById(R.id.order_grapegrid);

		tabAdapter = new FragmentAllAdapter(this, subscript);

		order_grapegrid.setAdapter(tabAdapter);
		order_grapegrid.setOnItemClickListener(new gridView_ItemClickListener());

		listview = (ListView) findViewById(R.id.onelistview);
		listview.setOnItemClickListener(this);

		nocontent = (RelativeLayout) findViewById(R.id.nocontent);
		prompt_textview = (TextView) findViewById(R.id.prompt_textview);
		prompt_textview.setText("您还没有相关的订单");

		prompt_img = (ImageView) findViewById(R.id.prompt_img);
		prompt_img.setBackgroundResource(R.drawable.icon_zanwudingdan);

		Source(subscript);
	}

	/**
	 * Maps a tab index to the server's status keyword; for example, 2 gives "waitShip". Any other
	 * index leaves orderStatus unchanged, but the request is still sent.
	 */
	private void Source(int subscript) {
		if (subscript == 0) {
			orderStatus = "all";
		} else if (subscript == 1) {
			orderStatus = "waitPay";
		} else if (subscript == 2) {
			orderStatus = "waitShip";
		} else if (subscript == 3) {
			orderStatus = "waitShou";
		} else if (subscript == 4) {
			orderStatus = "waitPing";
		}
		HttpOrder();
	}

	private void HttpOrder() {
		// Both views stay hidden until the reply decides which one to show, so stale rows never
		// sit under a new tab.
		nocontent.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);

		RequestParams params = new RequestParams();
		// Without a stored id, an empty member.id is sent.
		params.put("member.id", Loginid.getString("id", ""));
		params.put("orderStatus", orderStatus);
		OrderOperationDao.getOrderByStatus(this, params,
				new FlowersJsonHttpResponseHandler(FragmentAll.this,
						"https://m.flowershop.example/gqfshop/api/gqf/order!list.action") {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// The "order" value is measured as text; one not longer than 10
							// characters, such as an empty list, shows the nocontent view instead.
							if (object.getString("order").length() > SIZE) {
								listview.setVisibility(View.VISIBLE);
								Gson gson = new Gson();

								Order_list_Two_Bean order_list_two_bean = gson
										.fromJson(
												response,
												new TypeToken<Order_list_Two_Bean>() {
												}.getType());
								// The parsed list is stored globally before the adapter is built,
								// so the adapter and onItemClick see the same orders by position.
								FlowersDataPersistence
										.setMorder_list_two_bean(order_list_two_bean);
								adapter = new Order_Two_adapter(FragmentAll.this,
										"全部订单", handler);
								listview.setAdapter(adapter);
							} else {
								nocontent.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(FragmentAll.this,
								"数据请求超时,请检查您的当前网络!");
					}
				},true);
	}

	/** ListView内容点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes the shared stored list, so it matches the rows only while that list
		// is the one most recently loaded.
		Intent intent = new Intent(this, OrderDetailsActivity.class);
		OrderlistOrderBean bean = FlowersDataPersistence
				.getMorder_list_two_bean().getOrder().get(position);
		intent.putExtra("id", bean.getOrderId());
		intent.putExtra("busmobile", bean.getBusMobile());
		System.out.println("已完成" + bean.getOrderStatus());
		// Checks run in order and the first match wins. An unpaid order that is not invalid asks
		// for payment, and an unpaid invalid one falls through to deletion. "processed" with
		// "shipped" asks to confirm receipt and must be tested before plain "processed", which
		// asks for a shipping reminder.
		if (bean.getPaymentStatus().equals("unpaid") && !bean.getOrderStatus().equals("invalid")) {
			intent.putExtra("five", "立即付款");
		} else if (bean.getOrderStatus().equals("completed")) {
			intent.putExtra("five", "立即评论");
		} else if (bean.getOrderStatus().equals("processed")
				&& bean.getShippingStatus().equals("shipped")) {
			intent.putExtra("five", "确认收货");
		} else if (bean.getOrderStatus().equals("processed")) {
			intent.putExtra("five", "提醒发货");
		} else if (bean.getOrderStatus().equals("invalid")) {
			intent.putExtra("five", "删除订单");
		} else if (bean.getOrderStatus().equals("completedPing")) {
			intent.putExtra("five", "已完成");
			intent.putExtra("shop_id", bean.getBusId());
		} else if (bean.getOrderStatus().equals("unprocessed")) {
			intent.putExtra("five", "待接单");
		} else {
			intent.putExtra("five", "");
		}
	
		// Started for a result so that onActivityResult can refresh the list after actions on the
		// details screen.
		startActivityForResult(intent, SIGN);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads when the result code equals SIGN for any request, or when the request
		// was SIGN and the result is RESULT_OK.
		if (resultCode == SIGN) {
			HttpOrder();
		} else {
			if (requestCode == SIGN && resultCode == RESULT_OK)
				HttpOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class gridView_ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The grid position also serves as the tab index, so grid item order must match the 0
			// to 4 mapping in Source.
			tabAdapter.notifyDataSetChanged(position);

			Source(position);

		}
	}

}
