/*
 * Shows the logged-in member's vouchers in a list. The first onCreateView inflates the layout,
 * reads the member id from preferences, binds the views and posts one request with state "2". The
 * reply's status is checked with JSONObject. Jackson then maps the whole body to a
 * RedEnvelopeBean, whose envelope list feeds RedEnvelopeadapter. When that list is empty, the
 * reload panel is shown instead. The root view is cached, so later calls reuse it without
 * requesting again.
 */
package com.bellalia.fragment_course;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.RedEnvelopeadapter;
import com.bellalia.bean.RedEnvelopeBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 我的红包-代金券列表
 */

public class RedEnvelopeIn extends Fragment {
	/**
	 * Cached root view. It is null only before the first onCreateView, which is what limits setup
	 * and loading to a single pass.
	 */
	View view;
	private ListView mlistviewexpanded;
	private RelativeLayout reload;
	private TextView prompt_textview; // 提示语

	private SharedPreferences Loginid; // 用户的id
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.evaluationall, null);
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			initView();
			loadList();
		}
		// 页签是否存在,加载后为了画面的更换清理掉
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view may still be attached to the old container, and returning it while
		// attached makes the new parent's addView throw IllegalStateException.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 控件数据的初始化
	 */
	private void initView() {
		reload = (RelativeLayout) view.findViewById(R.id.reload);
		prompt_textview = (TextView) view.findViewById(R.id.prompt_textview);
		prompt_textview.setText("暂无代金券");
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
	}

	
	private void loadList() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("id", Loginid.getString("id", ""));
		// State "2" selects this list; the red envelope tab posts the same request with "1".
		params.put("state", "2");
		
		final String url = "https://m.flowershop.example/gqfshop/api/gqf/red_envelope!getRedByMemId.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
			public void onSuccess(String response) {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("success")) {
						RedEnvelopeBean mRedEnvelopeBean = objectMapper.readValue(response, new TypeReference<RedEnvelopeBean>() {});
						
						if (mRedEnvelopeBean.getData().getRedEnvelope().size() != 0) {
							 
							mlistviewexpanded.setAdapter(new RedEnvelopeadapter(getActivity(), mRedEnvelopeBean.getData().getRedEnvelope(),0));
						 
						}else{
							// An empty list shows the reload panel, which carries the prompt text
							// set in initView.
							reload.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			};

			public void onFailures() {
			 
				MyApplication.getInstance().Toast(getActivity(), "数据获取超时,请检查当前网络状况!");
			};
		});
	}
}
