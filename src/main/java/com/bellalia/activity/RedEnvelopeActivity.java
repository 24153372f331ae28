/*
 * Lists the logged-in member's red envelopes, filtered by a three-tab grid. Every tab choice, and
 * the first load, posts the stored member id and a state code to the server. A successful reply is
 * parsed with Gson and shown in a list, or the empty prompt is shown instead. The grid position
 * and the state code differ for the third tab: position 2 is sent as state 3.
 */
package com.bellalia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.bellalia.adapter.EvaluationAdapter;
import com.bellalia.adapter.RedEnvelopeadapter;
import com.bellalia.bean.RedEnvelopeBean;
import com.bellalia.fragment_course.RedEnvelopeAll;
import com.bellalia.fragment_course.RedEnvelopeIn;
import com.bellalia.fragment_course.RedEnvelopePraise;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseFragmentActivity;
import com.bellalia.widget.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 红包
 */
public class RedEnvelopeActivity extends BaseFragmentActivity {
	/**
	 * Preferences file "id" holding the member id under key "id". It is read on every request.
	 */
	private SharedPreferences Loginid;
	private GridView evaluation_grapegrid;
	private RedEnvelopePraise mRedEnvelopePraise;
	private RedEnvelopeIn mRedEnvelopeIn;
	private RedEnvelopeAll mRedEnvelopeAll;
	private EvaluationAdapter tabAdapter;
	private String[] titles = new String[] { "未使用", "已使用", "已过期" };
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ListView mlistviewexpanded;
	private RelativeLayout nocontent;
	private TextView prompt_textview;
	private ImageView prompt_img;
	/**
	 * Last chosen grid position, from 0 to 2, passed to RedEnvelopeadapter. It stays 2 for the
	 * third tab even though the request uses state 3.
	 */
	private int pos = 0;
	private String source;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redenvelope);
		source = getIntent().getStringExtra("source");
		mTVTitle.setText("我的红包");
		initView();
		// The first load uses state 0, matching the default pos of 0.
		HttpEvaluation(0);
	}

	@Override
	protected String setTakingData() {
		return "我的红包";
	}

	private void initView() {
		// This must be set before HttpEvaluation runs. onCreate calls initView first for that
		// reason.
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		evaluation_grapegrid = (GridView) findViewById(R.id.evaluation_grapegrid);
		tabAdapter = new EvaluationAdapter(this);
		evaluation_grapegrid.setAdapter(tabAdapter);
		evaluation_grapegrid.setOnItemClickListener(new gridView_ItemClickListener());
		mlistviewexpanded = (ListView) findViewById(R.id.mlistviewexpanded);
		nocontent = (RelativeLayout) findViewById(R.id.nocontent);
		prompt_textview = (TextView) findViewById(R.id.prompt_textview);
		prompt_textview.setText("您还没有红包");
		prompt_img = (ImageView) findViewById(R.id.prompt_img);
		prompt_img.setBackgroundResource(R.drawable.icon_zanwuhongbao);
	}

	class gridView_ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// pos keeps the raw position before it is remapped. For example, tapping the third tab
			// stores pos 2 but requests and highlights with 3.
			pos = position;
			if(position == 2){
				position = 3;
			}
			HttpEvaluation(position);
			tabAdapter.notifyDataSetChanged((position));
		}
	}

	private void HttpEvaluation(int state) {
		// state:0未使用，1已使用，3已过期
		nocontent.setVisibility(View.GONE);
		mlistviewexpanded.setVisibility(View.GONE);
		Prompt.Loading(RedEnvelopeActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout of 10 s. On failure a toast is shown and both views stay hidden.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// Without a stored id an empty string is sent, and the request still goes out.
		params.put("id", Loginid.getString("id", ""));params.put("state", state);
		String url = "https://m.flowershop.example/shop/api/shop/red_envelope!getRedByMemId.action";
		client.post(
				url,
				params,
				new FlowersJsonHttpResponseHandler(RedEnvelopeActivity.this,
						url) {
					@Override
					public void onSuccess(String jsonData) {
						try {
							JSONObject object = new JSONObject(jsonData);
							// The reply needs status "success" and a "data" value whose string
							// form is longer than 8 characters. Anything shorter, such as an empty
							// array, goes to the empty prompt. A missing key throws and is caught
							// below.
							if (object.getString("status").equals("success") && object.getString("data").length()>8) {
								// 解析红包
								Gson gson = new Gson();
								// The full response is parsed a second time, this time into
								// RedEnvelopeBean.
								RedEnvelopeBean bean = gson
										.fromJson(
												jsonData,
												new TypeToken<RedEnvelopeBean>() {}
														.getType());
								// Data that passed the length check can still hold an empty list,
								// which also shows the prompt.
								if (bean.getData().getRedEnvelope().size() == 0) {
									nocontent.setVisibility(View.VISIBLE);
									mlistviewexpanded.setVisibility(View.GONE);
								}else{
									mlistviewexpanded.setVisibility(View.VISIBLE);
									// A new adapter is built on every load and given pos so it
									// knows which tab is shown.
									mlistviewexpanded.setAdapter(new RedEnvelopeadapter(
											RedEnvelopeActivity.this, bean
													.getData().getRedEnvelope(),pos));
								}
							}else{
								mlistviewexpanded.setVisibility(View.GONE);
								nocontent.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							// Any parse error is only printed, leaving both list and prompt
							// hidden.
							e.printStackTrace();
						}
					}
					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(
								RedEnvelopeActivity.this, "数据获取超时,请检查当前网络状况!");
					}
				});
	}


}
