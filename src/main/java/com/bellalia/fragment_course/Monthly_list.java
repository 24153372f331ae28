/*
 * Shows a ranking list of shops from the getTopShop endpoint with type=2. Tapping a row opens
 * ShopgoodsActivity for that shop. loadList stores each parsed response in FlowersDataPersistence
 * and, on the first non-empty result, creates Monthly_listadapter once. Later results instead send
 * a message to normalHandler, which invalidates the adapter after 200 ms. A pull-down runs
 * PullDownToRefresh, which simply calls loadList again on the main thread. Every outcome ends by
 * completing the pull-to-refresh gesture. onItemClick reads the tapped shop from the same stored
 * data by position.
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
import com.bellalia.adapter.Monthly_listadapter;
import com.bellalia.bean.Monthly_listBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 月销量榜页面
 * 
 */
public class Monthly_list extends Fragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Cached so that onCreateView inflates and loads only once per fragment instance.
	 */
	View view;

	private PullToRefreshScrollView mPullRefreshScrollView;

	private ListView mlistviewexpanded;

	/**
	 * Stays null until the first successful non-empty load. normalHandler calls it, so a handler
	 * message is only sent after it exists.
	 */
	private Monthly_listadapter adapter;
	/**
	 * 第一次加载
	 */
	private boolean pullFromStart = true;
	/**
	 * Created with the fragment, so its messages arrive on the main thread. Every message starts
	 * its own one-shot 200 ms timer.
	 */
	@SuppressLint("HandlerLeak")
	Handler normalHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both the duration and the interval are 200 ms and onTick is empty, so the timer only
			// schedules onFinish once, 200 ms later.
			CountDownTimer timer = new CountDownTimer(200, 200) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// Invalidating makes the list redraw its rows from the refreshed data instead
					// of reusing the current ones.
					adapter.notifyDataSetInvalidated();
				}
			};
			timer.start();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			// Inflates against the container for layout params but does not attach. The framework
			// attaches the returned view.
			view = inflater.inflate(R.layout.home_page2, container, false);
			initView();
			loadList();
		}
		// Detaches the cached view from an earlier parent so returning it again does not throw.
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
		mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
		// 动画
		mlistviewexpanded.setLayoutAnimation(getListAnim());
		// The fragment itself handles item clicks; see onItemClick below.
		mlistviewexpanded.setOnItemClickListener(this);
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		// 去掉下拉弹簧效果
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
		// OnRefreshListener2 separates the two directions. Only pull-down reloads, and pull-up
		// does nothing.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A new task is needed for each pull, because an AsyncTask instance can
						// run only once.
						new PullDownToRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
                      
					}

				});

	}

	/**
	 * Builds the entry animation: each row fades in over 400 ms while sliding in from the left
	 * over 300 ms. The slide starts at minus half of element [1] of getDisplayHightAndWightPx(),
	 * so a value of 1080 starts it at x = -540. The set lasts 400 ms, the length of its longest
	 * child, so the 0.5 delay starts each row 200 ms after the one before it.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400);
		set.addAnimation(animation);

		animation = new TranslateAnimation(-MyApplication.getInstance()
				.getDisplayHightAndWightPx()[1] / 2, 0.0f, 0.0f, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);

		return controller;

	}
	
	
	/**
	 * 列表模式数据查询 （上拉下拉）
	 * 
	 */
	private void loadList() {
		// Shows a loading indicator before posting.
		Prompt.Loading(getActivity(), "系统数据加载中...");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10000);
		RequestParams params = new RequestParams();
		// The filter is carried in the URL query, so the posted params are empty.
		final String url = "https://m.flowershop.example/gqfshop/api/gqf/busbase!getTopShop.action?type=2";
		httpClient.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(),url ) {
					@Override
					public void onSuccess(String jsonData) {
						Monthly_listBean mmonthly_listbean = null;
						try {
							JSONObject object = new JSONObject(jsonData);
							if (object.getString("status").equals("success")) {
								ObjectMapper mapper = new ObjectMapper();
								mmonthly_listbean =mapper
												.readValue(					
														jsonData,
														new TypeReference<Monthly_listBean>() {
														});
								
								// Stored before the emptiness check, so even an empty result
								// replaces the data that onItemClick reads.
								FlowersDataPersistence.setMmonthly_listbean(mmonthly_listbean);   //店铺列表数据本地化
								
								// An empty list changes nothing on screen, and the rows already
								// shown stay.
								if(mmonthly_listbean.getData().getBusbase().size()>0){
											
								// On the first non-empty load the adapter is created and the flag
								// is cleared. Later loads, such as pull-downs, go through
								// normalHandler instead.
								if (pullFromStart) {
									adapter = new Monthly_listadapter(view.getContext());
									mlistviewexpanded.setAdapter(adapter);
									pullFromStart = false;
								} else {
									normalHandler.sendEmptyMessage(0);
								}

								}
							} else {
								// Shows the server's "message" text. If that key is missing,
								// getString throws and the catch below handles it.
								MyApplication.getInstance().Toast(getActivity(),
										object.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try/catch, so the refresh gesture ends even when parsing
						// fails.
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
				   public void onFailures() {
					   MyApplication.getInstance().Toast(getActivity(), "数据请求超时，请检查当前网络状况!");
					   mPullRefreshScrollView.onRefreshComplete();
			     	}

					@Override
					protected void parseOnFailure() {
						// A parse failure reported by FlowersJsonHttpResponseHandler also ends the
						// refresh gesture.
						mPullRefreshScrollView.onRefreshComplete();
					}

				});
	}
	
	/**
	 * 下拉
	 * 
	 * 
	 */
	private class PullDownToRefresh extends
			AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			
			// No background work is done here; the task only serves to run loadList later on the
			// main thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the main thread, so loadList can touch views here.
			loadList();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ShopgoodsActivity.class);
		// The position indexes the busbase list last stored by loadList, and the shop name and id
		// are passed as "name" and "user_id".
		intent.putExtra("name", FlowersDataPersistence.getMmonthly_listbean().getData().getBusbase().get(position).getShopName());
		intent.putExtra("user_id", FlowersDataPersistence.getMmonthly_listbean().getData().getBusbase().get(position).getId());
		startActivity(intent);
	}

}
