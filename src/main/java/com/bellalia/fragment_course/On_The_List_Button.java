/*
 * Shows a ranked list of shops fetched from the server and opens a shop's goods screen when a row
 * is tapped. onCreateView wires the layout once, then loadList posts the request. A successful
 * response is parsed into On_The_listBean and kept in FlowersDataPersistence, and onItemClick
 * later reads it by row position. The first non-empty response installs a new adapter; later ones,
 * from pull-down refresh through PullDownToRefresh, only invalidate that adapter after a short
 * timer in normalHandler.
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
import com.bellalia.adapter.On_The_listadapter;
import com.bellalia.bean.On_The_listBean;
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
 * 
 *TOP店铺排行列表
 */

public class On_The_List_Button extends Fragment implements AdapterView.OnItemClickListener{
	
	private ListView mlistviewexpanded;
	View  view;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private On_The_listadapter adapter;
	/**
	 * True until the first non-empty response has installed the adapter; after that it stays
	 * false, so every later response only invalidates the existing adapter.
	 */
	private boolean pullFromStart=true;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The inflated view is kept in a field, so inflating, wiring and the first load happen
		 // once per fragment instance; later calls reuse it without reloading.
		 if(view==null){

		 view = inflater.inflate(R.layout.home_page2,container, false);
		 initView();
		 loadList();
		 }
		 // 缓存的view需要判断是否已经被加过parent，

		 // 如果有parent需要从parent删除

		 // 要不然会发生这个view已经有parent的错误。
		 ViewGroup parent = (ViewGroup) view.getParent();
		 if (parent != null) {
		 parent.removeView(view);
		 }

		 return view;
	}
	
	 /**
	  * 
	  * 获取id及实例化
	  * **/
	 private void initView(){
		 mlistviewexpanded= (ListView) view.findViewById(R.id.mlistviewexpanded);
		 mlistviewexpanded.setLayoutAnimation(getListAnim());
		 mlistviewexpanded.setOnItemClickListener(this);
			mPullRefreshScrollView = (PullToRefreshScrollView) view
					.findViewById(R.id.pull_refresh_scrollview);
			mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
			mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				}
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					 new PullDownToRefresh().execute();
				 }
			});
	 }
	 
	 /**
	  * Has no background work: doInBackground returns null, so the task only hands control to
	  * onPostExecute on the main thread, where loadList may touch views.
	  */
	 private class PullDownToRefresh extends AsyncTask<Void, Void, String[]> {

			@Override
			protected String[] doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				// 开启线程去获取网络数据并解析
				loadList();
				super.onPostExecute(result);
			}
			
	 }
	 private LayoutAnimationController getListAnim() {

			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(400);
			set.addAnimation(animation);
			// Each row slides in from the left, starting half of the value at index 1 of
			// getDisplayHightAndWightPx away, over 300 ms while it fades in over 400 ms.
			animation = new TranslateAnimation(-MyApplication.getInstance().getDisplayHightAndWightPx()[1]/2, 0.0f, 0.0f, 0.0f);
			animation.setDuration(300);
			set.addAnimation(animation);
			// A set lasts as long as its longest child, here 400 ms, so the 0.5 delay staggers
			// rows by 200 ms: row 3 starts 600 ms after row 0.
			LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
			return controller;
		}
	 /**
	  * 
	  * 数据请求在将数据放置在集合中
	  * **/
	 private void loadList(){
		 	Prompt.Loading(getActivity(), "系统数据加载中...");
		    AsyncHttpClient client = new AsyncHttpClient();
		    client.setTimeout(10000);
		    RequestParams params = new RequestParams();
		    final String url = "https://m.flowers.example/gqfshop/api/gqf/busbase!getTopShop.action?type=0";
		    client.post(url,params,new FlowersJsonHttpResponseHandler(getActivity(),url){
		    	@Override
		    	public void onSuccess(String jsonData) {
		    		
		    		ObjectMapper mapper = new ObjectMapper();
		    		try {
		    			JSONObject object=new JSONObject(jsonData);
		    			// Any status other than success shows the server's message; a parse
		    			// failure below is only printed, and the list stays as it was.
		    			if(object.getString("status").equals("success")){
		    				On_The_listBean bean=mapper.readValue(jsonData, new TypeReference<On_The_listBean>() {
		    					
							});
		    				FlowersDataPersistence.setMon_the_listbean(bean);
		    				// An empty busbase list changes nothing on screen and leaves
		    				// pullFromStart as it is, although the bean was already stored.
		    				if(bean.getData().getBusbase().size()>0){
		    					if(pullFromStart){
		    						adapter=new On_The_listadapter(view.getContext());
		    						mlistviewexpanded.setAdapter(adapter);
		    						pullFromStart=false;
		    					}else{
		    						// Later responses are not handed to the adapter here; it is
		    						// only invalidated after the delay in normalHandler.
		    						normalHandler.sendEmptyMessage(0x00);
		    					}
		    				}
		    				
		    			}else {
		    				MyApplication.getInstance().Toast(getActivity(), object.getString("message"));
		    			}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	}
		    	
		    	@Override
		    	public void onFailures() {
		    		MyApplication.getInstance().Toast(getActivity(), "数据请求超时，请检查当前网络状况!");
		    	}
		    });
		    mPullRefreshScrollView.onRefreshComplete();
	 }
	 /**
	  * Created with the fragment on the main thread, so handleMessage runs there, and the message
	  * code is ignored. The CountDownTimer, with equal 200 ms duration and interval, calls
	  * onFinish about 200 ms later, which invalidates the adapter installed by the first response.
	  */
	 @SuppressLint("HandlerLeak")
	Handler normalHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			new CountDownTimer(200,200) {
				
				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {
					adapter.notifyDataSetInvalidated();
				}
			}.start();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent=new Intent(getActivity(),ShopgoodsActivity.class);
		// position indexes busbase in the stored response directly, so rows must map one-to-one to
		// that list; the shop name and id travel as the extras name and user_id.
		intent.putExtra("name", FlowersDataPersistence.getMon_the_listbean().getData().getBusbase().get(position).getShopName());
		intent.putExtra("user_id", FlowersDataPersistence.getMon_the_listbean().getData().getBusbase().get(position).getId());
		startActivity(intent);
		
	}
	

}
