/*
 * Lists the signed-in member's orders in the "waitShou" status, with a title bar and a back
 * button. onCreate lays out the title and collects the views in initView. onResume sends the
 * member id and status to the shared order list service on each visit. The parsed reply is kept in
 * FlowersDataPersistence and drives a newly built Order_Two_adapter. If no orders come back or the
 * call fails, the list is hidden and a prompt is shown instead. A row tap opens
 * OrderDetailsActivity with that row's order id.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FragmentFour extends BaseActivity
{


	private TextView prompt_textview;
	private ImageView prompt_img;
	private ProgressBar progressbar_;
	private Order_Two_adapter adapter;
	private ListView listview;
	/**
	 * Holds the preferences file "id". It is set in onCreate, before the first request reads the
	 * member id from it.
	 */
	private SharedPreferences Loginid;
	private LinearLayout order_prompt;// 图片加文本提示
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Message code 10 makes the current adapter redraw its rows. Other codes do nothing
			// beyond the base handling.
			if (msg.what == 10)
			{
				adapter.notifyDataSetChanged();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_one);
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		int[] size = MyApplication.getInstance().getDisplayHightAndWightPx();
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		// The title width is size[1] and its height is size[1] / 8, using integer division; for
		// example, 720 gives 90.
		title.setLayoutParams(new LinearLayout.LayoutParams(size[1], size[1] / 8));

		TextView topText = (TextView) findViewById(R.id.top_text);
		topText.setText("待收货订单");

		// 返回键
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// This must run before onResume's request, because the success and failure callbacks touch
		// the fields it assigns.
		initView();
	}

	@Override
	protected void onResume()
	{
		// Because the request is made here, the list is fetched again whenever the activity
		// resumes, including on return from order details.
		httpFour();
		super.onResume();
	}

	private void initView()
	{
		prompt_textview = (TextView) findViewById(R.id.prompt_textview);
		prompt_img = (ImageView) findViewById(R.id.prompt_img);
		progressbar_ = (ProgressBar) findViewById(R.id.progressbar_);
		listview = (ListView) findViewById(R.id.onelistview);

	}

	private void httpFour()
	{
		// 新建一个AsyncHttpClient对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 新建一个RequestParams容器，用来存储要传递的参数
		RequestParams params = new RequestParams();
		// 设置超时时间
		client.setTimeout(10000);
		String URL = "https://m.flowers.example/gqfshop/api/gqf/order!list.action";
		// If no id has been saved, the member id is sent as an empty string.
		params.put("member.id", Loginid.getString("id", ""));
		// waitPay:待付款
		// waitShip:待发货
		// waitShou:待收货
		// invalid:失效
		params.put("orderStatus", "waitShou");

		// The request times out after 10000 ms. "waitShou" picks the order group, and the other
		// order screens use the same endpoint with waitPay, waitShip or invalid.
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				FragmentFour.this, URL)
		{
			@Override
			public void onSuccess(String jsonData)
			{

				ObjectMapper mapper = new ObjectMapper();
				try
				{
					// Bad JSON, or a missing order list that fails at the size check, is caught
					// below and only printed. The views keep their current state.
					Order_list_Two_Bean bean = mapper
							.readValue(jsonData, new TypeReference<Order_list_Two_Bean>()
					{
					});

					// The parsed bean is shared globally, and the item click handler reads order
					// ids from it. Whichever order screen last succeeded owns the stored value.
					FlowersDataPersistence.setMorder_list_two_bean(bean);
					if (bean.getOrder().size() > 0)
					{
						if (order_prompt != null)
						{
							order_prompt.setVisibility(View.GONE);
						}
						// 之前无订单或请求失败时隐藏了列表并显示了提示
						listview.setVisibility(View.VISIBLE);
						prompt_img.setVisibility(View.GONE);
						prompt_textview.setText("");
						// A new adapter is created on each successful load and given this status
						// label and the handler above.
						adapter = new Order_Two_adapter(FragmentFour.this,
								"待收货", handler);
						listview.setAdapter(adapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
								Intent intent = new Intent(
										FragmentFour.this,
										OrderDetailsActivity.class);
								// The tapped row's position indexes the stored order list, so the
								// row order must match that list.
								intent.putExtra(
										"id",
										FlowersDataPersistence
												.getMorder_list_two_bean()
												.getOrder().get(position)
												.getOrderId());
								// The "five" key carries this screen's action label to the details
								// screen.
								intent.putExtra("five", "确认收货");
								startActivity(intent);

							}
						});



					}
					else
					{
						// If the reply has zero orders, the list and spinner are hidden and the
						// image with a no-orders text appears.
						listview.setVisibility(View.GONE);
						progressbar_.setVisibility(View.GONE);
						prompt_img.setVisibility(View.VISIBLE);
						prompt_textview.setText("暂无订单!");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailures()
			{
				// On a failed request, the list is hidden, the image and network error text are
				// shown, and a toast asks the user to check the network.
				listview.setVisibility(View.GONE);
				progressbar_.setVisibility(View.GONE);
				prompt_img.setVisibility(View.VISIBLE);
				prompt_textview.setText("当前网络异常!");
				MyApplication.getInstance().Toast(FragmentFour.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}
}
