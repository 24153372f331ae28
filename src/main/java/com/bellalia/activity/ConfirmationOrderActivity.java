/*
 * Shows an order for checking before payment, built from the count, total, order id and cart ids
 * passed in the launching intent. After the views are bound it loads, in parallel, the member's
 * default delivery address and the list of payment options. Those callbacks fill receiver_id,
 * pay_id and pay_name, which the submit button reads. Submit saves the order either as a plain
 * form post or, when a voice message path is held in the application singleton, as a multipart
 * upload. A successful save opens PaymentActivity with a payment URL built from the returned
 * orderId.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.PaymentoptionsAdapter;
import com.bellalia.bean.AllPaymentListBean;
import com.bellalia.bean.ShoppingCanst;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.UploadUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the upload listener so that a voice-message upload can close the loading prompt when
 * it ends.
 */
public class ConfirmationOrderActivity extends Activity implements
		UploadUtil.OnUploadProcessListener {
	/* 付款类型 */
	private ListView paymentConfigList;
	/* 确认订单用户信息 */
	private String receiver_id = null;
	/**
	 * Preferences file "id", whose key "id" holds the member id; an empty string is sent when the
	 * key is missing.
	 */
	private SharedPreferences Loginid;
	private TextView name, displayName, address;

	/**
	 * pay_id and pay_name stay null until the payment list loads, then take the first option and
	 * change on each row tap; submit refuses while pay_name is null.
	 */
	private String pay_id;// 支付方式ID
	private String pay_name;// 支付方式名称

	private RelativeLayout defaultaddress;
	private ListView listviewexpanded;
	PaymentoptionsAdapter payadapter;

	private String sum;// 商品数量
	/**
	 * Defaults to -1 when the extra is absent; float concatenation shows 12.5f as "￥12.5".
	 */
	private float money;// 总价
	/**
	 * Sent to the server as cartItemIdsStr when the order is saved.
	 */
	private String orde_id;

	private TextView cancel;
	private String[] delShopIndex;
	private LinearLayout relative_layout;
	private TextView thedefault;
	RelativeLayout page_bg;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.confirmationorder);
		// Clears any recorded voice path, so pay() takes the plain form post unless a new message
		// is recorded on this screen.
		MyApplication.getInstance().setVoice_str("");
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		sum = getIntent().getStringExtra("sum");
		money = getIntent().getFloatExtra("money", -1);
		orde_id = getIntent().getStringExtra("orde_id");
		String cart_id = getIntent().getStringExtra("cart_id");
		// A list such as "3,7" splits into {"3","7"}.
		delShopIndex = cart_id.split(",");

		// Element 1 of the returned pair is used as the width; the header is one eighth of it
		// tall, e.g. 1080 px wide gives 135 px.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		/* 注册广播接收 */
		IntentFilter filter = new IntentFilter("jason.maintain.action");
		// Android 13 added the export flag argument; not-exported limits delivery to broadcasts
		// sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver, filter);
		}

		// init() must run before the requests, because their callbacks write into the views it
		// looks up.
		init();
		Send();// 接口 获取默认收货地址
		getAllPaymentConfigList();// 接口 支付方式
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the receiver lives only as long as this screen.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void init() {
		page_bg=(RelativeLayout) findViewById(R.id.page_bg);
		paymentConfigList = (ListView) findViewById(R.id.paymentConfigList);
		name = (TextView) findViewById(R.id.name);
		displayName = (TextView) findViewById(R.id.displayName);
		address = (TextView) findViewById(R.id.address);
		// Resets the shared static selection list for each new confirmation screen.
		ShoppingCanst.mOrder_selectedBean = new ArrayList<>();
		listviewexpanded = (ListView) findViewById(R.id.listviewexpanded);
		defaultaddress = (RelativeLayout) findViewById(R.id.defaultaddress);
		thedefault = (TextView) findViewById(R.id.thedefault);
		relative_layout = (LinearLayout) findViewById(R.id.relative_layout);
		// AddressActivity's result comes back through onActivityResult, which reloads the default
		// address.
		defaultaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmationOrderActivity.this,
						AddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		// 头部
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("核对订单");
		cancel = (TextView) findViewById(R.id.cancel);
		// Shows the total passed in, e.g. 99.0f becomes "￥99.0".
		cancel.setText("￥" + money);
		// 返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ConfirmationOrderActivity.this.finish();
			}
		});
		//留言
		findViewById(R.id.message_btm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(ConfirmationOrderActivity.this, VoiceMessageActivity.class);
				startActivity(it);
			}
		});
		
		// 核对订单
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null active network means no connection, which gets the network toast instead
				// of any order checks.
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					// Checks run in order: address first, then payment choice, then the "微信"
					// option is refused before any request is sent.
					if (receiver_id == null) {
						MyApplication.getInstance()
								.Toast(ConfirmationOrderActivity.this,
										"请选择寄送地址！");
					} else if (pay_name == null) {
						// 支付方式尚未加载或加载失败
						MyApplication.getInstance()
								.Toast(ConfirmationOrderActivity.this,
										"请选择支付方式！");
					} else {
						// 微信支付暂未开通，提示选择其它支付方式
						if(pay_name.equals("微信")){
							MyApplication.getInstance()
							.Toast(ConfirmationOrderActivity.this,
									"暂未开通该支付权限,请选择其它支付方式");
						}else{
							pay();// 接口 提交订单
						}
					}
				} else {
					MyApplication
							.getInstance()
							.Toast(ConfirmationOrderActivity.this,
									"网络异常,请检查您的当前网络!");
				}
			}
		});
	}

	private void getAllPaymentConfigList() {
		// Shows the loading prompt while the payment list is fetched.
		Prompt.Loading(this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10 * 1000);
		final String URL = "https://m.shop.example/gqfshop/api/gqf/order!getAllPaymentConfigList.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			public void onSuccess(String jsonData) {

				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject jsonobject = new JSONObject(jsonData);
					// A "data" value longer than 10 characters counts as a real list; "[]" (length
					// 2) keeps page_bg hidden and pay_name null, so submit refuses.
					if (jsonobject.getString("data").length() > 10) {
						page_bg.setVisibility(View.VISIBLE);
						// The whole response is parsed a second time with Jackson to get typed
						// option beans.
						final AllPaymentListBean bean = mapper.readValue(jsonData,
								new TypeReference<AllPaymentListBean>() {
								});
						// Preselects the first option so the order can be submitted without a tap.
						pay_id=bean.getData().get(0).getId();// 默认选中第一种支付方式
						pay_name=bean.getData().get(0).getName();
						payadapter = new PaymentoptionsAdapter(ConfirmationOrderActivity.this,bean.getData());
						paymentConfigList.setAdapter(payadapter);
						paymentConfigList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The tapped position is stored in the application
										// singleton before the list is redrawn.
										MyApplication.getInstance().setPayid(position);
										pay_id = bean.getData().get(position).getId();     		//支付方式ID
										pay_name = bean.getData().get(position).getName();			//支付方式名称
										payadapter.notifyDataSetChanged();
									}

								});
					}

				} catch (Exception e) {
					// Parse errors are only logged; pay_name then stays null and submit keeps
					// asking for a payment choice.
					e.printStackTrace();
				}
			}
		});
	}

	private void pay() {
		// An empty voice path selects the plain form post; any other value selects the multipart
		// upload below.
		if (MyApplication.getInstance().getVoice_str().equals("")) {
			Prompt.Loading(this, "加载中...");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.setTimeout(10 * 1000);
			final String URL = "https://m.shop.example/gqfshop/api/gqf/order!save.action";
			// Member id comes from preferences; address and payment ids come from the async
			// callbacks.
			params.put("member.id", Loginid.getString("id", ""));
			params.put("receiver.id", receiver_id);
			params.put("cartItemIdsStr", orde_id);
			params.put("memberMemo", MyApplication.getInstance().getMemberMemo());
			params.put("blessing", MyApplication.getInstance().getBlessing());
			params.put("paymentConfig.id", pay_id);
			client.post(URL, params, new FlowersJsonHttpResponseHandler(this,URL) {
				public void onSuccess(String jsonData) {
					try {
						JSONObject jsonobject = new JSONObject(jsonData);
						// Any status other than "success" shows the server's message and keeps
						// this screen open.
						if (jsonobject.getString("status").equals("success")) {
							JSONObject json = new JSONObject(
									jsonobject.getString("data"));

							Intent intent = new Intent(
									ConfirmationOrderActivity.this,
									PaymentActivity.class);

							// Only "支付宝" and "财付通" add a payurl extra; any other name still opens
							// PaymentActivity, without one.
							if (pay_name.equals("支付宝")) {
								intent.putExtra(
										"payurl",
										"https://m.shop.example/gqfshop/api/pay!alipay.action?orderId="
												+ json.getString("orderId"));
								intent.putExtra("payname", "支付宝");
							} else if (pay_name.equals("财付通")) {
								intent.putExtra(
										"payurl",
										"https://m.shop.example/gqfshop/api/pay!wapTenpayInit.action?orderId="
												+ json.getString("orderId"));
								intent.putExtra("payname", "财付通");
							}
							startActivity(intent);
							// Finishing removes this screen, so Back from payment does not return
							// to the confirmation.
							ConfirmationOrderActivity.this.finish();
						} else {
							MyApplication.getInstance().Toast(
									ConfirmationOrderActivity.this,
									jsonobject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Timeouts and transport errors only toast; the user can press submit again.
				@Override
				public void onFailures() {
					MyApplication.getInstance()
							.Toast(ConfirmationOrderActivity.this,
									"数据请求超时,请检查您的当前网络!");
				}
			});
		} else {
			// Sends the same fields as the form post, as a plain map, with the recording attached
			// under "voiceMailFile".
			Map<String, String> params = new HashMap<String, String>(); // 传参
			String connectURL = "https://m.shop.example/gqfshop/api/gqf/order!save.action";
			params.put("member.id", Loginid.getString("id", ""));
			params.put("receiver.id", receiver_id);
			params.put("cartItemIdsStr", orde_id);
			params.put("memberMemo", MyApplication.getInstance().getMemberMemo());
			params.put("blessing", MyApplication.getInstance().getBlessing());
			params.put("paymentConfig.id", pay_id);
			UploadUtil uploadUtil = UploadUtil.getInstance(); // 初始化
			uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
			uploadUtil.uploadFile(this, MyApplication.getInstance()
					.getVoice_str(), "voiceMailFile", connectURL, params);
		}

	}

	/**
	 * Posts the member id; on success it shows the address and sets receiver_id, otherwise it
	 * shows the default-address hint and clears receiver_id so submit asks for an address.
	 */
	private void Send() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10 * 1000);
		final String URL = "https://m.shop.example/gqfshop/api/gqf/receiver!getDefaultReceiver.action";
		params.put("memberId", Loginid.getString("id", ""));
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			public void onSuccess(String jsonData) {
				try {
					JSONObject jsonobject = new JSONObject(jsonData);
					if (jsonobject.getString("status").equals("success")) {
						JSONObject json = new JSONObject(
								jsonobject.getString("data"));
						// Shows the address block and hides the hint that replaces it when no
						// default exists.
						if (json.getString("id") != null) {
							receiver_id = json.getString("id");
							// 之前没有默认地址时显示的提示换回地址
							thedefault.setVisibility(View.GONE);
							relative_layout.setVisibility(View.VISIBLE);
							// Name and phone share one line, separated by three tabs.
							name.setText(json.getString("name") + "\t\t\t"
									+ json.getString("phone"));
							displayName.setText(json.getString("displayName"));
							address.setText(json.getString("address"));
						}
					} else {
						thedefault.setVisibility(View.VISIBLE);
						relative_layout.setVisibility(View.GONE);
						receiver_id = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(
						ConfirmationOrderActivity.this, "数据请求超时,请检查您的当前网络!");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED reloads the address, which is what returning from AddressActivity
		// without a set result gives.
		switch (resultCode) {
		case RESULT_CANCELED:
			Send();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the same response shape as the form post, read from the "jsonData" extra of the
	 * registered action.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent mintent) {
			try {
				// The extra must hold JSON with "status" and either "data" holding "orderId" or
				// "message"; parse errors are only logged.
				JSONObject object = new JSONObject(
						mintent.getStringExtra("jsonData"));
				if (object.getString("status").equals("success")) {
					JSONObject json = new JSONObject(object.getString("data"));
					Intent intent = new Intent(ConfirmationOrderActivity.this,
							PaymentActivity.class);

					// Builds the payment URL from pay_name, which was fixed at submit time.
					if (pay_name.equals("支付宝")) {
						intent.putExtra("payurl", "https://m.shop.example/gqfshop/api/pay!alipay.action?orderId="
								+ json.getString("orderId"));
						intent.putExtra("payname", "支付宝");
					} else if (pay_name.equals("财付通")) {
						intent.putExtra("payurl", "https://m.shop.example/gqfshop/api/pay!wapTenpayInit.action?orderId="
								+ json.getString("orderId"));
						intent.putExtra("payname", "财付通");
					}
					startActivity(intent);
					ConfirmationOrderActivity.this.finish();
				} else {
					MyApplication.getInstance().Toast(
							ConfirmationOrderActivity.this,
							object.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Closes the loading prompt whatever the response code; the order result itself is not
		// read here.
		Prompt.cloase();
	}

	/**
	 * Upload progress and file size are ignored; only completion matters here.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}
}
