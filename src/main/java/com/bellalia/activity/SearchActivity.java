/*
 * Search screen. Submitting a query saves it to a history set and opens SearchResultActivity.
 * Tapping a history entry or a hot keyword opens the same screen, while a recommended product
 * opens its detail page. History is a TreeSet copied to and from the "id" preferences under
 * hot_history_key, so entries are unique and sorted. Hot keywords and recommendations are fetched
 * once in onCreate and bound to their grids when responses arrive, while the history list is bound
 * or refreshed in onResume.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.search.SearchResultActivity;
import com.bellalia.adapter.search.GuessLoveAdapter;
import com.bellalia.adapter.search.HistorySearchAdapter;
import com.bellalia.adapter.search.HotSearchAdapter;
import com.bellalia.bean.home.search.GuessLoveBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private TextView drawer;
	private TextView monthCalendarView;
	private TextView weekCalendarView;
	private GridView mGVHotSearch;// 热门搜索建议
	private GridView mGVRecommendLove;// 猜你喜欢
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	private EditText mSearchInput;
	private ListView mlistview;
	private List<String> mHotSearchData;// 热门搜索
	/**
	 * Key of the history string set inside the "id" preferences file that also holds login data.
	 */
	private static final String CONFIG_KEY = "hot_history_key";
	private HistorySearchAdapter mHistoryAdapter = null;
	/**
	 * Null until a stored set exists or a first query is saved; being a TreeSet, repeats collapse
	 * and entries stay sorted.
	 */
	private Set<String> mHistoryValue;
	private TextView mTVClearHistory;
	private boolean booldrawer = true;
	private boolean goods_commodity = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		findViewById(R.id.back).setOnClickListener(this);
		// 搜索框
		mSearchInput = (EditText) findViewById(R.id.ssearch_input);
		drawer = (TextView) findViewById(R.id.drawer);
		drawer.setOnClickListener(this);
		mlistview = (ListView) findViewById(R.id.mlistview);
		mlistview.setOnItemClickListener(new HistoryItemListener());
		mTVClearHistory = (TextView) findViewById(R.id.search_tv_clear_history);
		mTVClearHistory.setOnClickListener(this);
		mGVHotSearch = (GridView) findViewById(R.id.gv_hot_search_id);
		mGVHotSearch.setOnItemClickListener(new HotQueryItemListener());
		mGVRecommendLove = (GridView) findViewById(R.id.gv_recommend_love_id);
		mGVRecommendLove.setOnItemClickListener(new RecommendItemListener());
		mShared = getSharedPreferences("id", Context.MODE_PRIVATE);
		mEditor = mShared.edit();
		Set<String> saved = mShared.getStringSet(CONFIG_KEY, null);
		// The stored set is copied into a new TreeSet, so later add and clear calls change only
		// this copy, which is written back explicitly.
		mHistoryValue = saved == null ? null : new TreeSet<String>(saved);
		getHotSearch();
		getRecommendLove();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An existing adapter is refreshed because a search from this screen adds an entry before
		// leaving; a new adapter is only created once history is non-empty.
		if (mHistoryAdapter != null) {
			mHistoryAdapter.refresh(mHistoryValue
					.toArray(new String[mHistoryValue.size()]));
		} else {// 还没有的时候
			if (mHistoryValue != null && mHistoryValue.size() > 0) {
				mHistoryAdapter = new HistorySearchAdapter(this,
						mHistoryValue.toArray(new String[mHistoryValue.size()]));
				mlistview.setAdapter(mHistoryAdapter);
			}
		}

	}

	/**
	 * 热门搜索
	 */
	private void getHotSearch() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 10);
		RequestParams params = new RequestParams();
		final String url = "https://m.flowers.example/shop/api/shopper/shopper!searchKeys.action";
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onFailures() {
				super.onFailures();
			}

			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				JSONObject ob;
				try {
					// keyList holds a JSON array of strings parsed by Gson; a null from
					// parserResultHead leaves mHotSearchData unchanged, so the grid binds only if
					// a list exists.
					ob = parserResultHead(jsonData);
					if (ob != null) {
						mHotSearchData = new Gson().fromJson(
								ob.getString("keyList"),
								new TypeToken<List<String>>() {
								}.getType());
					}
					if (mHotSearchData != null) {
						mGVHotSearch.setAdapter(new HotSearchAdapter(
								SearchActivity.this, mHotSearchData
										.toArray(new String[mHotSearchData
												.size()]

										)));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 猜你喜欢
	 */
	private void getRecommendLove() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 10);
		RequestParams params = new RequestParams();
		// busbase_id is read from the sid string resource.
		params.put("busbase_id", getResources().getString(R.string.sid));
		final String url = "https://m.flowers.example/shop/api/store/goods!getBestList.action";
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onFailures() {
				super.onFailures();
			}

			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				JSONObject ob;
				try {
					ob = parserResultHead(jsonData);
					if (ob != null) {
						List<GuessLoveBean> bean = new Gson().fromJson(
								ob.getString("goods"),
								new TypeToken<List<GuessLoveBean>>() {
								}.getType());
						// A null from parserResultHead leaves the recommendation grid without an
						// adapter.
						mGVRecommendLove.setAdapter(new GuessLoveAdapter(
								SearchActivity.this, bean));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 点击搜索
		case R.id.drawer:
			String temp = mSearchInput.getText().toString();
			// Empty input does nothing. Otherwise the query is added (a repeat leaves the set as
			// it was), saved, the box is cleared and the result screen opened.
			if (!TextUtils.isEmpty(temp)) {
				// 保存输入的内容
				if (mHistoryValue == null) {
					mHistoryValue = new TreeSet<String>();
				}
				mHistoryValue.add(temp);
				// A fresh TreeSet is stored each time, so preferences get a set object separate
				// from the one kept in the field.
				mEditor.putStringSet(CONFIG_KEY, new TreeSet<String>(mHistoryValue)).commit();// 可序列化到文件当中
				mSearchInput.setText("");
				startActivity(new Intent(this, SearchResultActivity.class)
						.putExtra("search", temp));
			}
			break;
		// 清楚历史纪录操作
		case R.id.search_tv_clear_history:
			// The field set is emptied rather than nulled; putting null removes the stored key,
			// and the adapter is refreshed with null.
			if (mHistoryValue != null) {
				mHistoryValue.clear();
				mEditor.putStringSet(CONFIG_KEY, null).commit();
				if (mHistoryAdapter != null) {
					//刷新一下
					mHistoryAdapter.refresh(null);
				}
			}
			break;
		default:
			break;
		}

	}

	// 搜索历史点击事件
	class HistoryItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked history string is passed as the "search" extra; blank entries are
			// ignored.
			String temp = (String) parent.getItemAtPosition(position);
			if (!TextUtils.isEmpty(temp)) {
				startActivity(new Intent(SearchActivity.this,
						SearchResultActivity.class).putExtra("search", temp));
			}

		}
	}

	// 热门搜索点击事件
	class HotQueryItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String temp = (String) parent.getItemAtPosition(position);
			if (!TextUtils.isEmpty(temp)) {
				startActivity(new Intent(SearchActivity.this,
						SearchResultActivity.class).putExtra("search", temp));
			}
		}
	}

	// 推荐点击事件
	class RecommendItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the grid's adapter; its goods id goes to Product_detailsActivity
			// with act_source "1".
			GuessLoveBean gtb = (GuessLoveBean) parent.getAdapter().getItem(
					position);
			if (gtb != null) {
				Intent intent = new Intent(SearchActivity.this,
						Product_detailsActivity.class);
				intent.putExtra("id", gtb.getGoods_Id());
				intent.putExtra("act_source", "1");
				startActivity(intent);
			}
		}
	}

}
