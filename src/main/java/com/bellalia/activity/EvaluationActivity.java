/*
 * Lists the member's coupons filtered by state, with a GridView of tabs above one ListView.
 * onCreate reads the intent, builds the views and loads state 0 straight away. A tab tap stores
 * its position in pos, reloads using that position as the state code, and asks the tab adapter to
 * mark the chosen tab. Each load hides both the list and the empty placeholder, posts memberId and
 * state, and on a good response shows either the voucher list or the placeholder again.
 */
package com.bellalia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.EvaluationAdapter;
import com.bellalia.adapter.Vouchersadapter;
import com.bellalia.bean.EvaluationBean;
import com.bellalia.fragment_course.EvaluationAll;
import com.bellalia.fragment_course.EvaluationIn;
import com.bellalia.fragment_course.EvaluationPraise;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseFragmentActivity;
import com.bellalia.widget.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class EvaluationActivity extends BaseFragmentActivity {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private String[] titles = { "未使用", "已使用", "已过期"};
	private EvaluationAll mEvaluationAll;
	private EvaluationIn mEvaluationIn;
	private EvaluationPraise mEvaluationPraise;
	private GridView evaluation_grapegrid;
	private EvaluationAdapter tabAdapter;
	private ListView mlistviewexpanded;
	private RelativeLayout nocontent;
	private TextView prompt_textview;
	private ImageView prompt_img;
	private SharedPreferences Loginid;
	private String source;
	/**
	 * Index of the selected tab. It starts at 0 to match the first load and is passed into each
	 * new Vouchersadapter.
	 */
	private int pos=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		source = getIntent().getStringExtra("source");
		initView();
		// Must run after initView, because HttpEvaluation uses nocontent, mlistviewexpanded and
		// Loginid.
		HttpEvaluation(0);
	}

	private void initView() {
		// When no one is logged in, the request is sent with an empty memberId.
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width/8);
		inc_home.setLayoutParams(params);
		TextView mTextView = (TextView) findViewById(R.id.top_text);
		mTextView.setText("优惠券");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		evaluation_grapegrid = (GridView) findViewById(R.id.evaluation_grapegrid);// 取得ID
		tabAdapter = new EvaluationAdapter(this);// 创建tabAdapter对象，并传入当前环境
		evaluation_grapegrid.setAdapter(tabAdapter);// 为GridView添加数据源
		evaluation_grapegrid.setOnItemClickListener(new gridView_ItemClickListener());// 为GridView增加监听器
		mlistviewexpanded=(ListView) findViewById(R.id.mlistviewexpanded);
		nocontent=(RelativeLayout) findViewById(R.id.nocontent);
		prompt_textview=(TextView) findViewById(R.id.prompt_textview);
		prompt_textview.setText("您还没有优惠券");
		prompt_img=(ImageView) findViewById(R.id.prompt_img);
		prompt_img.setBackgroundResource(R.drawable.icon_youhuiquan_meiyouyouhuiquan);
	}
	
	/**
	 * 调用接口数据
	 * @param state状态：0未使用,1已使用,2已过期
	 */
	private void HttpEvaluation(int state){
		// Both views are hidden first, so exactly one of them becomes visible again once a usable
		// response arrives.
		nocontent.setVisibility(View.GONE);
		mlistviewexpanded.setVisibility(View.GONE);
        Prompt.Loading(this, "数据加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("memberId", Loginid.getString("id", ""));
        // The state code is sent as a number: 0, 1 or 2, matching the tab order in titles.
        params.put("state", state);
        String url =  "https://m.shop.example/shop/api/app/voucher!getVoucherByState.action";
        client.post(url, params, new FlowersJsonHttpResponseHandler(this,url) {
            @Override
            public void onSuccess(String jsonData) {
			    try {
			    	JSONObject object = new JSONObject(jsonData);
			    	// Both conditions must hold: the status must be "success" and the string form
			    	// of "data" must be longer than 8 characters. Otherwise the empty placeholder
			    	// is shown.
			    	if (object.getString("status").equals("success")&&object.getString("data").length()>8) {
						// The whole response body is parsed into EvaluationBean, and the voucher
						// list is read from its data part.
						EvaluationBean bean= new Gson().fromJson(jsonData,new TypeToken<EvaluationBean>() {}.getType());
						if (bean.getData().getVoucher().size()>0) {
							mlistviewexpanded.setVisibility(View.VISIBLE);
							mlistviewexpanded.setAdapter(new Vouchersadapter(EvaluationActivity.this,bean.getData().getVoucher(),pos));
						}else {
							nocontent.setVisibility(View.VISIBLE);
							mlistviewexpanded.setVisibility(View.GONE);
						}
					}else {
						mlistviewexpanded.setVisibility(View.GONE);
						nocontent.setVisibility(View.VISIBLE);
					}
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }
            }
            @Override
            public void onFailures() {
            	// On failure both views stay hidden and only this toast is shown.
            	MyApplication.getInstance().Toast(EvaluationActivity.this,"数据获取超时,请检查当前网络状况!");
            }
        });
	}
	
	/**
	 * The tapped grid position serves as the tab index and also as the state code. For example,
	 * tapping the third cell sends state 2.
	 */
	class gridView_ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// pos is set before the request, so the adapter built when the response arrives
			// receives this tab's index.
			pos=position;
			HttpEvaluation(position);
			// Calls the tab adapter's notifyDataSetChanged overload with the chosen position.
			tabAdapter.notifyDataSetChanged(position);
		}
	}
}
