/*
 * Shows a paged grid of goods for the sign passed in the "arg" argument and the site stored under
 * site_id, loading twenty per page and appending the next page when the user pulls up at the end
 * of the scroll view. The first non-empty page creates the adapter. Later pages are added to the
 * same list, and normalHandler invalidates the adapter 200 ms later. Tapping an item opens product
 * details for the goods at that list position.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.Viewpagecommodityadapter;
import com.bellalia.bean.PageGoodsBean;
import com.bellalia.bean.ViewpageCommodityBean;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.handmark.pulltorefresh.library.PagePullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemFragment extends Fragment {
	PagePullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private GridView grid_view;
	private Viewpagecommodityadapter madapter;
	private List<PageGoodsBean> listItems = new ArrayList<PageGoodsBean>();
	/**
	 * Page to request next. It advances only after a non-empty page, so an empty or failed page is
	 * requested again on the next pull.
	 */
	private int pageNumber = 1;
	/**
	 * True until the first non-empty page has built the adapter; after that, pages only refresh
	 * it.
	 */
	private boolean Defaultload = true;
	private SharedPreferences Loginid;
	private String sign;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取Fragment布局
		View contextView = inflater
				.inflate(R.layout.fragment_item, container, false);
		Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
		grid_view = (GridView) contextView.findViewById(R.id.grid_view);
		grid_view.setOnItemClickListener(new GridView_ItemClickListener());
		sign = getArguments().getString("arg");

		// Every view creation starts over from page one, with an empty list and a new adapter,
		// since the fragment instance can keep its fields while its view is rebuilt.
		Defaultload = true;
		listItems.clear();
		mPullRefreshScrollView = (PagePullToRefreshScrollView) contextView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// PullUpToRefresh does no background work; it only calls PullRefresh from
				// onPostExecute on the main thread.
				new PullUpToRefresh().execute();
			}
		});
		pageNumber = 1;
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		PullRefresh();
		return contextView;
	}

	/**
	 * Requests page pageNumber for the stored site and sign, sending an empty site_id if none is
	 * stored. On success the goods are copied field by field into listItems, and both success and
	 * failure end the pull animation.
	 */
	private void PullRefresh() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("pager.pageNumber", pageNumber);
		params.put("pager.pageSize", "20");
		params.put("area_id",  Loginid.getString("site_id", ""));
		params.put("sign", sign);
		client.post("https://flowershop.example/shop/api/store/goods!list.action", params,new Filowers_false_JsonHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						ViewpageCommodityBean bean = mapper.readValue(jsonData, new TypeReference<ViewpageCommodityBean>() {
                        });
						if (bean.getData().getGoods() .size() > 0) {
                            for (int i = 0; i < bean.getData().getGoods().size(); i++) {
                                PageGoodsBean commbean = new PageGoodsBean();
                                commbean.setBusbaseId(bean.getData().getGoods().get(i).getBusbaseId());
                                commbean.setGoodsId(bean.getData().getGoods().get(i).getGoodsId());
                                commbean.setImge(bean.getData().getGoods().get(i).getImge());
                                commbean.setName(bean.getData().getGoods().get(i).getName());
                                commbean.setPrice(bean.getData().getGoods().get(i).getPrice());
                                commbean.setSign(bean.getData().getGoods().get(i).getSign());
                                listItems.add(commbean);
                            }
                            pageNumber ++;
                            if (Defaultload) {
                                Defaultload = false;
                                madapter = new Viewpagecommodityadapter(getActivity(), listItems);
                                grid_view.setAdapter(madapter);
                            } else {
                                normalHandler.sendEmptyMessage(0);
                            }
						} else {
							// An empty page marks the end of the list, and pageNumber stays where
							// it is.
							MyApplication.getInstance().Toast(getActivity(),
									"没有更多的数据啦！");
						}
					} else {
						MyApplication.getInstance().Toast(getActivity(),
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The pull ends only when its page has come, so a second pull cannot ask for the
				// same pageNumber while the first is under way.
				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(),"数据请求超时,请检查您的当前网络!");
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}
	

  /**
   * The clicked position indexes listItems directly, so it relies on the grid showing the list in
   * order; act_source is always "1" from this screen.
   */
  class GridView_ItemClickListener implements AdapterView.OnItemClickListener {
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position,
			  long id) {
		  Intent intent = new Intent(getActivity(),
		  Product_detailsActivity.class);
		  intent.putExtra("id", listItems.get(position).getGoodsId());
		  intent.putExtra("busbaseId", listItems.get(position).getBusbaseId());
		  intent.putExtra("sign", listItems.get(position).getSign());
		  intent.putExtra("act_source", "1");
		  startActivity(intent);
	  }
  }
	

	/**
	 * Waits 200 ms before invalidating, so the appended items reach the grid a moment after the
	 * page has been added to listItems.
	 */
	@SuppressLint("HandlerLeak")
	Handler normalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new CountDownTimer(200, 200) {
				public void onTick(long millisUntilFinished) {
					
				}

				public void onFinish() {
					madapter.notifyDataSetInvalidated();
				}
			}.start();
		}
	};

	private class PullUpToRefresh extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			PullRefresh();
			super.onPostExecute(result);
		}
	}

}
