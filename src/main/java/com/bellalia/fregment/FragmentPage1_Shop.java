/*
 * Shows shops near the device, fetched from a server with the stored location and the current sort
 * and filter choices. The view is built and first loaded only once per fragment instance, either
 * at once from a location already kept in MyApplication or after an AMap location fix arrives.
 * Sort tabs, a sort popup and a filter activity all change the shared fields sortby, filter,
 * mIsBest and mIsSleep, then call Florist, which sends them to the server and replaces the list
 * adapter. Controlcolor redraws the tab label colours from that same state.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.search.FilterMenuActivity;
import com.bellalia.adapter.Shopadapter;
import com.bellalia.adapter.Sortadapter;
import com.bellalia.bean.NearbyBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.LogCatUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a Runnable, run only reacts when no fix has been received: it stops location and offers a
 * retry dialog.
 */
public class FragmentPage1_Shop extends Fragment implements Runnable,
View.OnClickListener {
	View view;
	private ListView mlistview;
	private AMapLocation aMapLocation;
	private LinearLayout shopadaptation;
	private LinearLayout search02, search_edit;
	private ListView mSortlistView;
	private View popView;
	private PopupWindow popWindow;
	private TextView sortone_textview, sorttwo_textview, sortthere_textview;
	/**
	 * True means the next tap on sort02 opens the popup. False means the popup is open or a toggle
	 * tab was just used, and it forces Controlcolor to grey the second and third labels.
	 */
	private boolean sortboolean = true;
	/**
	 * Chooses which item list the popup click reads; onClick sets it to 2 before opening the
	 * popup.
	 */
	private int AUDITION_CHOOSE = 0;
	/**
	 * Element [1] of the display size array; the popup is a third of it wide.
	 */
	private int width;
	private TextView mTVSleep;

	/**
	 * mIsBest and mIsSleep are toggles that exclude each other: toggling one clears the other, and
	 * resetQuery clears both.
	 */
	private boolean mIsBest;
	private boolean mIsSleep;
	// 按排序方式 排序
	private String sortby;
	// 按排序方式 筛选
	private String filter;

	/**
	 * Each map holds an "ItemText" label plus either a "sortby" or a "filter" key read on item
	 * click.
	 */
	ArrayList<HashMap<String, Object>> lstImageItem_sortone = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lstImageItem_sorttwo = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lstImageItem_sortthere = new ArrayList<HashMap<String, Object>>();

	/**
	 * Non-null only while a location request is live; stopLocation nulls it.
	 */
	private LocationManagerProxy aMapLocManager = null;

	/**
	 * False while the first-run guide dialog is up, so Florist shows no loading prompt over it;
	 * restored when the dialog is dismissed.
	 */
	private boolean isProgress = true;

	private Handler handler = new Handler();

	/* 接收定位位置 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a "home_shop" broadcast, shows the search bar and reloads with the current sortby
			// and filter.
			search02.setVisibility(View.VISIBLE);
			Florist();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The inflated view is cached, so setup, the guide dialog and the first load run once per
		// instance; later calls reuse it.
		if (view == null) {
			view = inflater.inflate(R.layout.fragmentpage1_shop, container,
					false);
			width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			initView();
			SharedPreferences Loginid = getActivity().getSharedPreferences(
					"id", Context.MODE_PRIVATE);
			// The "showLocationHit" flag in the "id" preferences makes the guide show on first run
			// only.
			if (!Loginid.getBoolean("showLocationHit", false)) {
				isProgress = false;
				Loginid.edit().putBoolean("showLocationHit", true).commit();
				shop_dialog();
			}
			// With no stored location a fix is requested and the listener later calls Florist;
			// otherwise the list loads at once.
			if (TextUtils.isEmpty(MyApplication.getInstance().getLocation())) {
				startLocation();
			} else {
				Florist();
			}

		}
		// 每个视图注册一次, onDestroyView注销
		IntentFilter filter = new IntentFilter("home_shop");
		// Registered on every onCreateView and paired with the unregister in onDestroyView.
		getActivity().registerReceiver(broadcastReceiver, filter);
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(broadcastReceiver);
		// 未等到定位结果就离开: 停止定位
		stopLocation();
		super.onDestroyView();
	}

	private AlertDialog dlg;

	private void shop_dialog() {
		dlg = new AlertDialog.Builder(getActivity()).create();
		// The content layout is set after show(), so the default layout installed on the first
		// show does not replace it.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isProgress = true;
			}
		});
		Window window = dlg.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		window.setContentView(R.layout.guide_dialog);
		// Tapping the hint area goes to onClick, which dismisses the dialog; a tap outside also
		// dismisses it, and both paths restore isProgress.
		window.findViewById(R.id.location_hint_ll).setOnClickListener(this);
	}

	private void initView() {
		mlistview = (ListView) view.findViewById(R.id.mlistview);
		ImageView shop_advert_img = (ImageView) view
				.findViewById(R.id.shop_advert_img);
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) shop_advert_img
				.getLayoutParams();
		// The banner height is a third of display dimension [1].
		lps.height = MyApplication.getInstance()
				.getDisplayHightAndWightPx()[1] / 3;
		// Every cached content item of type "onehour" loads into the same image view, so the last
		// match is what stays shown; a null bean skips the banner.
		if (FlowersDataPersistence.getMtvbean() != null) {
			for (int i = 0; i < FlowersDataPersistence.getMtvbean().getData()
					.getContent().size(); i++) {
				if (FlowersDataPersistence.getMtvbean().getData().getContent()
						.get(i).getType().equals("onehour")) {
					ImageDisplay
							.getSingleton()
							.ImageLoader(
									shop_advert_img,
									FlowersDataPersistence.getMtvbean()
											.getData().getContent().get(i)
											.getImgpath(), false);
				}
			}
		}

		shopadaptation = (LinearLayout) view.findViewById(R.id.shopadaptation);
		search02 = (LinearLayout) view.findViewById(R.id.search02);
		search_edit = (LinearLayout) view.findViewById(R.id.search_edit);
		sortone_textview = (TextView) view.findViewById(R.id.sortone_textview);
		sortone_textview.setOnClickListener(this);
		sorttwo_textview = (TextView) view.findViewById(R.id.sorttwo_textview);
		sortthere_textview = (TextView) view
				.findViewById(R.id.sortthere_textview);
		RelativeLayout sort01 = (RelativeLayout) view.findViewById(R.id.sort01);
		sort01.setOnClickListener(this);
		RelativeLayout sort02 = (RelativeLayout) view.findViewById(R.id.sort02);
		sort02.setOnClickListener(this);
		RelativeLayout sort03 = (RelativeLayout) view.findViewById(R.id.sort03);
		sort03.setOnClickListener(this);
		// sort04 and sort_tv_sleep share one case in onClick.
		view.findViewById(R.id.sort04).setOnClickListener(this);
		mTVSleep = (TextView) view.findViewById(R.id.sort_tv_sleep);
		mTVSleep.setOnClickListener(this);
	}

	/**
	 * A new popup is built on each open and shown below search02 before its list has an adapter;
	 * the sort02 case sets that adapter afterwards.
	 */
	private void initPopWindow() {
		popView = View.inflate(getActivity(), R.layout.sort_there, null);
		popWindow = new PopupWindow(popView, width / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹框获取焦点
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.showAsDropDown(search02);
		mSortlistView = (ListView) popView.findViewById(R.id.sort_mlistview);
		mSortlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Clears the toggles and both parameters, so a popup choice replaces any earlier
				// sort or filter.
				resetQuery();
				// For example, with AUDITION_CHOOSE 2 and position 1, sortby becomes "distance"
				// and the label takes the second entry of comprehensive_sort.
				if (AUDITION_CHOOSE == 1) {
					sortone_textview.setText(lstImageItem_sortone
							.get(position).get("ItemText").toString());
				} else if (AUDITION_CHOOSE == 2) {
					sortby = lstImageItem_sorttwo.get(position).get("sortby")
							.toString();
					sorttwo_textview.setText(lstImageItem_sorttwo.get(position)
							.get("ItemText").toString());
				} else if (AUDITION_CHOOSE == 3) {
					filter = lstImageItem_sortthere.get(position).get("filter")
							.toString();
					sortthere_textview.setText(lstImageItem_sortthere
							.get(position).get("ItemText").toString());
				}

				// sortboolean is set to true before Controlcolor, so a non-default label is drawn
				// dark.
				if (popWindow != null && popWindow.isShowing()) {
					sortboolean = true;
					popWindow.dismiss();
					Controlcolor();
				}
				Florist();
			}
		});
		// Any touch on the popup content posts to mHandler2, which closes it. Returning false lets
		// item clicks still reach the list.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler2.sendEmptyMessage(0);
				return false;
			}
		});

	}

	// 设置条目颜色
	private void Controlcolor() {

		// Dark (333333) marks the active choice and grey (999999) the rest. The second and third
		// labels are dark only when their text differs from the default and sortboolean is true.
		if (mIsBest) {
			sortone_textview.setTextColor(getResources().getColor(
					R.color.bg_333333));
		} else {
			sortone_textview.setTextColor(getResources().getColor(
					R.color.bg_999999));
		}

		if (!sorttwo_textview.getText().toString().equals("销量最高")
				&& sortboolean) {
			sorttwo_textview.setTextColor(getResources().getColor(
					R.color.bg_333333));
		} else {
			sorttwo_textview.setTextColor(getResources().getColor(
					R.color.bg_999999));
		}
		if (!sortthere_textview.getText().toString().equals("筛选")
				&& sortboolean) {
			sortthere_textview.setTextColor(getResources().getColor(
					R.color.bg_333333));
		} else {
			sortthere_textview.setTextColor(getResources().getColor(
					R.color.bg_999999));
		}
		if (mIsSleep) {
			mTVSleep.setTextColor(getResources().getColor(R.color.bg_333333));
		} else {
			mTVSleep.setTextColor(getResources().getColor(R.color.bg_999999));
		}

	}

	/**
	 * Empty strings are still sent as the sortby and filter parameters.
	 */
	private void resetQuery() {
		mIsBest = false;
		mIsSleep = false;
		sortby = "";
		filter = "";

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The same close-and-recolour step as an item click.
			if (popWindow != null && popWindow.isShowing()) {
				sortboolean = true;
				popWindow.dismiss();
				Controlcolor();
			}
		}
	};

	/**
	 * Requests page 0 with size 500, so all shops are meant to come in one response; the timeout
	 * is 10 seconds.
	 */
	private void Florist() {
		if (isProgress) {
			Prompt.Loading(getActivity(), "系统数据加载中...");
		}
		AsyncHttpClient clients = new AsyncHttpClient();
		clients.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("location", MyApplication.getInstance().getLocation());
		params.put("pageNumber", "0");
		params.put("pageSize", "500");
		params.put("sortby", sortby);
		params.put("filter", filter);
		LogCatUtil.E(getClass().getSimpleName(), "params="
				+ params.toString());
		String Url = "https://m.flowershop.example/gqfshop/api/gqf/busbase!nearbyBusbase.action";
		clients.post(Url, params, new FlowersJsonHttpResponseHandler(
				getActivity(), Url) {
			@Override
			public void onSuccess(String JsonData) {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					JSONObject json = new JSONObject(JsonData);
					// On status "success", the data.busbase array is checked first. Only a
					// non-empty array is parsed in full into NearbyBean and given a fresh
					// Shopadapter.
					if (json.getString("status").equals("success")) {
						JSONObject json1 = new JSONObject(json
								.getString("data"));
						JSONArray array = json1.getJSONArray("busbase");
						if (array.length() > 0) {
							NearbyBean nearbyBean = objectMapper.readValue(
									JsonData,
									new TypeReference<NearbyBean>() {
									});
							// The list may have been hidden by an earlier empty result.
							if (mlistview.getVisibility() != View.VISIBLE) {
								mlistview.setVisibility(View.VISIBLE);
							}
							mlistview.setAdapter(new Shopadapter(
									getActivity(), nearbyBean.getData()
									.getBusbase()));

						} else {
							// An empty result shows a toast, hides the list and clears the adapter
							// already set.
							MyApplication.getInstance().Toast(getActivity(),
									"附近暂无店铺入驻平台!");
							mlistview.setVisibility(View.GONE);
							((Shopadapter) (mlistview.getAdapter()))
									.clearData();
						}
					} else {
						// A non-success status shows the server's message and empties the list the
						// same way.
						MyApplication.getInstance().Toast(getActivity(),
								json.getString("message"));
						mlistview.setVisibility(View.GONE);
						((Shopadapter) (mlistview.getAdapter())).clearData();
					}
				} catch (Exception e) {
					// Parse and cast errors are only printed; the list stays as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				// On timeout or failure only a toast is shown; the current list is kept.
				MyApplication.getInstance().Toast(getActivity(),
						"数据请求超时,请检查您的当前网络!");

			}
		});
	}

	/**
	 * Location is requested only when an active network exists; otherwise nothing loads until a
	 * broadcast or a user action calls Florist.
	 */
	private void startLocation() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 判断网络链接
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			// Uses the "lbs" provider with minTime -1 and minDistance 10.
			aMapLocManager = LocationManagerProxy.getInstance(getActivity());
			// 条件：provider、minTime、minDistance、listener
			// provider 定位类型、minTime 最短时间更新间隔、minDistance 最短距离更新间隔
			aMapLocManager.requestLocationUpdates("lbs", -1, 10, mLocationListener);
		}

	}

	/* 停止定位 */
	private void stopLocation() {
		// The manager is released and then nulled, so calling this again, as onDestroyView does,
		// does nothing.
		if (aMapLocManager != null) {
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	private AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Stores "longitude,latitude", for example 116.4 and 39.9 become "116.4,39.9". The
			// place name is the last space-separated token of the "desc" extra: "A B C" gives "C".
			if (aLocation != null) {
				aMapLocation = aLocation;
				Bundle bundle = aLocation.getExtras();
				Double GeoLati = aLocation.getLatitude();
				Double GeoLongi = aLocation.getLongitude();
				MyApplication
						.getInstance()
						.setLocation(
								String.valueOf(GeoLongi) + ","
										+ String.valueOf(GeoLati));
				String[] location_add = bundle.getString("desc")
						.split("\\ ");
				String location_name = location_add[location_add.length - 1];
				MyApplication.getInstance().setLocation_name(location_name);
				// Sends the "Fragmentpage1-shop" broadcast after the location is stored.
				Intent intent = new Intent("Fragmentpage1-shop");
				getActivity().sendBroadcast(intent);
				// Stops after the first fix, so each request gives one load.
				stopLocation();
				search02.setVisibility(View.VISIBLE);
				Florist();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	@SuppressLint("ShowToast")
	@Override
	public void run() {
		// Does nothing once a fix has been stored. Otherwise it stops the request and offers a
		// retry; the positive button calls startLocation again.
		if (aMapLocation == null) {
			stopLocation();
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity());
			builder.setTitle("温馨提示");
			builder.setMessage("定位失败,重新获取定位!");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startLocation();

							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches the sort03 launch. The "result" extra becomes the filter after
		// reset, so sortby is cleared.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
			resetQuery();
			filter = data.getStringExtra("result");
			LogCatUtil.E(this, "===>筛选数据=" + filter);
			Florist();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clears the filter and the speed toggle. Toggling on sets sortby to "evaluation_best"
			// and reloads; toggling off only recolours, with no reload and sortby left as it was.
			case R.id.sort01:
			case R.id.sortone_textview:
				filter = "";
				sortboolean = false;
				mIsSleep = false;
				mIsBest = !mIsBest;
				if (mIsBest) {
					sortby = "evaluation_best";
					Florist();
				}
				Controlcolor();
				break;
			case R.id.sort02:
				// The first tap opens the popup with three items whose keys match keyword by
				// index, so comprehensive_sort is read with three entries at most. A second tap
				// closes it.
				if (sortboolean) {
					AUDITION_CHOOSE = 2;
					initPopWindow();
					sortboolean = false;
					sorttwo_textview.setTextColor(getResources().getColor(
							R.color.bg_333333));
					String[] ItemText_name = getResources().getStringArray(
							R.array.comprehensive_sort);
					String[] keyword = new String[]{"send_lowest",
							"distance", "evaluation_best"};
					int[] ItemImage = new int[]{R.drawable.sorttwo_01,
							R.drawable.sorttwo_03, R.drawable.sorttwo_04};
					lstImageItem_sorttwo.clear();
					for (int i = 0; i < ItemText_name.length; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemText", ItemText_name[i]);
						map.put("sortby", keyword[i]);
						lstImageItem_sorttwo.add(map);
					}
					mSortlistView.setAdapter(new Sortadapter(getActivity(),
							lstImageItem_sorttwo, ItemImage));
				} else {
					// Controlcolor runs before sortboolean becomes true, so here the second and
					// third labels are drawn grey.
					Controlcolor();
					sortboolean = true;
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
					}
				}
				break;
			// Mirrors sort01, using "speed_fastest" and the mIsSleep toggle.
			case R.id.sort04:
			case R.id.sort_tv_sleep:
				filter = "";
				sortboolean = false;
				mIsBest = false;
				mIsSleep = !mIsSleep;
				if (mIsSleep) {
					sortby = "speed_fastest";
					Florist();
				}
				Controlcolor();
				break;
			// The chosen filter comes back through onActivityResult.
			case R.id.sort03:
				Intent intent = new Intent(getActivity(),
						FilterMenuActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.location_hint_ll:
				if (dlg != null && dlg.isShowing()) {
					// Set here too, though the dismiss listener also restores it.
					isProgress = true;
					dlg.dismiss();
				}
				break;
		}
	}
}
