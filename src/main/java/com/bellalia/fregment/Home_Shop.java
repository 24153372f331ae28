/*
 * Fragment for the shop home screen: an ad carousel, a grid of four shortcut entries, a bar of
 * three sort and filter tabs, and a list of nearby shops loaded over HTTP. Florist() loads the
 * shops and is started by the "home_shop" broadcast, by a location fix, or by picking an option in
 * the sort popup. Each request sends the stored location plus the current sortby and filter
 * fields. The three tabs share one PopupWindow that is rebuilt on every open, and sortboolean with
 * AUDITION_CHOOSE record whether a popup is open and which tab filled it. While scrolling,
 * onScroll moves the search bar between two containers so it stays pinned once the page passes a
 * stored top offset.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.IntegralActivity;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.PageActivity;
import com.bellalia.activity.PayattentiontoActivity;
import com.bellalia.activity.ShopgoodsActivity;
import com.bellalia.activity.VideoListActivity;
import com.bellalia.adapter.ClassificationAdapter;
import com.bellalia.adapter.Shopadapter;
import com.bellalia.adapter.SortOneadapter;
import com.bellalia.adapter.Sortadapter;
import com.bellalia.bean.NearbyBean;
import com.bellalia.bean.NearbyBusbaseBean;
import com.bellalia.bean.TvDataContentBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.interfac.MyUpinterface;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.ImageCycleView;
import com.bellalia.util.MyScrollView;
import com.bellalia.view.MyShutterScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description: 商城的homeFragment
 */
