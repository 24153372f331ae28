/*
 * Shows a ranking list of shops with pull-down refresh. The first onCreateView inflates and caches
 * the layout, gives the list an entrance animation and row clicks, and requests the top shops.
 * Each successful reply is stored in FlowersDataPersistence before the list is touched.
 * pullFromStart decides whether a reply creates the adapter or, through normalHandler, invalidates
 * the existing one after a short delay. A pull-down runs an AsyncTask whose onPostExecute calls
 * loadList on the main thread, and row clicks read the shop back from the stored bean.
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
import com.bellalia.adapter.Ranking_listadapter;
import com.bellalia.bean.Super_listBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Super_list extends Fragment implements AdapterView.OnItemClickListener{
	View view;
	private ListView mlistviewexpanded; 
	
	private Ranking_listadapter adapter;//排行榜适配器
	 
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * True until the first non-empty reply creates the adapter. After that, replies only post to
	 * normalHandler, so adapter is never null when the handler's timer fires.
	 */
	private boolean pullFromStart = true; // 标志位,首次加载时创建适配器
	 // 列表刷新
	@SuppressLint("HandlerLeak")
	Handler normalHandler = new Handler() {
			public void handleMessage(Message msg) { 
				// 使用计时器,延时刷新列表
				new CountDownTimer(200, 200) {
					public void onTick(long millisUntilFinished) {

					}
					public void onFinish() {  
						adapter.notifyDataSetInvalidated();
					}
				}.start();
			}
		};
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if(view == null){
				view = inflater.inflate(R.layout.home_page2, container,false); 
				initView();
				loadList();
			}
			// 页签是否存在,加载后为了画面的更换清理掉
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		}
		
		
		private void initView() { 
			mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
		    // The layout animation plays when the list lays out its rows.
		    mlistviewexpanded.setLayoutAnimation(getListAnim());// 设置"动画"
		    mlistviewexpanded.setOnItemClickListener(this);
			// 刷新控件初始化
			mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
			mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);// true是 ios效果  false 安卓效果
			mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() { 
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// A new task each time, since an AsyncTask instance can execute only once.
					new PullDownToRefresh().execute();
				}
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					 
				}
			});
		}
		
		/**
		 * 创建个"动画"
		 */
		private LayoutAnimationController getListAnim() {
			LayoutAnimationController controller = null;
			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(400);
			set.addAnimation(animation);

			// Rows slide in from the left by half of element [1] of getDisplayHightAndWightPx,
			// fading in over 400 ms while moving over 300 ms.
			animation = new TranslateAnimation(-MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 2, 0, 0, 0);
			animation.setDuration(300);
			set.addAnimation(animation);

			// A delay of 0.5 starts each row's animation half an animation duration after the
			// previous row's.
			controller = new LayoutAnimationController(set, 0.5f);// 动画间隔时间
			return controller;
		}
		
		private void loadList() {
			// 加载提示语
			Prompt.Loading(getActivity(), "系统数据加载中...");
			// 请求数据
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			// Params stay empty because the ranking request sends no member id.
			RequestParams params = new RequestParams();
			 
			final String url = "https://m.flowershop.example/gqfshop/api/gqf/busbase!getTopMoneyShop.action";
			client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
				public void onSuccess(String response) { 
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						JSONObject jsonObject = new JSONObject(response);
						
						if (jsonObject.getString("status").equals("success")) { 
							final Super_listBean mSuper_listbean = objectMapper.readValue(response, new TypeReference<Super_listBean>() { });
							// 保存数据
		    	    		FlowersDataPersistence.setMsuper_listbean(mSuper_listbean);
							 
							if (mSuper_listbean.getData().getBusbase().size() > 0) {
								// 判断是否更换新数据
								if (pullFromStart) {
									adapter = new Ranking_listadapter(view.getContext());
									mlistviewexpanded.setAdapter(adapter);
									pullFromStart = false;
								} else {
									normalHandler.sendEmptyMessage(0);
								}
							} else {
								// An empty shop list shows the server's message field as a toast
								// and leaves the list unchanged.
								MyApplication.getInstance().Toast(getActivity(), jsonObject.getString("message"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};

				public void onFailures() {
					 
					// On failure only a toast is shown; the stored bean and the adapter keep the
					// last successful data.
					MyApplication.getInstance().Toast(getActivity(), "数据请求超时，请检查当前网络状况!");
				};
			});
			// 停止刷新
			mPullRefreshScrollView.onRefreshComplete();
		}

		/** 继承AsyncTask实现 下拉刷新*/
		private class PullDownToRefresh extends AsyncTask<Void, Void, String[]> {

			protected String[] doInBackground(Void... params) {
				// No background work is done; the task only routes loadList back onto the main
				// thread through onPostExecute.
				return null;
			}
			protected void onPostExecute(String[] result) {
				loadList();
				super.onPostExecute(result);
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
    	Intent intent = new Intent(getActivity(),ShopgoodsActivity.class);
		// The row position is used directly as the index into the stored busbase list, and that
		// shop's name and id are passed to ShopgoodsActivity.
		intent.putExtra("name", FlowersDataPersistence.getMsuper_listbean().getData().getBusbase().get(position).getName());
		intent.putExtra("user_id", FlowersDataPersistence.getMsuper_listbean().getData().getBusbase().get(position).getId());
	 				
		startActivity(intent);
		}
}
