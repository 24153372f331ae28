/*
 * A fragment that loads a ranked list of shops from a server, shows it in a pull-to-refresh list
 * with a slide-in animation, and opens a shop screen when a row is tapped. The parsed response is
 * stored in FlowersDataPersistence, and the click handler reads rows from there by position. A
 * pull-down runs a short AsyncTask whose completion calls loadList again. The pullFromStart flag
 * decides whether a successful load creates the adapter or, through normalHandler, refreshes the
 * existing one after a 200 ms delay.
 */
package com.bellalia.fragment_course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.ShopgoodsActivity;
import com.bellalia.adapter.The_weekly_chart_listadapter;
import com.bellalia.bean.The_weekly_chart_listBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class The_weekly_chart extends Fragment implements
		AdapterView.OnItemClickListener {
	/** 上下拉刷新 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	View view;
	/** listview */
	private ListView mlistviewexpanded;
	/** 刷新适配器 */
	private The_weekly_chart_listadapter adapter;
	/**
	 * Stays true until the first load returns a non-empty list. If that first list is empty, no
	 * adapter is created and the next refresh still takes the create branch.
	 */
	private boolean pullFromStart = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so inflation and the first request happen once
		// per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.home_page2, container, false);
			initView();
			loadList();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// A view can have only one parent, so it is detached from the container it was in before
		// being returned again.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
		mlistviewexpanded.setLayoutAnimation(getListAnim());
		mlistviewexpanded.setOnItemClickListener(this);

		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new PullDownToRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});
	}

	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400);
		set.addAnimation(animation);

		// Each row starts left of its place by half the value at index 1 of the display-size array
		// and slides to its own position.
		animation = new TranslateAnimation(
				-MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 2,
				0, 0, 0);
		animation.setDuration(300);
		set.addAnimation(animation);
		// The delay is a fraction of the set's 400 ms duration, so each row starts 200 ms after
		// the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	/** 商家排行数据加载 */
	private void loadList() {
		Prompt.Loading(getActivity(), "系统数据加载中...");// 加载框
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		final String url = "https://m.shop.example/gqfshop/api/gqf/busbase!getTopShop.action?type=1";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				getActivity(), url) {

			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				JSONObject mjsObject = null;// 外层数据data
				try {
					mjsObject = new JSONObject(jsonData);
					if (mjsObject.getString("status").equals("success")) {
						The_weekly_chart_listBean mthe_weekly_chart_listbean = mapper
								.readValue(jsonData,
										new TypeReference<The_weekly_chart_listBean>() {
										});
						FlowersDataPersistence
								.setMthe_weekly_chart_listbean(mthe_weekly_chart_listbean);
						//更换数据源
						if (mthe_weekly_chart_listbean.getData().getBusbase().size() > 0) {
							// Only a non-empty result reaches here, so the else branch runs only
							// after an adapter exists and normalHandler never finds it null.
							if (pullFromStart) {//首次加载时pullFromStart为true  所以进行的是new操作
								adapter = new The_weekly_chart_listadapter(
										view.getContext());
								mlistviewexpanded.setAdapter(adapter);
								pullFromStart = false;
							} else {//刷新时 pullFromStart为false  通知列表刷新
								// The new bean is already stored in FlowersDataPersistence, so
								// this only asks for the list to be redrawn.
								normalHandler.sendEmptyMessage(0);
							}
						}
					} else {
						// The server's own message is shown for any status other than "success".
						MyApplication.getInstance().Toast(getActivity(),
								mjsObject.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(),
						"数据请求超时，请检查当前网络状况!");
			}
		});
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override    
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShopgoodsActivity.class);
		// Position indexes the last stored bean, so the row and the extras match only while the
		// adapter shows that same list.
		intent.putExtra("name", FlowersDataPersistence.getMthe_weekly_chart_listbean()
				.getData().getBusbase().get(position).getShopName());
		intent.putExtra("user_id", FlowersDataPersistence.getMthe_weekly_chart_listbean()
				.getData().getBusbase().get(position).getId());
		startActivity(intent);
	}

	// 下拉刷新的AsyncTask
	private class PullDownToRefresh extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// No background work is done; the task only brings control back to the UI thread in
			// onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			/** 重新加载数据 */
			loadList();
			super.onPostExecute(result);
		}
	}

	/**
	 * 延时200毫秒后刷新列表
	 */
	@SuppressLint("HandlerLeak")
	Handler normalHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Total time and interval are both 200, so onFinish fires once after 200 ms and onTick
			// does nothing.
			new CountDownTimer(200, 200) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					// Invalidating makes the list rebuild its rows from the adapter instead of
					// keeping the old ones.
					adapter.notifyDataSetInvalidated();
				}

			}.start();

		}
	};
}
