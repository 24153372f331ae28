/*
 * Lists the member's orders that are waiting for a review ("waitPing"). The list reloads on every
 * onResume, so returning from an order's details shows fresh data. Each reply is parsed with
 * Jackson into Order_list_Two_Bean and stored in FlowersDataPersistence. Rows are then bound
 * through Order_Two_adapter, and a tap reads the stored list by position to open the details
 * screen with the review action. An empty reply or a failed request hides the list and shows a
 * prompt text and image instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.Order_Two_adapter;
import com.bellalia.bean.Order_list_Two_Bean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FragmentEvaluation extends BaseActivity {
	private Order_Two_adapter adapter;
	private SharedPreferences Loginid;
	private ListView listview;

	private TextView prompt_textview;
	private ImageView prompt_img;
	private ProgressBar progressbar_;
	private LinearLayout order_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_one);
		Loginid = this.getSharedPreferences("id", Context.MODE_PRIVATE);
		
		// Element 1 of the display array is used as the width, and the title bar height is one
		// eighth of it, e.g. 1080 gives 135.
		int width = MyApplication.getInstance()
				.getDisplayHightAndWightPx()[1];
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				width, width / 8);
		title.setLayoutParams(params);
		TextView tv = (TextView) findViewById(R.id.top_text);
		tv.setText("待评价订单");
		
		ImageView imageView = (ImageView) findViewById(R.id.back);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initView();
	}

	@Override
	protected void onResume() {
		// The request is sent on every resume, including the first one after onCreate, so there is
		// no separate initial load.
		httpFive();
		super.onResume();
	}

	/** 初始化View */
	private void initView() {
		prompt_textview = (TextView) findViewById(R.id.prompt_textview);
		prompt_img = (ImageView) findViewById(R.id.prompt_img);
		progressbar_ = (ProgressBar) findViewById(R.id.progressbar_);
		listview = (ListView) findViewById(R.id.onelistview);
	}

	private void httpFive() {
		Prompt.Loading(FragmentEvaluation.this, "系统数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!list.action";
		params.put("member.id", Loginid.getString("id", ""));
		params.put("orderStatus", "waitPing");
		// The status is fixed to "waitPing", so this screen always asks only for orders awaiting a
		// review.
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				FragmentEvaluation.this, URL) {

			@Override
			public void onSuccess(String response) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					Order_list_Two_Bean order_list_two_bean = mapper
							.readValue(
									response,
									new TypeReference<Order_list_Two_Bean>() {
									});
					// Stored before the size check, so the click handler indexes the same list the
					// adapter was built from.
					FlowersDataPersistence
							.setMorder_list_two_bean(order_list_two_bean);
					// Any non-empty list shows the rows; a size of 0 takes the "暂无订单!" branch.
					if (order_list_two_bean.getOrder().size() > 0) {
						if (order_prompt != null) {
							order_prompt.setVisibility(View.GONE);
						}
						// 之前无订单或请求失败时隐藏了列表并显示了提示
						listview.setVisibility(View.VISIBLE);
						prompt_img.setVisibility(View.GONE);
						prompt_textview.setText("");
						// The handler field is set at construction, before onResume, so it is
						// already non-null here.
						adapter = new Order_Two_adapter(FragmentEvaluation.this, "待评价", handler);
						listview.setAdapter(adapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										FragmentEvaluation.this,
										OrderDetailsActivity.class);
								intent.putExtra(
										"id",
										FlowersDataPersistence
												.getMorder_list_two_bean()
												.getOrder().get(position)
												.getOrderId());
								// Every row opens details with the review action, since only
								// waitPing orders are listed.
								intent.putExtra("five", "立即评论");
								startActivity(intent);
							}
						});
					} else {
						// The progress bar is hidden and the empty image and text are shown in
						// place of the list.
						listview.setVisibility(View.GONE);
						progressbar_.setVisibility(View.GONE);
						prompt_img.setVisibility(View.VISIBLE);
						prompt_textview.setText("暂无订单!");
					}
				} catch (Exception e) {
					// A reply Jackson cannot map ends here, with the views left as they were
					// before the request.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				// Failure replaces the list with a network message and also shows a timeout toast.
				listview.setVisibility(View.GONE);
				progressbar_.setVisibility(View.GONE);
				prompt_img.setVisibility(View.VISIBLE);
				prompt_textview.setText("当前网络异常!");
				MyApplication.getInstance().Toast(FragmentEvaluation.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/**
	 * A message whose what is 10 redraws the current adapter; it is the handler given to each new
	 * Order_Two_adapter.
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



}
