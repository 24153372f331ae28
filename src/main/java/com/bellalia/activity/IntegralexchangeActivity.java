/*
 * Exchanges a mall item for coins. The item's name, cost, image and id arrive as intent extras,
 * and the default delivery address is fetched on start. The receiver_id set by ReceivingAddress is
 * posted with the member id and item id when the exchange button is tapped. Coming back from
 * AddressActivity with RESULT_CANCELED reloads the default address. A contact button opens a
 * dialog that can start a phone call.
 */
package com.bellalia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 *兑换商品
 */
public class IntegralexchangeActivity extends BaseActivity {
	private SharedPreferences Loginid;
	private TextView nameview,phone,address;
	/**
	 * Id of the last default address loaded; it stays null until ReceivingAddress gets a success
	 * reply with an id, and it is sent as receiverId.
	 */
	private String receiver_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_integralexchange);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
		// Runs after init because its callback writes into the text views found there.
		ReceivingAddress();
	}

	/**
	 * 定义控件,并获取控件的Id,给控件设置点击事件
	 */
	private void init() {
		int width = (MyApplication.getInstance().getDisplayHightAndWightPx())[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));// 设置顶部标题栏
		TextView top_text = (TextView) findViewById(R.id.top_text);// 获取标题的文本值
		top_text.setText("商品兑换");// 设置值
		ImageView back = (ImageView) findViewById(R.id.back);// 设置返回箭头
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		nameview=(TextView)findViewById(R.id.name);
		phone=(TextView)findViewById(R.id.phone);
		address=(TextView)findViewById(R.id.address);
		findViewById(R.id.address_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(IntegralexchangeActivity.this,AddressActivity.class);
				// Request code 0; onActivityResult checks only the result code.
				startActivityForResult(intent, 0);
			}
		});
        ((TextView)findViewById(R.id.integral_name)).setText(getIntent().getStringExtra("name"));//商品名字
		((TextView)findViewById(R.id.integral_stock)).setText("积分:\t"+getIntent().getStringExtra("stock"));
		// The stock extra is used twice, as the labelled cost above and as the amount in
		// integral_money below.
		ImageDisplay.getSingleton().ImageLoader((ImageView) findViewById(R.id.integral_img),getIntent().getStringExtra("imgpath"),false);
		((TextView)findViewById(R.id.integral_money)).setText(getIntent().getStringExtra("stock"));
		findViewById(R.id.contact_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(IntegralexchangeActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("客服热线\t400-000-0000");
				builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// ACTION_CALL needs the CALL_PHONE permission, and without it
						// startActivity throws SecurityException before the dialog is dismissed.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
						startActivity(phoneIntent);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("稍后联系", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		TextView integral_exchange_btn =(TextView)findViewById(R.id.integral_exchange_btn);
		integral_exchange_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Prompt.Loading(IntegralexchangeActivity.this, "兑换中...");
				/**
				 * 准备 AsyncHttpClient;
				 */
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				client.setTimeout(10000);
				/**
				 * 准备 URL
				 */
				String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!exchange.action";
				params.put("memberId", Loginid.getString("id",""));
				// The content extra is sent as the mall item id; receiverId is null if no default
				// address has loaded yet.
				params.put("integralMallId",getIntent().getStringExtra("content"));
				params.put("receiverId",receiver_id);
				client.post(URL, params, new FlowersJsonHttpResponseHandler(IntegralexchangeActivity.this, URL) {
					@Override
					public void onSuccess(String jsonData) {
						try {
							JSONObject object = new JSONObject(jsonData);
                            // Both branches toast the server message, and the screen stays open
                            // either way.
                            if (object.getString("status").equals("success")) {
                            MyApplication.getInstance().Toast(IntegralexchangeActivity.this,object.getString("message"));
							} else {
								MyApplication.getInstance().Toast(IntegralexchangeActivity.this,object.getString("message"));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(IntegralexchangeActivity.this,"网络异常,请检查当前网络!");
					}
				});
			}
		});

	}
	/**
	 * 获取默认地址
	 */
	private void ReceivingAddress() {
		Prompt.Loading(this, "加载中...");
		/**
		 * 准备 AsyncHttpClient;
		 */
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		/**
		 * 准备 URL
		 */
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/receiver!getDefaultReceiver.action";
		params.put("memberId", Loginid.getString("id",""));
		// Only onSuccess is overridden, so a failed request shows nothing from this screen.
		client.post(URL, params, new FlowersJsonHttpResponseHandler(IntegralexchangeActivity.this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						JSONObject json=new JSONObject(object.getString("data"));
						if (json.getString("id") != null) {
							// receiver_id is set before the text fields are read, so an absent
							// name, phone or address field throws and leaves the id updated but
							// the views partly filled.
							receiver_id = json.getString("id");
							nameview.setText("收货人:\t"+json.getString("name"));
							phone.setText(json.getString("phone"));
							address.setText("收货地址:\t"+json.getString("address"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 回调接口
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED leaves the shown address unchanged, and data is
		// never read.
		if(resultCode==RESULT_CANCELED){
			ReceivingAddress();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