@SuppressLint("ClickableViewAccessibility")
public class Home_Shop extends Fragment implements MyScrollView.OnScrollListener, MyUpinterface,
		AMapLocationListener, Runnable, View.OnClickListener {

	/**
	 * Root view, inflated once and kept across onCreateView calls, so every view field below is
	 * looked up once in initView and reused.
	 */
	View view;
	/**
	 * 手机屏幕的像素
	 */
	private int width;
	/**
	 * 所选分类的布尔值
	 */
	private boolean sortboolean = true;
	/**
	 * 排序菜单
	 */
	private ListView mSortlistView;
	/**
	 * 设置滑动监听
	 */
	private MyScrollView myScrollView;
	private LinearLayout shopadaptation;
	/**
	 * 广告条
	 */
	private ImageCycleView mAdView;
	/**
	 * 大的listview
	 */
	private ListView mlistview;
	/**
	 * 1代表第一种，2代表第二种 3代表第三种
	 */
	private int AUDITION_CHOOSE = 0;
	/**
	 * 第一种的数组
	 */
	ArrayList<HashMap<String, Object>> lstImageItem_sortone = new ArrayList<HashMap<String, Object>>();
	/**
	 * 第二种的数组
	 */
	ArrayList<HashMap<String, Object>> lstImageItem_sorttwo = new ArrayList<HashMap<String, Object>>();
	/**
	 * 第三种的数组
	 */
	ArrayList<HashMap<String, Object>> lstImageItem_sortthere = new ArrayList<HashMap<String, Object>>();
	/**
	 * 弹窗的View
	 */
	private View popView;
	/**
	 * Inner scroll view of the popup; each popup open sets its maximum height to the sort list's
	 * measured height and sets its topView to outside_scroolview.
	 */
	private MyShutterScrollView shutter_scrollview;
	/**
	 * 弹窗外层的View
	 */
	private ScrollView outside_scroolview;
	/**
	 * pop弹窗
	 */
	private PopupWindow popWindow;
	/**
	 * search01 and search02 are the two containers that search_edit moves between in onScroll;
	 * search02 is also made visible before each shop load.
	 */
	private LinearLayout search01;
	private LinearLayout search02;
	private LinearLayout search_edit;
	private TextView sortone_textview;
	private TextView sorttwo_textview;
	private TextView sortthere_textview;

	private ImageView sortone_imgview;
	private ImageView sorttwo_imgview;
	private ImageView sortthere_imgview;
	/**
	 * SharedPreferences 登陆id
	 */
	private SharedPreferences Loginid;
	/**
	 * Last location fix received; run() treats a null value here as a location timeout.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Created in startLocation and released and set to null in stopLocation, so each retry builds
	 * a fresh manager.
	 */
	private LocationManagerProxy aMapLocManager = null;

	/**
	 * Posts this fragment's run() as the delayed location timeout check.
	 */
	private Handler handler = new Handler();

	private SharedPreferences.Editor editor;

	/**
	 * 排序方式
	 */
	private String sortby, filter; 
	
	/**
	 * Full image URLs for the carousel, built in the same order as the persisted ad content list,
	 * so the position in onImageClick indexes both lists alike.
	 */
	private ArrayList<String> mImageUrl = null;

	/**
	 * Passed unchanged to setImageResources together with the URL list.
	 */
	public int stype = 1;
	
	/**
	 * Any broadcast with action "home_shop" shows the list header and reloads shops with the
	 * current sortby and filter values.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			search02.setVisibility(View.VISIBLE);
			Florist();
		}
	};

	/**
	 * 设置广告条上的图片的监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

			// Branches on the type of the clicked ad entry: "activity" opens PageActivity with
			// that entry's content, "goods" only shows a toast, and any other type does nothing.
			// The position lines up with the content list because mImageUrl was built from it in
			// the same order.
			if (FlowersDataPersistence.getMtvbean().getData().getContent()
					.get(position).getType().equals("activity")) {

				Intent intent = new Intent(getActivity(), PageActivity.class);
				intent.putExtra(
						"content",
						FlowersDataPersistence.getMtvbean().getData()
								.getContent().get(position).getContent());
				startActivity(intent);
			} else if (FlowersDataPersistence.getMtvbean().getData()
					.getContent().get(position).getType().equals("goods")) {

				MyApplication.getInstance()
						.Toast(getActivity(), "商品哦 ");
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation happens only on the first call; later calls reuse the same view. The "home_shop"
		// receiver is registered with each view and unregistered in onDestroyView.
		if (view == null) {
			view = inflater.inflate(R.layout.waitinglist, container, false);
			// Index 1 of the returned pair is taken as the screen width; the banner size in
			// initView is derived from it.
			width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			
			// The preferences file "id" holds both the login id read by the grid listener and the
			// first-visit guide flag read in initView.
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			initView();
		}
		IntentFilter filter = new IntentFilter("home_shop");
		getActivity().registerReceiver(broadcastReceiver, filter);
	 
        // A reused view may still be attached to its previous container, and a view that already
        // has a parent cannot be added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }		
		return view;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in onCreateView; because registration runs again each time the
		// view is created, each register needs this unregister before the next one.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	 /**
     * 第一次进入引导页面
     */
    private void shop_dialog() {
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // show() is called first so that the guide layout set on the window afterwards replaces
        // the standard alert content.
        dlg.show();
       
        Window window = dlg.getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setContentView(R.layout.guide_dialog);
    }
	
	/**
	 * 初始化View
	 */
	private void initView() {

		// A missing key reads as an empty string, so the first launch shows the guide and then
		// writes "1"; every later launch skips it.
		if(!Loginid.getString("shop_dialog", "").equals("1")){
			
			shop_dialog();
			editor = Loginid.edit();
			editor.putString("shop_dialog", "1");
			editor.commit();
		}

		mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);

		// Banner height is one third of the width, so a 1080 px wide screen gets a 1080 x 360 px
		// banner.
		mAdView.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));

		// The carousel is filled only if ad data was already persisted; since initView runs once
		// per retained view, it stays empty otherwise.
		if (FlowersDataPersistence.getMtvbean() != null) {

			mImageUrl = new ArrayList<String>();
			for (int i = 0; i < FlowersDataPersistence.getMtvbean().getData()
					.getContent().size(); i++) {
				// Each image path is appended to a fixed base URL.
				mImageUrl.add("https://m.flowershop.example/shop"
						+ FlowersDataPersistence.getMtvbean().getData()
								.getContent().get(i).getImgpath());
			}

			mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);
		}

		GridView classification = (GridView) view
				.findViewById(R.id.classification);

		String[] ItemText =  {"花币", "关注", "积分商城", "花艺在线",
				"优惠活动", "品牌馆", "蛋糕", "礼品", "婚礼" };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Only the first four labels are used, matching the positions 0 to 3 handled by
		// Classification_ItemClickListener.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", ItemText[i]);
			lstImageItem.add(map);
		}

		classification.setAdapter(new ClassificationAdapter(getActivity(), lstImageItem));
		classification.setOnItemClickListener(new Classification_ItemClickListener());

		mlistview = (ListView) view.findViewById(R.id.mlistview);

		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
		// Scroll positions arrive in onScroll, which pins or unpins the search bar.
		myScrollView.setOnScrollListener(this);
		shopadaptation = (LinearLayout) view.findViewById(R.id.shopadaptation);
		myScrollView.getViewTreeObserver();

		search01 = (LinearLayout) view.findViewById(R.id.search01);
		search02 = (LinearLayout) view.findViewById(R.id.search02);
		search_edit = (LinearLayout) view.findViewById(R.id.search_edit);

		sortone_imgview = (ImageView) view.findViewById(R.id.sortone_imgview);
		sorttwo_imgview = (ImageView) view.findViewById(R.id.sorttwo_imgview);
		sortthere_imgview = (ImageView) view
				.findViewById(R.id.sortthere_imgview);

		sortone_textview = (TextView) view.findViewById(R.id.sortone_textview);
		sorttwo_textview = (TextView) view.findViewById(R.id.sorttwo_textview);
		sortthere_textview = (TextView) view
				.findViewById(R.id.sortthere_textview);

		// All three tabs share onClick, which branches on the view id.
		RelativeLayout sort01 = (RelativeLayout) view.findViewById(R.id.sort01);
		sort01.setOnClickListener(this);

		RelativeLayout sort02 = (RelativeLayout) view.findViewById(R.id.sort02);
		sort02.setOnClickListener(this);

		RelativeLayout sort03 = (RelativeLayout) view.findViewById(R.id.sort03);
		sort03.setOnClickListener(this);
	}

	/**
	 * 弹窗
	 */
	private void initPopWindow() {

		// A new view and popup are built on every tab open, so the sort list, its adapter and its
		// listeners start fresh each time; onClick must call this before filling mSortlistView or
		// calling showPopwindow.
		popView = View.inflate(getActivity(), R.layout.sort_there, null);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		// 宽高
		popWindow = new PopupWindow(popView, width, height);

		outside_scroolview = (ScrollView) popView.findViewById(R.id.scroolview);
		shutter_scrollview = (MyShutterScrollView) popView.findViewById(R.id.shutter_scrollview);
		/**
		 * sortlistview
		 */
		mSortlistView = (ListView) popView.findViewById(R.id.sort_mlistview);
		// AUDITION_CHOOSE decides which list the tapped position indexes: tab 1 only changes its
		// label, tab 2 stores the sortby key and tab 3 stores the filter key. For example, on tab
		// 2 position 1 sets sortby to "distance". After the popup closes, the shop list is
		// reloaded with the updated values, even if the popup was already gone.
		mSortlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (AUDITION_CHOOSE == 1) {
							sortone_textview.setText(lstImageItem_sortone.get(position).get("ItemText").toString());
						} else if (AUDITION_CHOOSE == 2) {
							sortby = lstImageItem_sorttwo.get(position).get("sortby").toString(); 
							sorttwo_textview.setText(lstImageItem_sorttwo.get(position).get("ItemText").toString());
						} else if (AUDITION_CHOOSE == 3) {
							filter = lstImageItem_sortthere.get(position).get("filter").toString();  
							sortthere_textview.setText(lstImageItem_sortthere.get(position).get("ItemText").toString());
						}

						if (popWindow != null && popWindow.isShowing()) {

							sortboolean = true;
							popWindow.dismiss();
							Controlcolor();
						}
						
						Florist();
					}
				});

		// Any touch on the popup root posts to mHandler2, which closes the popup and resets the
		// tab state; returning false lets the touch continue on to child views.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler2.sendEmptyMessage(0); 
				return false;
			}
		});

	}

	/**
	 * 控制颜色的变换
	 */
	private void Controlcolor() {

		// Each tab is highlighted unless its label still equals its default text, so a tab whose
		// option was chosen stays highlighted after the popup closes.
		if (sortone_textview.getText().toString().equals("分类")) {
			sortone_textview.setTextColor(getResources().getColor(R.color.platform_typeface_color));
			sortone_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sortone_textview.setTextColor(getResources().getColor(R.color.platform_bg));
			sortone_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}

		if (sorttwo_textview.getText().toString().equals("排序")) {
			sorttwo_textview.setTextColor(getResources().getColor(R.color.platform_typeface_color));
			sorttwo_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sorttwo_textview.setTextColor(getResources().getColor(R.color.platform_bg));
			sorttwo_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}

		if (sortthere_textview.getText().toString().equals("筛选")) {
			sortthere_textview.setTextColor(getResources().getColor(R.color.platform_typeface_color));
			sortthere_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sortthere_textview.setTextColor(getResources().getColor(R.color.platform_bg));
			sortthere_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}
	}

	/**
	 * The popup appears once, 200 ms after start(), and onTick does nothing; by then the smooth
	 * scroll that onClick started has had 200 ms to move the anchor search_edit.
	 */
	private CountDownTimer timer = new CountDownTimer(200, 200) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// This relies on initPopWindow() having created popWindow before timer.start().
			popWindow.showAsDropDown(search_edit);
		}
	};

	private void showPopwindow() {

		// Not focusable, so the popup does not take key focus from the fragment's window.
		popWindow.setFocusable(false);
		/**
		 * 这一行代码就能够实现点击弹窗外区域让弹窗自动消失
		 */
		popWindow.setOutsideTouchable(true);

		// 设置弹窗外区域颜色
		ColorDrawable dw = new ColorDrawable(0x30000000);
		// Outside taps dismiss the popup only when a background drawable is set along with
		// setOutsideTouchable; 0x30000000 is black at alpha 0x30, about 19 percent opacity.
		popWindow.setBackgroundDrawable(dw);
		timer.start();
	}

	/**
	 * 获取商家的数据
	 */
	private void Florist() {
		// Posts the stored location, page 0 with 500 items per page, and the sortby and filter
		// fields; both fields stay null until an option is picked on tab 2 or tab 3.
		Prompt.Loading(getActivity(), "系统数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout is 10000 ms, that is 10 seconds.
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("location",MyApplication.getInstance().getLocation());
		params.put("pageNumber", "0");
		params.put("pageSize", "500");
		params.put("sortby", sortby);
		params.put("filter", filter);

		String Url = "https://m.flowershop.example/shop/api/platform/busbase!nearbyBusbase.action";

		client.post(Url, params, new FlowersJsonHttpResponseHandler(getActivity(), Url) {

			@Override 
			public void onSuccess(String jsonData) {

				// The reply is first checked with org.json, and only a "success" status with a
				// non-empty busbase array is mapped into NearbyBean with Jackson; any parse or
				// mapping exception is only printed.
				ObjectMapper mapper = new ObjectMapper();

				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {

						JSONObject dataJson = new JSONObject(object.getString("data"));

						if (dataJson.getJSONArray("busbase").length() > 0) {

							// bean is final so the click listener can read the title and mapping
							// id at the clicked position from the same list the adapter shows.
							final NearbyBean bean = mapper.readValue(jsonData, new TypeReference<NearbyBean>() {});

							Shopadapter adapter = new Shopadapter(getActivity(),
									bean.getData().getBusbase());
							mlistview.setAdapter(adapter);
							mlistview.setOnItemClickListener(
									new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

											Intent intent = new Intent(getActivity(),
													ShopgoodsActivity.class);
											intent.putExtra("name", bean.getData()
													.getBusbase().get(position)
													.getTitle());
											intent.putExtra("user_id", bean.getData()
													.getBusbase().get(position)
													.getMapping_id());
											startActivity(intent);
										}
									});
						} else {
							// An empty result keeps whatever adapter the list already had and only
							// shows a toast.
							MyApplication.getInstance().Toast(
									getActivity(),
									"附近暂无店铺入驻平台!");
						}

					} else {
						// Any status other than "success" shows the server's message field.
						MyApplication.getInstance().Toast(getActivity(),object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//请求超时
			@Override
			public void onFailures() {

				// Called by the project's response handler when the request fails or times out.
				MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
			}
		});
	}

	@Override
	public void onScroll(int scrollY) {

		// Once scrollY reaches the stored search layout top, search_edit moves into search01;
		// below it, search_edit moves back into search02. The parent checks turn repeated scroll
		// events into no-ops. Example: with a top of 300, scrollY 320 pins the bar in search01 and
		// scrollY 250 returns it to search02.
		if (scrollY >= MyApplication.getInstance().getSearchLayoutTop()) {
			if (search_edit.getParent() != search01) {
				search02.removeView(search_edit);
				search01.addView(search_edit);
			}
		} else {
			if (search_edit.getParent() != search02) {
				search01.removeView(search_edit);
				search02.addView(search_edit);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Shared close path for popup touches and upInterface: it dismisses a showing popup,
			// allows the next tab tap to open one (sortboolean true) and recolors the tabs from
			// their labels.
			if (popWindow != null && popWindow.isShowing()) {

				sortboolean = true;
				popWindow.dismiss();
				Controlcolor();
			}
		};
	};

	@Override
	public void upInterface() {
		// Lets outside code close the sort popup through the same handler path.
		mHandler2.sendEmptyMessage(0);
	}

	/**
	 * 位置获取
	 */
	private void startLocation() {

		aMapLocManager = LocationManagerProxy.getInstance(getActivity());
		// Asks for "lbs" updates at least 2000 ms and 10 m apart, then schedules run() 10 seconds
		// later as the timeout check.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(this, 10000);
	}

	/**
	 * 关闭位置获取
	 */
	private void stopLocation() {
		// The null check means a call when no manager exists only clears the field.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		if (aLocation != null) {
			// A non-null fix here makes the pending run() skip the timeout dialog.
			aMapLocation = aLocation;// 判断超时机制
			Bundle locBundle = aLocation.getExtras();

			Double geoLat = aLocation.getLatitude();
			Double geoLng = aLocation.getLongitude();

			// Stored as "longitude,latitude", for example "116.4,39.9" when latitude is 39.9 and
			// longitude is 116.4.
			MyApplication.getInstance().setLocation(String.valueOf(geoLng) + "," + String.valueOf(geoLat));

			String desc = locBundle.getString("desc");
			// Splits on single spaces and keeps the last token as the location name, so "A B C"
			// becomes "C".
			String[] sourceStrArray = desc.split("\\ ");

			desc = sourceStrArray[sourceStrArray.length - 1];

			MyApplication.getInstance().setLocation_name(desc);

			// Tells other screens that the location and location name have been updated.
			Intent intent = new Intent("Fragmentpage1-shop");
			getActivity().sendBroadcast(intent);

			// Updates stop after the first fix, so each startLocation yields at most one shop load
			// from this path.
			stopLocation();
			
			search02.setVisibility(View.VISIBLE);
			Florist();
		}
	}

	@Override
	@SuppressLint("ShowToast")
	public void run() {

		// This path runs only when no fix arrived within the delay. Confirming retries startLocation(),
		// which posts a fresh 10 s check.
		if (aMapLocation == null) {// 定位超时
			// Cancels the pending request before asking the user whether to retry.
			stopLocation();

			com.bellalia.dialog.CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setTitle("温馨提示");
			builder.setMessage("定位失败,重新获取定位!");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					startLocation();
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		}
	}

	/**
	 * The plain Android Location overload does nothing; fixes are handled in the AMapLocation
	 * overload above.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/*
	 * 指定位置点击监听
	 */
	@Override
	public void onClick(View v) {

		// Each tab toggles. With no popup open (sortboolean true), it records the tab in
		// AUDITION_CHOOSE, scrolls the bar to its pinned offset, rebuilds the popup, fills the
		// list and shows it. With a popup open, any of the three tabs recolors the tabs and closes
		// it, whichever tab opened it.
		switch (v.getId()) {
		case R.id.sort01:
			if (sortboolean) {

				AUDITION_CHOOSE = 1;
				myScrollView.smoothScrollTo(0,
						MyApplication.getInstance().getSearchLayoutTop());
				
				initPopWindow();// 设置pop弹窗

				sortboolean = false;
				sortone_textview.setTextColor(getResources().getColor(R.color.platform_bg));

				sortone_imgview
						.setBackgroundResource(R.drawable.home_shang);
				sorttwo_imgview
						.setBackgroundResource(R.drawable.home_xia);

				String[] ItemText =  {"全部商家", "品牌商家", "蛋糕", "礼品", "婚礼"};
				int[] ItemImage = { R.drawable.sortone_01,
						R.drawable.sortone_01, R.drawable.sortone_01,
						R.drawable.sortone_02, R.drawable.sortone_03 };

				// The loop bound of 1 adds only ItemText[0], so this list has one row while
				// ItemImage holds five images.
				lstImageItem_sortone.clear();
				for (int i = 0; i < 1; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", ItemText[i]);
					lstImageItem_sortone.add(map);
				}

				SortOneadapter adapter = new SortOneadapter(getActivity(),
						lstImageItem_sortone, ItemImage);
				mSortlistView.setAdapter(adapter);

				// Before each draw, the shutter view is sized to the list's measured height and
				// linked to the outer scroll view; returning true lets drawing go on, and the
				// listener stays registered for every frame of this popup.
				ViewTreeObserver vto = mSortlistView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {

								shutter_scrollview.setMaxHeight(mSortlistView
										.getMeasuredHeight());

								shutter_scrollview.topView = outside_scroolview;

								return true;
							}
						});

				showPopwindow();// 弹窗

			} else {
				Controlcolor();
				sortboolean = true;
				popWindow.dismiss();
			}

			break;
			
		case R.id.sort02:
			if (sortboolean) {
				AUDITION_CHOOSE = 2;
				myScrollView.smoothScrollTo(0,
						MyApplication.getInstance().getSearchLayoutTop());
				
				initPopWindow();// 设置pop弹窗

				sortboolean = false;

				sorttwo_textview
						.setTextColor(getResources().getColor(R.color.platform_bg));
				sorttwo_imgview
						.setBackgroundResource(R.drawable.home_shang);

				String[] ItemText =  {"智能排序", "距离最近", "销量最高", "起送价最低", "送货速度最快",
						"评价最好" };
				// sortby[i] is the key sent to the server for ItemText[i]; the two arrays are
				// paired by index.
				String[] sortby =  {"intelligence", "distance", "order_count",
						"send_lowest", "speed_fastest", "evaluation_best"};
				
				int[] ItemImage = { R.drawable.sorttwo_01,R.drawable.sorttwo_02, 
									R.drawable.sorttwo_03,R.drawable.sorttwo_04, 
									R.drawable.sorttwo_05,R.drawable.sorttwo_06};

				lstImageItem_sorttwo.clear();
				for (int i = 0; i < 6; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", ItemText[i]);
					map.put("sortby", sortby[i]);
					lstImageItem_sorttwo.add(map);
				}

				Sortadapter adapter = new Sortadapter(getActivity(),
						lstImageItem_sorttwo, ItemImage);
				mSortlistView.setAdapter(adapter);

				ViewTreeObserver vto = mSortlistView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {

								shutter_scrollview.setMaxHeight(mSortlistView
										.getMeasuredHeight());
								shutter_scrollview.topView = outside_scroolview;

								return true;
							}
						});

				showPopwindow();// 弹窗
			} else {
				Controlcolor();
				sortboolean = true;
				popWindow.dismiss();
			}
			break;
			
		case R.id.sort03:
			
			if (sortboolean) {
				AUDITION_CHOOSE = 3;
				myScrollView.smoothScrollTo(0,
						MyApplication.getInstance().getSearchLayoutTop());
				
				initPopWindow();// 设置pop弹窗

				sortthere_textview
						.setTextColor(getResources().getColor(R.color.platform_bg));
				sortthere_imgview
						.setBackgroundResource(R.drawable.home_shang);

				sortboolean = false;

				String[] ItemText =   { "超时赔付", "开发票", "新店", "鲜花保" };
				// filter[i] is the key stored for ItemText[i]; the two arrays are paired by index,
				// and the loop below reads all four.
				String[] filter =  { "超时赔付","payinvoice","new_shop", "flowerskeep"};
				
				int[] ItemImage = { R.drawable.sortthere_01,R.drawable.sortthere_02,
									R.drawable.sortthere_03, R.drawable.sortthere_04};

				lstImageItem_sortthere.clear();
				for (int i = 0; i < 4; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", ItemText[i]);
					map.put("filter", filter[i]);
					lstImageItem_sortthere.add(map);
				}

				Sortadapter adapter = new Sortadapter(getActivity(),
						lstImageItem_sortthere, ItemImage);
				mSortlistView.setAdapter(adapter);

				ViewTreeObserver vto = mSortlistView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {

								shutter_scrollview.setMaxHeight(mSortlistView
										.getMeasuredHeight());

								shutter_scrollview.topView = outside_scroolview;

								return true;
							}
						});

				showPopwindow();// 弹窗
			} else {
				Controlcolor();
				sortboolean = true;
				popWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * Classification_ItemClickListener	分类的监听
	 * 
	 */	
	class Classification_ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions 0 and 1 need a non-empty stored "id" and otherwise open LoginActivity;
			// position 2 only shows a toast; position 3 opens VideoListActivity with request code
			// 2; any other position does nothing.
			if (position == 0) {
				
				if (!Loginid.getString("id", "").equals("")) {
					startActivity(new Intent(getActivity(),IntegralActivity.class));
				}else{
					
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			} else if (position == 1) {
				
				if (!Loginid.getString("id", "").equals("")) {
					Intent intent = new Intent(getActivity(),PayattentiontoActivity.class);
					startActivity(intent);
				}else{
					
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			} else if (position == 2) {
				MyApplication.getInstance().Toast(getActivity(),"该功能尚未开通，敬请期待...");
			}else if (position == 3) {
				Intent intent = new Intent(getActivity(),VideoListActivity.class);
				startActivityForResult(intent, 2);
			}
		}
	}
}
