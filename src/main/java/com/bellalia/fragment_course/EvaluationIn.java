/*
 * Lists the logged-in member's vouchers with state "2" and does not let the user select them. The
 * view is built and the request is sent only once, on the first onCreateView. init sets the
 * empty-state text before loadList runs, so it is ready if the reload layout is shown. The
 * response is parsed into EvaluationBean and shown through Vouchersadapter. An empty list turns on
 * the reload layout.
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
import com.bellalia.adapter.Vouchersadapter;
import com.bellalia.bean.EvaluationBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 红包列表（state 2）
 * 
 */
public class EvaluationIn  extends Fragment{
	
	/**
	 * Holds the inflated layout so that later onCreateView calls skip inflation and the network
	 * call.
	 */
	View view;
	private ListView mlistviewexpanded;
	private SharedPreferences Loginid;
	private RelativeLayout reload;
	private TextView prompt_textview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the state "0" list, this one takes no fragment arguments and shows no loading
		// indicator.
		if (view == null) {
			view = inflater.inflate(R.layout.evaluationall, null);
			Loginid = this.getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			init();
			loadList();
		}
		// Removes the cached view from any previous parent so it can be returned and attached
		// again without an exception.
		ViewGroup mGroup = (ViewGroup) view.getParent();
		if (mGroup != null) {
			mGroup.removeView(view);
		}
		return view;
	}

	private void init() {
		reload = (RelativeLayout) view.findViewById(R.id.reload);
		prompt_textview=(TextView)view.findViewById(R.id.prompt_textview);
		prompt_textview.setText("暂无红包");
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
	}
	
	/**
	 * 代金券查询
	 */
	private void loadList() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10000);	
		RequestParams params = new RequestParams();
		// The member id is read from the "id" preferences, with an empty string as the fallback.
		params.put("memberId",Loginid.getString("id", ""));
		// State "2" is the only request difference from the other voucher list fragments, which
		// share the URL and parsing.
		params.put("state","2");
		final String url="https://m.flowershop.example/gqfshop/api/gqf/voucher!getVoucherByState.action";
		httpClient.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(),url) {
			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(), "数据获取超时,请检查当前网络状况!");
			}
			
			@Override
			public void onSuccess(String jsonData) {
				EvaluationBean mevaluationbean = null;
				try {
					JSONObject object = new JSONObject(jsonData);
					// Only a "success" status is handled, and other statuses leave the screen
					// empty with no message. A missing "status" key throws and is caught below.
					if(object.getString("status").equals("success")){
						ObjectMapper mapper = new ObjectMapper();
						mevaluationbean =mapper.readValue(jsonData, new TypeReference<EvaluationBean>(){});
						// An empty list shows the reload layout instead of setting an adapter.
						if(mevaluationbean.getData().getVoucher().size()>0){
							mlistviewexpanded.setAdapter(new Vouchersadapter(getActivity(),mevaluationbean.getData().getVoucher(),0));
						}else{
							reload.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
		});
	}
}
