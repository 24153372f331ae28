/*
 * Fetches the logged-in member's vouchers with state "0" and shows them as a list the user can
 * pick from. A voucher counts as usable only if its amount is below the int "source" argument.
 * onCreateView builds everything once: it reads the member id and that limit, then initView wires
 * the click handler and loadList sends the request. loadList stores the parsed response in
 * FlowersDataPersistence, and the click handler reads the chosen voucher from there. A click
 * therefore needs a successful, non-empty load first. A valid pick goes into MyApplication and
 * closes the host activity with result 200.
 */
package com.bellalia.fragment_course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.UseVouchersadapter;
import com.bellalia.bean.UseEvaluationBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 可使用代金券列表
 * 
 */
public class EnvelopesAll  extends Fragment{
	
	/**
	 * Kept across onCreateView calls, so inflation and the request happen only once per fragment
	 * instance.
	 */
	View view;
	private ListView mlistviewexpanded;
	private SharedPreferences Loginid;
	private RelativeLayout reload;
	private TextView prompt_textview;

	/**
	 * Upper limit taken from the int "source" argument; a voucher's amount must be strictly below
	 * it to be selectable.
	 */
	int money;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.evaluationall, null);
			Loginid = this.getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			// If the bundle has no "source" key, getInt gives 0, so no voucher with a non-negative
			// amount can be picked.
			money = getArguments().getInt("source");
			initView();
			loadList();
		}
		// The cached view may still be attached to its old container, and adding a view that has a
		// parent throws IllegalStateException, so it is detached first.
		ViewGroup mGroup = (ViewGroup) view.getParent();
		if (mGroup != null) {
			mGroup.removeView(view);
		}
		return view;
	}
	/**
	 * 初始化布局控件
	 */
	private void initView() {
		reload = (RelativeLayout) view.findViewById(R.id.reload);
		prompt_textview=(TextView)view.findViewById(R.id.prompt_textview);
		prompt_textview.setText("暂无可使用代金券");
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
		mlistviewexpanded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
			 // The position is used as an index into the stored list, the same list the adapter
			 // was built from, so rows and entries line up.
			 String Amount=FlowersDataPersistence.getMuseevaluationbean().getData().getVoucher().get(position).getMoney();
             System.out.println("多少钱哦？？？"+money);
 			// For example, with money 100, an Amount of "50" is accepted and an Amount of "100"
 			// gets the toast. The amount must be integer text for parseInt.
 			if( Integer.parseInt(Amount)<money){
 			      MyApplication.getInstance().setRedandvouchers("0");
				  MyApplication.getInstance().setVouchers_name(Amount);
				  MyApplication.getInstance().setVouchers_id(FlowersDataPersistence.getMuseevaluationbean().getData().getVoucher().get(position).getId());
				  // The result Intent is empty, so the chosen voucher reaches the caller only
				  // through the MyApplication fields set above.
				  getActivity().setResult(200, new Intent());
				  getActivity().finish();  
 			}else{
 				MyApplication.getInstance().Toast(getActivity(), "当前代金券不可使用，下单金额不满足条件");
 			}
			
			}
		});
	}
	
	/**
	 * 代金券查询
	 */
	private void loadList() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10000);	
		RequestParams params = new RequestParams();
		params.put("memberId",Loginid.getString("id", ""));
		// The same endpoint also serves states "1" and "2" to the sibling list fragments; only
		// this value selects the set.
		params.put("state","0");
		final String url="https://m.flowershop.example/gqfshop/api/gqf/voucher!getVoucherByState.action";
		httpClient.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(),url) {
			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(), "数据获取超时,请检查当前网络状况!");
			}
			
			@Override
			public void onSuccess(String jsonData) {
				UseEvaluationBean museevaluationbean = null;
				try {
					JSONObject object = new JSONObject(jsonData);
					if(object.getString("status").equals("success")){
						ObjectMapper mapper = new ObjectMapper();
						museevaluationbean =mapper.readValue(jsonData, new TypeReference<UseEvaluationBean>(){});
						// An empty list shows the reload layout instead, and it leaves whatever
						// FlowersDataPersistence held before.
						if(museevaluationbean.getData().getVoucher().size()>0){
							mlistviewexpanded.setAdapter(new UseVouchersadapter(getActivity(),museevaluationbean.getData().getVoucher()));
							FlowersDataPersistence.setMuseevaluationbean(museevaluationbean);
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
