/*
 * A fragment that lists the user's red envelopes and lets one be chosen for an order. The user id
 * comes from shared preferences and the order amount from the "source" argument. A successful,
 * non-empty response fills the list and is stored in FlowersDataPersistence, which the click
 * handler then reads by position. Choosing an envelope writes the choice into the application
 * object and finishes the activity with result code 200.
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
import com.bellalia.adapter.UseRedEnvelopeadapter;
import com.bellalia.bean.UseRedEnvelopeBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class VouchersAll extends Fragment {

	private TextView prompt_textview;//提示文字
	private RelativeLayout reload;//重新加载
	private ListView mlistviewexpanded;
	View view;
	private SharedPreferences Loginid;
	/**
	 * The order amount, read once from the "source" argument. An envelope is usable only when its
	 * amount is strictly below it.
	 */
	int money;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (view == null) {
			// A null root means the layout params of the layout's root element are not applied.
			view = inflater.inflate(R.layout.evaluationall, null);
			// Reads the private "id" preferences file, whose "id" key holds the member id sent
			// with the request.
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			money=getArguments().getInt("source");
			initView();
			loadList();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		reload = (RelativeLayout) view
				.findViewById(R.id.reload);
		prompt_textview = (TextView) view.findViewById(R.id.prompt_textview);
		prompt_textview.setText("暂无可使用红包");
		mlistviewexpanded = (ListView) view
				.findViewById(R.id.mlistviewexpanded);

		mlistviewexpanded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				String Amount = FlowersDataPersistence
						.getMuseredenvelopebean().getData().getRedEnvelope()
						.get(position).getAmount();
				// For example, with money 20 an amount of "5" is accepted, while "20" is refused
				// because the test is strict.
				if (Integer.parseInt(Amount) < money) {
					// The flag, name and id are stored together in the application object, and the
					// caller reads the choice after result 200.
					MyApplication.getInstance().setRedandvouchers("1");
					MyApplication.getInstance().setVouchers_name(Amount);
					MyApplication.getInstance().setVouchers_id(FlowersDataPersistence
							.getMuseredenvelopebean().getData().getRedEnvelope()
							.get(position).getId());
					getActivity().setResult(200, new Intent());
					getActivity().finish();
				} else {
					MyApplication
							.getInstance()
							.Toast(getActivity(), "当前红包不可使用，下单金额不满足条件");
				}
			}
		});
	}

	private void loadList() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// An empty string is sent when no id is stored. State "0" is sent with every request.
		params.put("id", Loginid.getString("id", ""));
		params.put("state", "0");
		final String url = "https://m.shop.example/gqfshop/api/gqf/red_envelope!getRedByMemId.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				getActivity(), url) {

			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				JSONObject mjsObject = null;// 外层数据data
				try {
					mjsObject = new JSONObject(jsonData);
					if (mjsObject.getString("status").equals("success")) {
						UseRedEnvelopeBean museredenvelopebean = mapper
								.readValue(jsonData,
										new TypeReference<UseRedEnvelopeBean>() {
										});
						// The adapter and the stored bean are set from the same response, so the
						// list positions line up with the click handler's lookups.
						if (museredenvelopebean.getData().getRedEnvelope()
								.size() != 0) {
							mlistviewexpanded
									.setAdapter(new UseRedEnvelopeadapter(
											getActivity(),museredenvelopebean
											.getData().getRedEnvelope()));
							FlowersDataPersistence
									.setMuseredenvelopebean(museredenvelopebean);
						} else {
							// With no envelopes, the reload layout is shown, holding the prompt
							// text set in initView.
							reload.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(),
						"数据获取超时,请检查当前网络状况!");
			}
		});
	}
}
