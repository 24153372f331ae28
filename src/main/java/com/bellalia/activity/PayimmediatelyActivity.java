/*
 * Shows an order awaiting payment and lets the user pay it. Order details arrive as a PayInfoBean
 * extra, and the payment methods are fetched from the server. The name of the selected method,
 * kept in pay_name, decides what the submit button does. WeChat and Alipay post the order id and
 * channel to the charge endpoint and pass the returned charge to an in-app payment screen, whose
 * result returns through onActivityResult. Tenpay opens a web payment page instead, and leaving
 * before any submit tap asks for confirmation first.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.PaymentoptionsAdapter;
import com.bellalia.bean.AllPaymentListBean;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 立即付款
 * 
 */
public class PayimmediatelyActivity extends BaseActivity implements
		BaseActivity.IHeadClickListener {
	private TextView mTVOrderId, mTVPrice, mTVName, mTVPhone, mTVAddress;
	/**
	 * Order id from the payinfo extra; stays null when that extra is missing.
	 */
	private String mOrderId;
	/**
	 * Payment channel code posted by PaymentTask; it is set just before each submit-driven call,
	 * so a retry from the failure dialog reuses the last one.
	 */
	private String channel;
	/**
	 * Name of the selected payment method, compared against the three fixed method names in the
	 * submit handler.
	 */
	private String pay_name;
	private PaymentoptionsAdapter payadapter;
	private ListView paymentConfigList;
	private LinearLayout pay_bg;
	/**
	 * Request code that ties the payment screen's result to onActivityResult.
	 */
	private final static int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Becomes true on the first submit tap and is never reset; from then on back and the header
	 * back button leave without the confirmation dialog.
	 */
	private boolean isPay;
	private static String YOUR_URL = "https://m.flowershop.example/gqfshop/api/ping_charge!createCharge.action";
	/**
	 * Charge-creation endpoint used by PaymentTask; getAllPaymentConfigList declares its own local
	 * URL for the method list.
	 */
	public static final String URL = YOUR_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView so its findViewById lookups resolve.
		setContentView(R.layout.payimmediately);
		mTVTitle.setText("立即付款");
		setHeadClickListener(this);
		initView();
		// The list request is asynchronous; until it succeeds pay_name is null and tapping submit
		// on a connected network does nothing.
		getAllPaymentConfigList();
	}

	private void initView() {
		mTVOrderId = (TextView) findViewById(R.id.wait_pay_tv_orderId);
		mTVPrice = (TextView) findViewById(R.id.wait_pay_tv_price);
		mTVName = (TextView) findViewById(R.id.wait_pay_tv_name);
		mTVPhone = (TextView) findViewById(R.id.wait_pay_tv_phone);
		mTVAddress = (TextView) findViewById(R.id.wait_pay_tv_address);
		// Without a payinfo extra the labels keep their layout text and mOrderId stays null.
		PayInfoBean bean = (PayInfoBean) getIntent().getSerializableExtra(
				"payinfo");
		if (bean != null) {
			mOrderId = bean.getOrderId();
			mTVOrderId.setText(mOrderId);
			mTVPrice.setText("￥" + bean.getTotalPrice());
			mTVName.setText(bean.getName());
			mTVPhone.setText(bean.getPhone());
			mTVAddress.setText(bean.getAddress());
		}
		// Resets the shared selection index to 0 so it matches the first entry, which pay_name
		// takes when the list loads.
		MyApplication.getInstance().setPayid(0);
		pay_bg = (LinearLayout) findViewById(R.id.pay_bg);
		paymentConfigList = (ListView) findViewById(R.id.paymentConfigList);
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPay = true;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// Only checks that an active network exists; with none, a toast is shown and
				// nothing is sent.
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
						// 财付通
						Intent intent = new Intent(PayimmediatelyActivity.this,
								MoneyPaidThroughActivity.class);
						// Tenpay skips the charge request and opens a page built from the order
						// id, so no result comes back to onActivityResult.
						intent.putExtra(
								"payurl",
								"https://m.flowershop.example/gqfshop/api/pay!wapTenpayInit.action?orderId="
										+ mOrderId);
						intent.putExtra("payname", "财付通");
						startActivity(intent);
					}
				} else {
					MyApplication.getInstance().Toast(
							PayimmediatelyActivity.this, "网络异常,请检查您的当前网络!");
				}
			}
		});

	}

	/**
	 * 支付方式列表配置
	 */
	private void getAllPaymentConfigList() {
		// Shows a loading prompt, then posts an empty parameter set with a 10-second timeout.
		Prompt.Loading(PayimmediatelyActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		@SuppressWarnings("deprecation")
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!getAllPaymentConfigList.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				PayimmediatelyActivity.this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					// The data field's string form must be longer than 10 characters before
					// anything is shown; otherwise pay_bg stays hidden, pay_name stays null and
					// submit has no effect.
					if (new JSONObject(jsonData).getString("data").length() > 10) {
						pay_bg.setVisibility(View.VISIBLE);
						// The whole response is mapped again with Jackson, and its data list feeds
						// both the adapter and the click handler, which keeps it as a final local.
						final AllPaymentListBean bean = mapper.readValue(
								jsonData,
								new TypeReference<AllPaymentListBean>() {
								});
						// The first method is preselected, matching the payid of 0 set in
						// initView.
						pay_name = bean.getData().get(0).getName();
						payadapter = new PaymentoptionsAdapter(
								PayimmediatelyActivity.this, bean.getData());
						paymentConfigList.setAdapter(payadapter);
						paymentConfigList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Stores the tapped position and name together so the
										// shared index and pay_name agree, then redraws the list.
										MyApplication.getInstance().setPayid(
												position);
										pay_name = bean.getData().get(position)
												.getName();
										payadapter.notifyDataSetChanged();
									}
								});
					}

				} catch (Exception e) {
					// Any parse failure, including a missing data field, is only logged and the
					// list stays hidden.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 支付页面返回处理 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK for the payment request code is handled; any other result code leaves
			// the screen unchanged.
			if (resultCode == RESULT_OK) {
				// The payment screen reports its outcome in the pay_result extra, and only the
				// exact value success counts as paid.
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					startActivity(new Intent(PayimmediatelyActivity.this,
							SuccessActivity.class));
					// RESULT_OK tells the screen that opened this one that the order was paid;
					// this screen then closes behind the success page.
					setResult(RESULT_OK);
					finish();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							this);
					builder.setTitle("温馨提示");
					builder.setMessage("付款失败!");
					builder.setPositiveButton("重新支付",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									// Retrying reuses the current channel and order id, so the
									// same method is charged again.
									PaymentTask();
									dialog.dismiss();
								}
							});

					builder.setNegativeButton("取消支付",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					Dialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 默认开始支付方法 */
	private void PaymentTask() {
		// Posts orderId and channel to the charge endpoint with a 10-second timeout.
		Prompt.Loading(PayimmediatelyActivity.this, "支付请求中...");
		AsyncHttpClient client = new AsyncHttpClient();
		@SuppressWarnings("deprecation")
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		params.put("orderId", mOrderId);
		params.put("channel", channel);
		client.post(URL, params, new FlowersJsonHttpResponseHandler(
				PayimmediatelyActivity.this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// The data field holds the charge object as a JSON string, which is parsed
						// a second time to pull out charge.
						JSONObject json = new JSONObject(object.getString("data"));
						Intent intent = new Intent();
						String packageName = getPackageName();
						// The payment screen is addressed by class name inside this app's own
						// package; for example, package p gives p.wxapi.WXPayEntryActivity. The
						// charge travels under the extra key that screen reads.
						ComponentName componentName = new ComponentName(
								packageName, packageName + ".wxapi.WXPayEntryActivity");
						intent.setComponent(componentName);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
								json.getString("charge"));
						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					} else {
						// A non-success status shows the server's message text.
						MyApplication.getInstance().Toast(
								PayimmediatelyActivity.this,
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				// Called by the handler when the request fails, and reported as a timeout.
				MyApplication.getInstance().Toast(PayimmediatelyActivity.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}

	class PaymentRequest {
		String channel;
		String orderId;

		public PaymentRequest(String channel, String orderId) {
			this.channel = channel;
			this.orderId = orderId;
		}

	}

	@Override
	public void onBackPressed() {
		// Before the first submit tap, back asks for confirmation instead of leaving.
		if (isPay) {
			super.onBackPressed();
		} else {
			closePay();
		}
	}

	@Override
	public boolean headClick(View v) {
		// Returns true only for the back button, marking that click as handled here; any other
		// header view returns false.
		if (v.getId() == R.id.back) {
			if (isPay) {
				finish();
			} else {
				closePay();
			}

			return true;
		}
		return false;
	}

	private void closePay() {
		// Confirmation dialog: the positive button closes this screen, and the negative one only
		// dismisses the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定要放弃支付吗？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog alertDialog = builder.create();
		alertDialog.show();
	}
}
