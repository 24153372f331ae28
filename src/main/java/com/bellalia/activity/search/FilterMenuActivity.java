/*
 * Shows a right-side drawer of filter choices and hands the selection back to the caller through
 * setResult. The isMore extra picks the mode. When it is false, one group is built from the
 * service_filter string array. When it is true, attribute groups are loaded from the server, and
 * each group gets a "none" option with an empty value placed first. The OK button turns the
 * adapter's selection into the "result" string. Back returns RESULT_CANCELED. Both paths close the
 * drawer, and the close callback finishes the activity.
 */
package com.bellalia.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.search.FilterMenuAdapter;
import com.bellalia.bean.AllTypeListBean;
import com.bellalia.bean.home.search.QueryBean;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.LogCatUtil;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条件筛选界面
 * 
 */

public class FilterMenuActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		BaseActivity.IHeadClickListener {
	private ListView mListView;
	private DrawerLayout mDLMenu;
	private DrawerListener drawerListener;
	/**
	 * Set once in onCreate and defaulting to false; it chooses both where the options come from
	 * and how the result string is built.
	 */
	protected boolean isMore;
	private FilterMenuAdapter mAdapter;
	/**
	 * Index i holds a group title, and index i of mMenuValue holds that group's options; both are
	 * filled only in server mode.
	 */
	private List<String> mMenuKey;
	private List<List<AllTypeListBean.ChildrenListBean>> mMenuValue;
	/**
	 * Label of the empty-valued option put at the top of every server group.
	 */
	private String mNone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_menu);
		// Must be read before initView, which branches on it.
		isMore = getIntent().getBooleanExtra("isMore", false);
		mNone = getResources().getString(R.string.none_two);
		initView();
	}

	@Override
	protected int setTranslucentBar() {
		return R.color.transparent;
	}

	private void initView() {
		mDLMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
		// 修改顶部状态栏样式
		mRLHead.setBackgroundResource(R.color.bg_F2F2F2);
		// The right header text serves as the OK button; its clicks reach headClick with the id
		// rght_view.
		mTVRight.setVisibility(View.VISIBLE);
		mTVRight.setText(R.string.ok);
		mTVRight.setTextColor(getResources().getColor(R.color.home_view_bg));
		setHeadClickListener(this);
		mListView = (ListView) findViewById(R.id.filter_menu_lv);
		CheckBox free = (CheckBox) findViewById(R.id.filter_menu_cb_send);
		if (!isMore) {
			findViewById(R.id.filter_menu_line).setVisibility(View.VISIBLE);
			free.setVisibility(View.GONE);
			free.setOnCheckedChangeListener(this);
			List<String> key = new ArrayList<String>();
			key.add(getResources().getString(R.string.service_keep));
			// Each string in service_filter becomes one option that has only a name; all of them
			// form a single group titled service_keep.
			String[] value = getResources().getStringArray(R.array.service_filter);
			List<List<AllTypeListBean.ChildrenListBean>> data = new ArrayList<List<AllTypeListBean.ChildrenListBean>>();
			List<AllTypeListBean.ChildrenListBean> temp = new ArrayList<AllTypeListBean.ChildrenListBean>();
			for (int i = 0; i < value.length; i++) {
				AllTypeListBean.ChildrenListBean clb = new AllTypeListBean.ChildrenListBean();
				clb.setName(value[i]);
				temp.add(clb);
			}
			data.add(temp);
			mAdapter = new FilterMenuAdapter(this, key, data);
			mListView.setAdapter(mAdapter);
			
		} else {
			free.setVisibility(View.GONE);
			findViewById(R.id.filter_menu_line)
					.setVisibility(View.GONE);
			// In this mode the adapter exists only after the response arrives; until then mAdapter
			// is null and OK does nothing.
			ShopAtrrList();
		}
		drawerListener = new DrawerListener(this, mDLMenu, R.drawable.ic_launcher, R.string.main_material,
				R.string.main_home);
		mDLMenu.setDrawerListener(drawerListener);
		// The drawer opens at once, because the screen is nothing but this drawer.
		mDLMenu.openDrawer(Gravity.END);
	}

	/**
	 * 获取系统属性列表
	 */
	private void ShopAtrrList() {

		// 检查手机是否联网，如果没有则提示
		if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
			// Without a network no request is sent and no adapter is set, so OK keeps returning
			// false.
			MyApplication.getInstance().Toast(this, "请检查网络");
		} else {
			Prompt.Loading(FilterMenuActivity.this, "系统数据加载中...");
			AsyncHttpClient client = new AsyncHttpClient();
			// Server requests give up after 30 seconds.
			client.setTimeout(1000 * 30);
			RequestParams params = new RequestParams();
			client.post("https://m.flowershop.example/shop/api/shopper/shopper!shopAtrrList.action", params,
					new Filowers_false_JsonHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonData) {
							try {
								// A null head skips the whole response.
								JSONObject head = FilterMenuActivity.this.parserResultHead(jsonData);
								if (head != null) {
									// A missing key throws JSONException, which is caught below
									// and only logged.
									String data = head.getString("allTypeList");
									List<AllTypeListBean> mAllType = new Gson().fromJson(data,
											new TypeToken<ArrayList<AllTypeListBean>>() {
											}.getType());
									if (mAllType != null && mAllType.size() > 0) {
										mMenuKey = new ArrayList<String>();
										mMenuValue = new ArrayList<List<AllTypeListBean.ChildrenListBean>>();
										for (int i = 0; i < mAllType.size(); i++) {
											AllTypeListBean temp = mAllType.get(i);
											mMenuKey.add(temp.getParentName());
											List<AllTypeListBean.ChildrenListBean> value = temp.getChildrenList();
											// Prepends the "none" option, so children [A, B]
											// become [none, A, B]; a null children list throws
											// NullPointerException, which is caught below.
											value.add(0, new AllTypeListBean.ChildrenListBean(mNone, ""));
											mMenuValue.add(value);
										}

										mAdapter = new FilterMenuAdapter(FilterMenuActivity.this, mMenuKey, mMenuValue);
										mListView.setAdapter(mAdapter);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailures() {
							Prompt.Loading(FilterMenuActivity.this, "请求数据超时,请检查当期网络状况!");

						}
					});
		}

	}

	class DrawerListener extends ActionBarDrawerToggle {

		public DrawerListener(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
				int openDrawerContentDescRes, int closeDrawerContentDescRes) {
			super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			super.onDrawerOpened(drawerView);
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			super.onDrawerClosed(drawerView);
			// Closing the drawer by any means ends the screen, and the zero transitions remove the
			// exit animation.
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected String setTakingData() {
		return "筛选菜单";
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.filter_menu_cb_send:
			LogCatUtil.E(this, "点击了免费配送");
			break;
		}
	}

	@Override
	public boolean headClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			// closeDrawer animates, so setResult runs before onDrawerClosed calls finish and still
			// reaches the caller.
			mDLMenu.closeDrawer(Gravity.END);
			setResult(RESULT_CANCELED );
			return true;

		case R.id.rght_view:
			// Returns false while no options are loaded, and the drawer stays open.
			if (mAdapter == null) {
				return false;
			}
			StringBuffer sb = new StringBuffer();
			Collection<QueryBean> result = mAdapter.getSelected();
			if (result != null && result.size()>0) {
				if (!isMore) {
					// In local mode only the first selected entry is used.
					QueryBean qb = result.toArray(new QueryBean[result.size()])[0];
					if(qb != null && !TextUtils.isEmpty(qb.getValues())){
						String[] value = getResources().getStringArray(R.array.service_filter);
						// Works by position: a selected label equal to service_filter[j] appends
						// temp[j], so the two arrays must stay in the same order, and choosing the
						// first option yields an empty string.
						String[] temp = new String[] { "", "超时赔付", "payinvoice", "new_shop", "flowerskeep" };
						for (int j = 0; j < value.length; j++) {
							if (value[j].equals(qb.getValues())) {
								sb.append(temp[j]);
							}
						}
					}
				}else{
					// In server mode the whole selection is sent as a JSON array of QueryBean,
					// which SearchResultActivity passes on as attrJson.
					sb.append(new Gson().toJson(result));
				}
			}
			LogCatUtil.E(TAG, "========>" + sb.toString());
			mDLMenu.closeDrawer(Gravity.END);
			// An empty selection still returns RESULT_OK, with an empty result string.
			setResult(RESULT_OK, new Intent().putExtra("result", sb.toString()));
			return true;
		}
		return false;
	}
}
