/*
 * Inflates the collection layout into a cached root view on first use and fills its list with a
 * CustomerserviceFragmentAdapter built from the context alone. loadList posts the stored member id
 * as memberId and maps a "success" reply to CollectionCommodityBean. Its goods are shown through
 * CollectionCommodityAdapter, and a row tap opens the product detail screen for that item. A
 * non-success status instead shows the reload panel with a no-collections prompt.
 */
package com.bellalia.fragment_course;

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
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.CollectionCommodityAdapter;
import com.bellalia.adapter.CustomerserviceFragmentAdapter;
import com.bellalia.bean.CollectionCommodityBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RefundFragment extends Fragment {
	View view;
	private ListView mlistviewexpanded;
	private RelativeLayout reload;
	private TextView prompt_textview; // 提示语

	private SharedPreferences Loginid; // 用户的id
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			// Inflated against the container with attachToRoot false, so layout params come from
			// the container while attaching is left to the fragment manager.
			view = inflater.inflate(R.layout.activity_collection, container, false);
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			initView();
		}
		// 页签是否存在,加载后为了画面的更换清理掉
		ViewGroup parent = (ViewGroup) view.getParent();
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
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded); 
		// Set before any request, so the list shows this adapter until loadList swaps in
		// CollectionCommodityAdapter.
		mlistviewexpanded.setAdapter(new CustomerserviceFragmentAdapter(getActivity()));
	}

	/**
	 * 数据的请求与解析获取
	 */
	private void loadList() {
		Prompt.Loading(getActivity(), "系统数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// The id goes under memberId here, while the red envelope requests send it as id.
		params.put("memberId", Loginid.getString("id", "")); 
		
		final String url = "https://m.flowershop.example/gqfshop/api/gqf/member!getAllCollectionGoods.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
			public void onSuccess(String response) {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("success")) {
						// Final so that the click listener below can read the same bean by row
						// position.
						final CollectionCommodityBean mCollectionCommodityBean = objectMapper.readValue(response, new TypeReference<CollectionCommodityBean>() {
						});
						// Zero goods keeps whatever adapter the list already had and shows no
						// prompt.
						if (mCollectionCommodityBean.getData().getGoods().size() > 0) {
							
							mlistviewexpanded.setAdapter(new CollectionCommodityAdapter(getActivity(),	mCollectionCommodityBean.getData().getGoods()));

							// 点击事件,跳转到商品详情
							mlistviewexpanded.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {  
									Intent intent = new Intent(getActivity(),Product_detailsActivity.class);
									// position indexes the same goods list the adapter was built
									// from, so tapping row 0 reads goods.get(0). That item
									// supplies id, busbaseId and sign, and act_source is always
									// "1".
									intent.putExtra("id", mCollectionCommodityBean.getData().getGoods().get(position).getId());
									intent.putExtra("busbaseId", mCollectionCommodityBean.getData().getGoods().get(position).getBusid());
									intent.putExtra("sign", mCollectionCommodityBean.getData().getGoods().get(position).getSign());
									intent.putExtra("act_source", "1"); 
									startActivity(intent);
								}
							});

						}
					} else {
						// Reached only when status is not "success": the reload panel appears with
						// the no-collections text.
						reload.setVisibility(View.VISIBLE);
						prompt_textview.setText("暂无收藏商品!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			};

			public void onFailures() {
				 
				// Called on request failure; the list keeps its current adapter and only a toast
				// is shown.
				MyApplication.getInstance().Toast(getActivity(), "数据请求异常,请检查当前网络状况!");
			};
		});
	}
}
