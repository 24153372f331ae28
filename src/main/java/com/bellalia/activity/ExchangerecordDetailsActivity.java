/*
 * Loads and shows one exchange order, chosen by the eId that the record list passes in. onCreate
 * reads the eId before init, and init sizes the header, banner and product image in proportion to
 * the screen width and shows the status line passed by the caller. OrderDetails then posts the
 * eId, and on success it fills the recipient, phone, address, product name, points and order time
 * from the nested response.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ExchangerecordDetailsActivity extends BaseActivity
{
	private ImageView integral_img;
	private TextView integral_name,integral_money,nameview,phone,address,createdate;
	private SharedPreferences Loginid;
	/**
	 * Read once in onCreate and sent unchanged as the request parameter.
	 */
	private String eId;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangerecorddetails);
		// Null when the intent has no "eId" extra; it is read before OrderDetails runs because the
		// request needs it.
		eId=getIntent().getStringExtra("eId");
		Loginid=getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
		OrderDetails();
	}

	private void init() 
	{
		int width= MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams inc_home_params=new LinearLayout.LayoutParams(width,width/8);
		inc_home.setLayoutParams(inc_home_params);
		TextView top_text=(TextView) findViewById(R.id.top_text);
		top_text.setText("订单详情");
		
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();				
			}
		});
		
		// Banner is width/3 and the strip is width/5 tall, e.g. 360 and 216 px on a 1080 px wide
		// screen.
		findViewById(R.id.relativewview_bg).setLayoutParams(new LinearLayout.LayoutParams(width, width/3));
		findViewById(R.id.view01_bg).setLayoutParams(new RelativeLayout.LayoutParams(width, width/5));
		integral_img=(ImageView) findViewById(R.id.integral_img);
		// Reuses the image's existing params, so its parent in the layout must be a RelativeLayout
		// or this cast fails.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) integral_img.getLayoutParams();
		// The product image is a square of width/4, e.g. 270 px for a 1080 px width.
		params.width=width/4;
		params.height=width/4;
		integral_img.setLayoutParams(params);
		TextView state_=(TextView) findViewById(R.id.state_);
		// The status line comes only from the caller's intent, not from the server response.
		state_.setText(getIntent().getStringExtra("state_"));
		
		nameview=(TextView) findViewById(R.id.name);
		phone=(TextView) findViewById(R.id.phone);
		address=(TextView) findViewById(R.id.address);
		integral_name=(TextView) findViewById(R.id.integral_name);
		integral_money=(TextView) findViewById(R.id.integral_money);
		createdate=(TextView) findViewById(R.id.createdate);
	}
	
	private void OrderDetails()
    {
		Prompt.Loading(this, "数据加载中...");

		AsyncHttpClient client=new AsyncHttpClient();
		
		RequestParams params=new RequestParams();
		
		// Ten-second timeout, after which onFailures shows the network toast.
		client.setTimeout(10000);
		
		final String URL="https://m.flowershop.example/gqfshop/api/gqf/member!getExchangeById.action";
		
		
		params.put("eId", eId);
		
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			
			@Override
			public void onSuccess(String jsonData)
			{
				try
				{
					JSONObject object=new JSONObject(jsonData);
					
					if(object.getString("status").equals("success"))
					{
						// The record is nested twice: "data" is parsed again, and its "date" field
						// is parsed a third time to get the fields.
						JSONObject json=new JSONObject(object.getString("data"));
						JSONObject arrdetails=new JSONObject(json.getString("date"));
						// The image is fetched through the shared ImageDisplay instance, while the
						// text fields are filled straight away.
						ImageDisplay.getSingleton().ImageLoader(integral_img, arrdetails.getString("imgpath"), false);
						nameview.setText("收货人: "+arrdetails.getString("username"));
						phone.setText("手机号码: "+arrdetails.getString("mobile"));
						address.setText("收货地址: "+arrdetails.getString("receiver"));
						integral_name.setText(arrdetails.getString("name"));
						// Points are shown exactly as the server sends them, with no prefix or
						// formatting.
						integral_money.setText(arrdetails.getString("integrate"));
						createdate.setText("下单时间: "+arrdetails.getString("createDate"));
					}else {
						MyApplication.getInstance().Toast(ExchangerecordDetailsActivity.this, object.getString("message"));
					}
				} catch (Exception e)
				{
					// A missing key throws here and stops filling partway, so fields set before it
					// keep their new text and the rest stay at their layout defaults.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailures() 
			{
				MyApplication.getInstance().Toast(ExchangerecordDetailsActivity.this, "数据请求超时,请检查当前网络状况!");
			}
		});
        
    }
}
