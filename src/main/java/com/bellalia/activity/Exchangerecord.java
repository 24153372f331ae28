/*
 * Shows the signed-in member's exchange records in a list and opens a detail screen for the one
 * tapped. onCreate opens the "id" preferences first, then init binds the header and list, and
 * getExchange posts the stored member id to the server. A successful response builds the adapter,
 * which also receives the handler so that it can request a refresh on the main thread. Tapping a
 * row converts the record's status into a display line and passes it with the record's eId to
 * ExchangerecordDetailsActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.Exchangerecordadapter;
import com.bellalia.bean.ExchangerecordBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Exchangerecord extends BaseActivity
{
	private ListView mlistview;
	/**
	 * Preferences file "id"; its "id" key supplies the memberId sent by getExchange.
	 */
	private SharedPreferences Loginid;
	/**
	 * Stays null until a successful response with at least one record; only that branch creates
	 * it.
	 */
	private Exchangerecordadapter madapter;
	/**
	 * Created on the main thread, so its messages run there; the adapter gets it and sends what ==
	 * 12 to redraw the list, and any other code is ignored.
	 */
	@SuppressLint("HandlerLeak") private Handler handler=new Handler(){
		
		@SuppressLint("UseValueOf")
        @Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(msg.what==12)
			{
				madapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangerecord);
		// Must be opened before getExchange, which reads the member id from it.
		Loginid=getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
		getExchange();
	}

	private void init() 
	{
		// Index 1 of the display array is used as the screen width for sizing the header.
		int width= MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		// The header is one eighth of the width tall, e.g. a 1080 px wide screen gives a 135 px
		// header.
		LinearLayout.LayoutParams inc_home_params=new LinearLayout.LayoutParams(width,width/8);
		inc_home.setLayoutParams(inc_home_params);
		TextView top_text=(TextView) findViewById(R.id.top_text);
		top_text.setText("兑换记录");
		
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		mlistview=(ListView) findViewById(R.id.mlistview);
	}
	
	private void getExchange()
	{
		// The loading prompt is shown before the request goes out.
		Prompt.Loading(this, "数据加载中...");
		AsyncHttpClient client=new AsyncHttpClient();
		
		RequestParams params=new RequestParams();
		
		// Ten-second timeout; hitting it ends in onFailures rather than onSuccess.
		client.setTimeout(10000);
		
		final String URL="https://m.flowershop.example/gqfshop/api/gqf/member!getExchange.action";
		
		// With no stored id this sends an empty memberId and the request still goes out.
		params.put("memberId", Loginid.getString("id", ""));
		
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			
			@Override
			public void onSuccess(String jsonData)
			{
				ObjectMapper mapper=new ObjectMapper();
				try
				{
					JSONObject object=new JSONObject(jsonData);
					// Any status other than "success" shows the server's "message" text instead of
					// a list.
					if(object.getString("status").equals("success"))
					{
						final ExchangerecordBean bean=mapper.readValue(jsonData, new TypeReference<ExchangerecordBean>() {});
						
						// An empty record list creates no adapter, so the list stays blank with no
						// message.
						if(bean.getData().size()>0)
						{
							madapter=new Exchangerecordadapter(Exchangerecord.this, handler, bean.getData());
							mlistview.setAdapter(madapter);
							
							// The click handler reads from the captured bean, so a position
							// indexes the same list the adapter was built from.
							mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,long id)
								{
									Intent intent=new Intent(Exchangerecord.this,ExchangerecordDetailsActivity.class);
									// Maps "undelivery", "delivery" and "exchanged" to a status
									// line; any other status adds no state_ extra.
									if(bean.getData().get(position).getStatus().equals("undelivery"))
									{
										intent.putExtra("state_", "兑换成功,等待发货!");
									}else if(bean.getData().get(position).getStatus().equals("delivery"))
									{
										intent.putExtra("state_", "兑换商品已发货");
									}else if(bean.getData().get(position).getStatus().equals("exchanged"))
									{
										intent.putExtra("state_", "兑换商品已完成");
									}
									// The detail screen uses this eId as its only request
									// parameter.
									intent.putExtra("eId", bean.getData().get(position).geteId());
									startActivity(intent);
								}
							});
						}
					}else 
					{
						MyApplication.getInstance().Toast(Exchangerecord.this, object.getString("message"));
					}
				} catch (Exception e)
				{
					// Parse or mapping errors are only printed, so the user sees no list and no
					// toast.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailures() 
			{
				MyApplication.getInstance().Toast(Exchangerecord.this, "数据请求超时,请检查当前网络状况!");
			}
		});
		
	}
}
