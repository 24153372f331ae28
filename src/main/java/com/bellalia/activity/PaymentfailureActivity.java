/*
 * Shows an unpaid or failed order and offers to pay it again. The order id, amount and number
 * arrive as string extras, and the payment methods are fetched from the server. The selected name
 * in pay_name routes submit to a WeChat or Alipay charge request or to the Tenpay web page. A
 * charge is passed to the in-app payment screen, and its result is handled in onActivityResult,
 * where a failure offers a retry through showMsg. A separate button opens the order details page
 * instead.
 */
package com.bellalia.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.adapter.PaymentoptionsAdapter;
import com.bellalia.bean.AllPaymentListBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 支付失败/待付款
 * 
 */
public class PaymentfailureActivity extends BaseActivity {
	/**
	 * Set just before each submit-driven PaymentTask call, so a retry from showMsg posts the
	 * previous channel.
	 */
	private String channel;
	/**
	 * Name of the selected method; it is null until the list loads and is matched against the
	 * three fixed names on submit.
	 */
	private String pay_name;
	private PaymentoptionsAdapter payadapter;
	private ListView paymentConfigList;
	private RelativeLayout pay_bg;
	private final static int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static String YOUR_URL = "https://m.flowershop.example/gqfshop/api/ping_charge!createCharge.action";
	/**
	 * Charge-creation endpoint used by PaymentTask; getAllPaymentConfigList uses its own local
	 * URL.
	 */
	public static final String URL = YOUR_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager mTintManager;
		// The status bar is tinted before the layout is set.
		mTintManager = new SystemBarTintManager(this); // 透明进行控制
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.platform_bg_color);
		setContentView(R.layout.activity_paymentfailure);
		initView();
		// Runs asynchronously after initView, so the views it fills already exist.
		getAllPaymentConfigList();
	}

	private void initView() {
		// Starts the shared selection index at 0, matching the first entry that pay_name takes
		// when the list loads.
		MyApplication.getInstance().setPayid(0);
		// The header's width is index 1 of the display array and its height one eighth of that;
		// for example, 1080 gives 135.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 8));
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes at once, because this screen has no leave confirmation.
				finish();
			}
		});
		TextView total_paid_amount = (TextView) findViewById(R.id.total_paid_amount);
		TextView order_sn = (TextView) findViewById(R.id.order_sn);
		// A missing amount extra is concatenated as the text null followed by 元.
		total_paid_amount.setText(getIntent().getStringExtra(
				"total_paid_amount") + "元");
		order_sn.setText(getIntent().getStringExtra("order_sn"));
		pay_bg = (RelativeLayout) findViewById(R.id.pay_bg);
		paymentConfigList = (ListView) findViewById(R.id.paymentConfigList);
		Button payment_btn = (Button) findViewById(R.id.payment_btn);
		payment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the order details for the same order_id, passing a five extra of 立即付款.
				Intent intent = new Intent(PaymentfailureActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("id", getIntent().getStringExtra("order_id"));
				intent.putExtra("five", "立即付款");
				startActivity(intent);
			}
		});
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// Only an active network is checked; without one a toast appears and nothing is
				// sent.
				if (ni != null) {
					// pay_name stays null until the payment list has loaded
					if ("微信".equals(pay_name)) {
						// 微信支付
						channel = CHANNEL_WECHAT;
						PaymentTask();
					} else if ("支付宝".equals(pay_name)) {
						// 支付宝支付
						channel = CHANNEL_ALIPAY;
						PaymentTask();
					} else if ("财付通".equals(pay_name)) {
						//财付通
						Intent intent = new Intent(
								PaymentfailureActivity.this,
								MoneyPaidThroughActivity.class);
						// Tenpay builds its page from the order_id extra and starts no charge
						// request, so no payment result returns here.
						intent.putExtra(
								"payurl",
								"https://m.flowershop.example/gqfshop/api/pay!wapTenpayInit.action?orderId="
										+ getIntent().getStringExtra("order_id"));
						intent.putExtra("payname", "财付通");
						startActivity(intent);
					}
				} else {
					MyApplication.getInstance().Toast(
							PaymentfailureActivity.this, "网络异常,请检查您的当前网络!");
				}
			}
		});
	}

	/**
	 * 支付方式列表配置
	 */
	private void getAllPaymentConfigList() {
		Prompt.Loading(PaymentfailureActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		@SuppressWarnings("deprecation")
		RequestParams params = new RequestParams();
		// Ten-second timeout; the request carries no parameters.
		client.setTimeout(10000);
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!getAllPaymentConfigList.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				PaymentfailureActivity.this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					// Nothing is shown unless the data field's string form exceeds 10 characters;
					// otherwise pay_bg stays hidden and submit does nothing.
					if (new JSONObject(jsonData).getString("data").length() > 10) {
						pay_bg.setVisibility(View.VISIBLE);
						final AllPaymentListBean bean = mapper.readValue(
								jsonData,
								new TypeReference<AllPaymentListBean>() {
								});
						// The first method is preselected, in step with the payid of 0 set in
						// initView.
						pay_name = bean.getData().get(0).getName();
						payadapter = new PaymentoptionsAdapter(
								PaymentfailureActivity.this, bean.getData());
						paymentConfigList.setAdapter(payadapter);
						paymentConfigList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Position and name change together so the shared index
										// and pay_name agree; the list is then redrawn.
										MyApplication.getInstance().setPayid(
												position);
										pay_name = bean.getData().get(position)
												.getName();
										payadapter.notifyDataSetChanged();
									}
								});
					}

				} catch (Exception e) {
					// Parse errors are only logged, leaving the list hidden.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 支付页面返回处理 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK for the payment request code is handled; a cancelled payment screen
			// changes nothing.
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					// On success the success page opens, but this screen stays open and sets no
					// result.
					startActivity(new Intent(PaymentfailureActivity.this,
							SuccessActivity.class));
				} else {
					// Any other pay_result value offers a retry through showMsg.
					showMsg("订单付款失败");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 默认开始支付方法 */
	private void PaymentTask() {
		Prompt.Loading(PaymentfailureActivity.this, "支付请求中...");
		AsyncHttpClient client = new AsyncHttpClient();
		@SuppressWarnings("deprecation")
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		// The order id is read from the launch intent on each call rather than stored.
		params.put("orderId", getIntent().getStringExtra("order_id"));
		params.put("channel", channel);
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				PaymentfailureActivity.this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// data holds the charge as a JSON string, which is parsed again to take
						// out charge.
						JSONObject json = new JSONObject(object.getString("data"));
						Intent intent = new Intent();
						String packageName = getPackageName();
						// The payment screen is addressed by class name in this app's own package,
						// and the charge travels under the extra key it reads.
						ComponentName componentName = new ComponentName(
								packageName, packageName + ".wxapi.WXPayEntryActivity");
						intent.setComponent(componentName);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
								json.getString("charge"));
						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					} else {
						// A non-success status shows the server's message.
						MyApplication.getInstance().Toast(
								PaymentfailureActivity.this,
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(PaymentfailureActivity.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/** 对话框 */
	public void showMsg(String title) {
		// The title argument becomes the dialog message under a fixed title; the positive button
		// reruns PaymentTask with the last channel.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(title);
		builder.setPositiveButton("重新支付",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						PaymentTask();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消支付",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog alertDialog = builder.create();
		alertDialog.show();
	}

	class PaymentRequest {
		String channel;
		String orderId;

		public PaymentRequest(String channel, String orderId) {
			this.channel = channel;
			this.orderId = orderId;
		}
	}
}
