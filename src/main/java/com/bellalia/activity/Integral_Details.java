/*
 * Lists the member's coin records. onCreate reads the stored member id, init sizes the title bar
 * and finds the list, and getIntegral posts the id and fills the list. A success reply is parsed
 * twice: once with org.json to check status, then with Jackson into IntegralBean, whose nested
 * record list feeds Integraladapter. Any other status toasts the server message.
 */
package com.bellalia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.Integraladapter;
import com.bellalia.bean.IntegralBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 花币详情
 */
public class Integral_Details extends BaseActivity {
	/**
	 * Same "id" preferences file and key the check-in screen reads.
	 */
	private SharedPreferences Loginid;
	private ListView mlistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integral_details);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
		getIntegral();
	}

	/**
	 * 定义控件,并获取控件的Id,给控件设置点击事件
	 */
	private void init() {
		// Element 1 of the display array is used as the width; the bar is one eighth of it tall.
		int width = (MyApplication.getInstance().getDisplayHightAndWightPx())[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));// 设置顶部标题栏
		TextView top_text = (TextView) findViewById(R.id.top_text);// 获取标题的文本值
		top_text.setText("花币详情");// 设置值
		ImageView back = (ImageView) findViewById(R.id.back);// 设置返回箭头
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Assigned only here, so init must run before getIntegral for the success callback to find
		// the list.
		mlistview=(ListView)findViewById(R.id.mlistview);
	}
	/**
	 * 联网获取花币的接口
	 */
	private void getIntegral() {
		Prompt.Loading(this, "数据加载中...");
		/**
		 * 准备 AsyncHttpClient;
		 */
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// 当用户登录时：
		params.put("memberId",Loginid.getString("id",""));
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!getmemIntegralRcd.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// Jackson binds the whole body again; the records sit two levels down,
						// under data and then data.
						IntegralBean bean = mapper.readValue(jsonData,
								new TypeReference<IntegralBean>() {
						});
						mlistview.setAdapter(new Integraladapter(Integral_Details.this,bean.getData().getData()));
					}else {
						MyApplication.getInstance().Toast(Integral_Details.this,object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(Integral_Details.this,"数据请求超时,请检查您的当前网络!");
			}
		});
	}
}
