/*
 * Drives a home screen fragment with an ad carousel, a five-entry category grid, three drop-down
 * headers and a paged product grid fed by POST requests. The root view is inflated once and
 * reused. init wires the widgets, then PullRefresh fetches a page, appends it to listItems and
 * advances pageNumber. Pull-down, the category grid and the "home_commodity" broadcast each clear
 * listItems and reset pageNumber before reloading, while pull-up only asks for the next page. The
 * three headers share one PopupWindow, the sortboolean open flag and AUDITION_CHOOSE, and a
 * one-time version check can bind a download service.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.PageActivity;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.ViewpageActivity;
import com.bellalia.adapter.ClassificationAdapter;
import com.bellalia.adapter.Homecommodityadapter;
import com.bellalia.adapter.SortOneadapter;
import com.bellalia.adapter.Sortadapter;
import com.bellalia.bean.BreakGoodsBean;
import com.bellalia.bean.HomeCommodityBean;
import com.bellalia.bean.VersionCheckBean;
import com.bellalia.download.DownloadWcsApkService;
import com.bellalia.download.ICallbackResult;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.GrapeGridview;
import com.bellalia.util.ImageCycleView;
import com.bellalia.view.MyShutterScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Home_Commodity extends Fragment implements PullToRefreshScrollView.OnScrollListener {
	/**
	 * Product grid; it gets its adapter only after the first page that contains goods arrives.
	 */
	private GrapeGridview commodity_gridview;
	private ImageCycleView mAdView;
	View view;
	private Homecommodityadapter madapter;
	/**
	 * Next page to request. It starts at 1, is reset to 1 before every full reload, and grows by
	 * one only after a page that returned goods.
	 */
	private int pageNumber = 1;
	/**
	 * Backing list for madapter and the grid click listener, so grid positions index into it. It
	 * is cleared in place and never reassigned, so the adapter created once keeps seeing the same
	 * list after reloads.
	 */
	private List<BreakGoodsBean> listItems = new ArrayList<BreakGoodsBean>();
	/**
	 * Stays true until the first non-empty page creates madapter. After that, every load refreshes
	 * the existing adapter through normalHandler instead.
	 */
	private boolean Defaultload = true;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private TextView category;
	private LinearLayout search01;
	private LinearLayout search02;
	private LinearLayout search_edit;
	private PopupWindow popWindow;
	private View popView;
	private ListView mSortlistView;
	private TextView sortone_textview;
	private TextView sorttwo_textview;
	private TextView sortthere_textview;
	/**
	 * True while no drop-down is open. A header click opens the popup when this is true and closes
	 * it otherwise; every close sets it back to true.
	 */
	private boolean sortboolean = true;
	/**
	 * Records which header (1, 2 or 3) last filled the popup list, and 0 before any has. The
	 * popup's item click uses it to pick the source list and the label to update.
	 */
	private int AUDITION_CHOOSE = 0;
	/**
	 * Popup rows for each header, rebuilt every time that header opens. Each map holds only the
	 * key "ItemText".
	 */
	ArrayList<HashMap<String, Object>> lstImageItem_sortone = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lstImageItem_sorttwo = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lstImageItem_sortthere = new ArrayList<HashMap<String, Object>>();
	private ImageView sortone_imgview;
	private ImageView sorttwo_imgview;
	private ImageView sortthere_imgview;
	private MyShutterScrollView shutter_scrollview;// 弹出框滚动
	private ScrollView outside_scroolview;
	/**
	 * Taken from index 1 of getDisplayHightAndWightPx and used as the banner width; the banner
	 * height is a third of it.
	 */
	private int width;
	/**
	 * Sent as the "sign" request parameter. It starts as "1" and is replaced when category grid
	 * positions 0 to 3 are tapped.
	 */
	private String sign = "1";
	/**
	 * Filled by versionName and compared with the version the server reports.
	 */
	private PackageInfo packInfo;
	private ArrayList<String> mImageUrl = null;
	public int stype = 1;
	/**
	 * Preferences file "id"; its "site_id" entry is sent as area_id.
	 */
	private SharedPreferences Loginid;

	/**
	 * Inflation, preference lookup, init, the loading prompt, the first fetch and the version
	 * check all run only while view is null. Later view recreations reuse the same tree, list and
	 * paging state.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.homecommoditylist, null);
			width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
			Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
			init();
			Prompt.Loading(getActivity(), "数据加载中...");
			PullRefresh();
			versionName();
		}
		// 注册广播接收者(视图销毁时注销)
		IntentFilter filter = new IntentFilter("home_commodity");
		// Registered on every onCreateView and unregistered in onDestroyView, so each registration
		// is paired with one removal.
		getActivity().registerReceiver(broadcastReceiver, filter);
		// A cached view may still be attached to the previous container. Android refuses to add a
		// view that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removes the receiver registered in onCreateView.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * 定义个广播接收
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// Any "home_commodity" broadcast reloads from page 1 with the current sign, dropping the
		// items already loaded.
		@Override
		public void onReceive(Context context, Intent intent) {
			listItems.clear();
			pageNumber = 1;
			PullRefresh();
		}
	};

	/**
	 * Looks up the widgets in the cached root and attaches every listener. width must already be
	 * set because the banner is sized from it, and mScrollView is assigned at the end, before any
	 * header click can use it.
	 */
	private void init() {
		mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
		// Banner is width by width/3; for example, a value of 1080 gives a 1080 by 360 banner.
		mAdView.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));

		// 广告切换效果
		if (FlowersDataPersistence.getMtvbean() != null) {
			mImageUrl = new ArrayList<String>();
			for (int i = 0; i < FlowersDataPersistence.getMtvbean().getData()
					.getContent().size(); i++) {
				mImageUrl
						.add("https://m.flowershop.example/gqfshop"
								+ FlowersDataPersistence.getMtvbean()
										.getData().getContent().get(i)
										.getImgpath());
			}

			mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);
		}

		// 分类
		GridView classification = (GridView) view
				.findViewById(R.id.classification);
		// Five category labels. Grid positions 0 to 3 reload the products and position 4 opens
		// another activity; see Classification_ItemClickListener.
		String ItemText[] = { "爱•情", "生•日", "祝•福", "道•歉", "更•多" };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", ItemText[i]);
			lstImageItem.add(map);
		}
		classification.setAdapter(new ClassificationAdapter(getActivity(), lstImageItem));
		classification.setOnItemClickListener(new Classification_ItemClickListener());
		category = (TextView) view.findViewById(R.id.category);

		// 搜缩布局
		// 顶部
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

		// The first click opens this header's popup with two rows; a click while any popup is open
		// closes it instead.
		view.findViewById(R.id.sort01).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (sortboolean) {
							AUDITION_CHOOSE = 1;
							// Scrolls the page to the offset getSearchLayoutTop, the same
							// threshold onScroll uses to decide where search_edit sits.
							mScrollView.smoothScrollTo(
									0,
									MyApplication.getInstance()
											.getSearchLayoutTop());
							// Builds a fresh popup and list view, so it must run before
							// mSortlistView is given an adapter below.
							initPopWindow();
							sortboolean = false;
							sortone_textview.setTextColor(getResources()
									.getColor(R.color.platform_bg));

							sortone_imgview
									.setBackgroundResource(R.drawable.home_shang);
							sorttwo_imgview
									.setBackgroundResource(R.drawable.home_xia);
							// 分类List
							String ItemText[] = { "爱情", "祝福" };
							int ItemImage[] = { R.drawable.sortone_01,
									R.drawable.sortone_01 };
							// Cleared before refilling so reopening does not duplicate rows. The
							// popup's item click reads labels back from this list by position.
							lstImageItem_sortone.clear();
							for (int i = 0; i < 2; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemText", ItemText[i]);
								lstImageItem_sortone.add(map);
							}
							mSortlistView.setAdapter(new SortOneadapter(
									getActivity(), lstImageItem_sortone,
									ItemImage));

							ViewTreeObserver vto = mSortlistView
									.getViewTreeObserver();
							// Before each draw, limits the shutter's height to the list's measured
							// height and sets its topView. Returning true lets the draw go ahead;
							// the listener stays registered for every later frame of this popup.
							vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
								public boolean onPreDraw() {
									// 弹窗高度
									shutter_scrollview.setMaxHeight(mSortlistView
											.getMeasuredHeight());
									shutter_scrollview.topView = outside_scroolview;

									return true;
								}
							});
							// 显示
							showPopwindow();

						} else {
							// Closing path: restores the header colours and arrows from their
							// current labels, then dismisses.
							Controlcolor();
							sortboolean = true;
							popWindow.dismiss();

						}

					}
				});

		view.findViewById(R.id.sort02).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same open/close flow as sort01, with three rows taken from
						// lstImageItem_sorttwo.
						if (sortboolean) {
							AUDITION_CHOOSE = 2;
							mScrollView.smoothScrollTo(
									0,
									MyApplication.getInstance()
											.getSearchLayoutTop());
							initPopWindow();
							sortboolean = false;
							sorttwo_textview.setTextColor(getResources()
									.getColor(R.color.platform_bg));

							sorttwo_imgview
									.setBackgroundResource(R.drawable.home_shang);
							// 排序
							String ItemText[] = { "价格由高到底",
									"价格由低到高", "销量最好" };
							int ItemImage[] = { R.drawable.sorttwo_01,
									R.drawable.sorttwo_02, R.drawable.sorttwo_01 };
							lstImageItem_sorttwo.clear();
							for (int i = 0; i < 3; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemText", ItemText[i]);
								lstImageItem_sorttwo.add(map);
							}
							mSortlistView.setAdapter(new Sortadapter(
									getActivity(), lstImageItem_sorttwo,
									ItemImage));
							ViewTreeObserver vto = mSortlistView
									.getViewTreeObserver();
							vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
								public boolean onPreDraw() {
									// 弹窗高度
									shutter_scrollview.setMaxHeight(mSortlistView
											.getMeasuredHeight());
									shutter_scrollview.topView = outside_scroolview;

									return true;
								}
							});
							// 显示
							showPopwindow();

						} else {
							Controlcolor();
							sortboolean = true;
							popWindow.dismiss();

						}

					}

				});
		view.findViewById(R.id.sort03).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Same open/close flow as sort01, with two rows; setting sortboolean after
						// the colour change makes no difference to the result.
						if (sortboolean) {
							AUDITION_CHOOSE = 3;
							mScrollView.smoothScrollTo(
									0,
									MyApplication.getInstance()
											.getSearchLayoutTop());
							initPopWindow();
							sortthere_textview.setTextColor(getResources()
									.getColor(R.color.platform_bg));

							sortthere_imgview
									.setBackgroundResource(R.drawable.home_shang);
							sortboolean = false;
							// 筛选
							String ItemText[] = { "超时赔付",
									"开发票" };
							int ItemImage[] = { R.drawable.sortthere_01,
									R.drawable.sortthere_02 };
							lstImageItem_sortthere.clear();
							for (int i = 0; i < 2; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemText", ItemText[i]);
								lstImageItem_sortthere.add(map);
							}
							mSortlistView.setAdapter(new Sortadapter(
									getActivity(), lstImageItem_sortthere,
									ItemImage));
							ViewTreeObserver vto = mSortlistView
									.getViewTreeObserver();
							vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

								public boolean onPreDraw() {
									// 弹窗高度
									shutter_scrollview.setMaxHeight(mSortlistView
											.getMeasuredHeight());
									shutter_scrollview.topView = outside_scroolview;
									return true;
								}
							});

							// 显示
							showPopwindow();

						} else {
							Controlcolor();
							sortboolean = true;
							popWindow.dismiss();

						}

					}
				});

		// 商品列表
		commodity_gridview = (GrapeGridview) view
				.findViewById(R.id.commodity_grid);
		commodity_gridview.setOnItemClickListener(new GridView_ItemClickListener());
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnScrollListener(Home_Commodity.this);
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				new PullDownToRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new PullUpToRefresh().execute();
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
	}

	/**
	 * Makes the popup non-focusable, closable by touches outside it, and gives it a translucent
	 * dark ColorDrawable background.
	 */
	private void showPopwindow() {
		// 设置弹窗失去焦点
		popWindow.setFocusable(false);
		// 设置弹窗点击其他地方是否消失
		popWindow.setOutsideTouchable(true);
		// 设置弹窗的背景色
		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);

		// 延时
		timer.start();
	}

	/**
	 * One-shot 200 ms timer shared by all three headers. onTick does nothing.
	 */
	private CountDownTimer timer = new CountDownTimer(200, 200) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Reads popWindow when the timer finishes, so it shows whichever popup was built most
			// recently.
			popWindow.showAsDropDown(search_edit);
		}
	};

	/**
	 * Builds a new full-screen popup on every open and replaces popWindow, mSortlistView,
	 * outside_scroolview and shutter_scrollview; the previous instances are no longer referenced
	 * here.
	 */
	private void initPopWindow() {
		popView = View.inflate(getActivity(), R.layout.sort_there, null);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		popWindow = new PopupWindow(popView, width, height);

		outside_scroolview = (ScrollView) popView
				.findViewById(R.id.scroolview);
		shutter_scrollview = (MyShutterScrollView) popView
				.findViewById(R.id.shutter_scrollview);

		mSortlistView = (ListView) popView
				.findViewById(R.id.sort_mlistview);
		// Copies the chosen row's text into the header named by AUDITION_CHOOSE, then closes the
		// popup. Controlcolor runs after the text changes, so a header whose label is no longer
		// its default stays highlighted.
		mSortlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (AUDITION_CHOOSE == 1) {
					sortone_textview.setText(lstImageItem_sortone.get(position)
							.get("ItemText").toString());
				} else if (AUDITION_CHOOSE == 2) {
					sorttwo_textview.setText(lstImageItem_sorttwo.get(position)
							.get("ItemText").toString());
				} else if (AUDITION_CHOOSE == 3) {
					sortthere_textview.setText(lstImageItem_sortthere
							.get(position).get("ItemText").toString());
				}
				if (popWindow != null && popWindow.isShowing()) {
					sortboolean = true;
					popWindow.dismiss();
					Controlcolor();
				}
			}
		});

		// Any touch reaching the popup root sends message 0 to mHandler2, which closes the popup.
		// Returning false leaves the event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler2.sendEmptyMessage(0);
				return false;
			}
		});

	}

	// 弹窗消失
	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {
		// Closes the popup on the main thread. The isShowing check means a second close message
		// does nothing.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (popWindow != null && popWindow.isShowing()) {
				sortboolean = true;
				popWindow.dismiss();
				Controlcolor();
			}
		}
	};

	// 切换颜色
	private void Controlcolor() {
		// Each header is compared with its default label. The default gets the plain colour and
		// the home_xia arrow; any other text gets the platform_bg colour and the home_color_xia
		// arrow, marking a choice as made.
		if (sortone_textview.getText().toString().equals("分类")) {
			sortone_textview.setTextColor(getResources().getColor(
					R.color.platform_typeface_color));
			sortone_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sortone_textview.setTextColor(getResources().getColor(
					R.color.platform_bg));
			sortone_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}
		if (sorttwo_textview.getText().toString().equals("排序")) {
			sorttwo_textview.setTextColor(getResources().getColor(
					R.color.platform_typeface_color));
			sorttwo_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sorttwo_textview.setTextColor(getResources().getColor(
					R.color.platform_bg));
			sorttwo_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}
		if (sortthere_textview.getText().toString().equals("筛选")) {
			sortthere_textview.setTextColor(getResources().getColor(
					R.color.platform_typeface_color));
			sortthere_imgview.setBackgroundResource(R.drawable.home_xia);
		} else {
			sortthere_textview.setTextColor(getResources().getColor(
					R.color.platform_bg));
			sortthere_imgview.setBackgroundResource(R.drawable.home_color_xia);
		}
	}

	/**
	 * Looks up the tapped ad by carousel position in the persisted content list. Type "activity"
	 * opens PageActivity with that item's content, "goods" only shows a toast, and any other type
	 * does nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			if (FlowersDataPersistence.getMtvbean().getData().getContent()
					.get(position).getType().equals("activity")) {
				Intent intent = new Intent(getActivity(), PageActivity.class);
				intent.putExtra("content", FlowersDataPersistence.getMtvbean()
						.getData().getContent().get(position).getContent());
				startActivity(intent);

			} else if (FlowersDataPersistence.getMtvbean().getData()
					.getContent().get(position).getType().equals("goods")) {
				MyApplication.getInstance().Toast(getActivity(), "商品哦 ");

			}
		}

	};

	// 下拉刷新
	private class PullDownToRefresh extends AsyncTask<Void, Void, String[]> {
		/**
		 * No background work is done. The task only makes onPostExecute run on the UI thread after
		 * the refresh callback returns.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		/**
		 * A pull-down drops all loaded items and reloads page 1 with the current sign.
		 */
		@Override
		protected void onPostExecute(String[] result) {

			listItems.clear();
			pageNumber = 1;
			PullRefresh();

			super.onPostExecute(result);
		}
	}

	// 上拉刷新
	private class PullUpToRefresh extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		/**
		 * A pull-up keeps the list and pageNumber and appends the next page.
		 */
		@Override
		protected void onPostExecute(String[] result) {

			PullRefresh();

			super.onPostExecute(result);
		}
	}

	// 加载更多数据
	private void PullRefresh() {
		// Posts sign, pageNumber, a page size of 20 and area_id, with a 10000 ms timeout. area_id
		// is an empty string when no site_id is stored.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("sign", sign);
		params.put("pager.pageNumber", pageNumber);
		params.put("pager.pageSize", "20");
		params.put("area_id", Loginid.getString("site_id", ""));
		final String Url = "https://m.flowershop.example/gqfshop/api/gqf/goods!list.action";
		client.post(Url,
				params, new FlowersJsonHttpResponseHandler(getActivity(), Url) {
					@Override
					public void onSuccess(String jsonData) {
						ObjectMapper mapper = new ObjectMapper();
						try {
							JSONObject object = new JSONObject(jsonData);
							// Only a "success" status is parsed into goods; any other status shows
							// the server's "message" as a toast.
							if (object.getString("status").equals("success")) {
								@SuppressWarnings("unchecked")
								HomeCommodityBean bean = mapper
										.readValue(
												jsonData,
												new TypeReference<HomeCommodityBean>() {
												});
								// Copies six fields of each good into a new BreakGoodsBean and
								// appends it. For example, after two full pages listItems holds 40
								// items and pageNumber is 3.
								if (bean.getData().getGoods().size() > 0) {
									for (int i = 0; i < bean.getData()
											.getGoods().size(); i++) {
										BreakGoodsBean commbean = new BreakGoodsBean();
										commbean.setBusbaseId(bean.getData()
												.getGoods().get(i)
												.getBusbaseId());
										commbean.setGoodsId(bean.getData()
												.getGoods().get(i).getGoodsId());
										commbean.setImge(bean.getData()
												.getGoods().get(i).getImge());
										commbean.setName(bean.getData()
												.getGoods().get(i).getName());
										commbean.setPrice(bean.getData()
												.getGoods().get(i).getPrice());
										commbean.setSign(bean.getData()
												.getGoods().get(i).getSign());
										listItems.add(commbean);
									}
									// Advanced only here, so an empty or failed page is requested
									// again with the same number on the next pull-up.
									pageNumber++;
									// The first non-empty page creates and attaches the adapter;
									// every later page goes through normalHandler.
									if (Defaultload) {
										Defaultload = false;
										madapter = new Homecommodityadapter(
												getActivity(), listItems);
										commodity_gridview.setAdapter(madapter);
									} else {

										normalHandler
												.sendEmptyMessage(0);
									}

								} else {
									// An empty page shows "no more data" only when items are
									// already loaded, so an empty first page shows no message.
									if (listItems.size() != 0) {
										MyApplication.getInstance().Toast(
												getActivity(), "没有更多的数据啦!");
									}
								}
							} else {
								MyApplication.getInstance().Toast(
										getActivity(),
										object.getString("message"));

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onFailures() {
						MyApplication.getInstance().Toast(getActivity(),
								"数据请求超时,请检查您的当前网络!");
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
					protected void parseOnFailure() {
						mPullRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Each message starts a new 200 ms timer that then calls notifyDataSetInvalidated on madapter,
	 * so the grid redraws from listItems.
	 */
	@SuppressLint("HandlerLeak")
	Handler normalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// 刷新适配器数据显示
					madapter.notifyDataSetInvalidated();
				}
			};
			countDownTimer.start();
		}
	};

	class GridView_ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The tapped position indexes listItems. The good's id, busbaseId and sign are passed
			// on, plus act_source "1".
			Intent intent = new Intent(getActivity(),
					Product_detailsActivity.class);
			intent.putExtra("id", listItems.get(position).getGoodsId());
			intent.putExtra("busbaseId", listItems.get(position).getBusbaseId());
			intent.putExtra("sign", listItems.get(position).getSign());
			intent.putExtra("act_source", "1");
			startActivity(intent);

		}

	}

	class Classification_ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// pageNumber is reset for every position, including 4, which opens ViewpageActivity
			// without reloading. Positions 0 to 3 clear the list, set the title and sign, then
			// reload.
			pageNumber = 1;
			if (position == 0) {
				listItems.clear();
				category.setText("爱•情☆专区");
				sign = "1";
				PullRefresh();
			} else if (position == 1) {
				listItems.clear();
				category.setText("生•日☆专区");
				sign = "sby";
				PullRefresh();
			} else if (position == 2) {
				listItems.clear();
				category.setText("祝•福☆专区");
				sign = "szb";
				PullRefresh();
			} else if (position == 3) {
				listItems.clear();
				category.setText("道•歉☆专区");
				sign = "3";
				PullRefresh();
			} else if (position == 4) {
				Intent intent = new Intent(getActivity(), ViewpageActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Moves search_edit into search01 once scrollY reaches getSearchLayoutTop and back into
	 * search02 below it. The parent checks stop a remove and re-add on every scroll event, and the
	 * remove comes first because a view can have only one parent. For example, with a top of 300,
	 * scrollY 310 docks it in search01 and 290 returns it.
	 */
	@Override
	public void onScroll(int scrollY) {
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

	/**
	 * Finishes the host activity when the download service reports "finish".
	 */
	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			if ("finish".equals(result)) {
				getActivity().finish();
			}
		}
	};

	/**
	 * Once the download service connects, keeps its binder, registers the finish callback and
	 * starts the download.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadWcsApkService.DownloadBinder) service;
			binder.addCallback(callback);
			binder.start();
		}
	};
	private DownloadWcsApkService.DownloadBinder binder;

	// 升级
	private void versionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		// Reads the installed versionName for the comparison below.
		try {
			packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Posts an empty parameter set to the version endpoint with a 10000 ms timeout.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		String URL = "https://m.flowershop.example/gqfshop/api/system!androidVersionCheckBuyers.action";
		client.post(URL, params, new Filowers_false_JsonHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					@SuppressWarnings("unchecked")
					VersionCheckBean bean = mapper
							.readValue(jsonData,
									new TypeReference<VersionCheckBean>() {
									});
					// Any difference from the installed version, newer or older, stores the
					// download URL and shows a dialog. Its confirm button binds
					// DownloadWcsApkService with BIND_AUTO_CREATE, and conn then starts the
					// download.
					if (!bean.getData().getVersion().equals(packInfo.versionName)) {

						MyApplication.getInstance().setWcsApkService(
								"https://m.flowershop.example/gqfshop" + bean.getData().getDownUrl());
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setTitle("软件新版本升级")
								.setMessage(bean.getData().getContent())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intentDownload = new Intent(
														getActivity(),
														DownloadWcsApkService.class);
												getActivity().bindService(
														intentDownload, conn,
														Context.BIND_AUTO_CREATE);
											}
										});
						// A cancel button is added only when the server's flag is "false";
						// otherwise confirm is the only button.
						if (bean.getData().getFlag().equals("false")) {
							dialog.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
						}

						// The dialog cannot be dismissed with the back key or by touching outside
						// it.
						dialog.setCancelable(false);
						dialog.create().show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
