/*
 * Shows one product's details, carousel, first review and up to three recommendations, filled by
 * independent asynchronous HTTP requests started in onCreate that can finish in any order. Each
 * callback parses the JSON, stores the parsed bean in a static field of FlowersDataPersistence and
 * updates views. The product-detail response sets details_loaded, builds the carousel from the
 * stored bean's image list, and unlocks the add-to-cart, buy and settle-now buttons, which read
 * the same static bean. A scroll layout reports an alpha value that fades the nav bar in while
 * fading the back and share button backgrounds out.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.adapter.DateAdapter;
import com.bellalia.adapter.Recommendadapter;
import com.bellalia.bean.DeliveryTimeBean;
import com.bellalia.bean.ObtainEvaluationBean;
import com.bellalia.bean.ProductdetailsBean;
import com.bellalia.bean.RecommendBean;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.view.ChildViewPager;
import com.bellalia.view.MyImageView;
import com.bellalia.view.PullPushLayout;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 商品详情
 */
@Deprecated
public class Product_DetailsTwoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Assigned only in viewPager_img, so it stays null until a successful product-detail response
	 * arrives.
	 */
	private ChildViewPager viewPager;
	/**
	 * Title text shown only while the scroll-driven alpha is at least 240.
	 */
	private View top_text;
	/** 包含图片的list */
	private MyImageView[] mImageViews;
	/** 放置的小点的数组 */
	private ImageView[] tips;
	/**鲜花列表中商品名称控件 */
	private TextView product_name;
	/**鲜花列表中商品价格控件 */
	private TextView product_price, comment_stars;
	/**鲜花价格的小数位控件 */
	private TextView money;
	/**鲜花库存*/
	private TextView stock;
	/**鲜花销量*/
	private TextView salesvolume;
	// 分类的gridview
	GridView classification;
	private TextView btnAll;
	/**店铺id*/
	String shop_id;
	// 本商品的详情已到达(之前全局变量中可能还是上一个商品的详情)
	boolean details_loaded;
	/**登录用户id*/
	private SharedPreferences Loginid;
	/** 推荐购买的 */
	private TextView shoprecommend;
	/** 图文推荐 */
	private TextView imagetext;
	/** WebView界面图文推荐 */
	private WebView mwebview;
	// 第三个GridView控件
	GridView mgraphicrecommendation;
	/**电话号码*/
	private String mobile;
	/**立即结算的布局框*/
	private LinearLayout immediately_bg;
	/** 收藏图片*/
	private ImageView collection_img;
	/** 收藏text*/
	private TextView collection_text;
	/**省的注释*/
	private TextView province_tv;

	//渐变
	private View navBar;
	/**
	 * Back and share backgrounds start at alphaMax and move opposite to the nav bar background as
	 * the page scrolls.
	 */
	private View btnBack;
	private View btnShare;
	private PullPushLayout mLayout;
	private Drawable bgNavBarDrawable;
	private Drawable bgBackDrawable;
	private Drawable bgShareDrawable;
	
	ScrollView scrollview;
	
	int fontSize = 1;
	 // 购买数量
	 int quantity = 1;
	 /** 屏幕宽度 */
	 private int width;
	 /** 轮播图高度 */
	 private int height;
	 /** 通过ViewPager滚动到哪一个轮播视窗位置，并获取轮播图片内容 */
	 int position = 0;
	 //购物车数量
	TextView cart_num;
	 
	 //alpha最大值
	 private int alphaMax = 180;
	
	/**
	 * Every request below is asynchronous, so the views it fills are already bound by the time any
	 * callback runs on the main thread.
	 */
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tints the status bar black. This runs before setContentView, so only the window is
		// affected.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.black);
		// Must precede initView and init, whose findViewById calls need this layout.
		setContentView(R.layout.activity_product_details);
		// 登录用户id
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		// 获得屏幕宽度px
		width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		// The width is taken from index 1 of the array MyApplication returns. The carousel is five
		// sixths as tall as it is wide, using integer division: a width of 1080 gives 1080 - 180 =
		// 900.
		height = width - width / 6;
		// 获取店铺的busbaseId用于重新获取商品数据
		shop_id = getIntent().getStringExtra("busbaseId");

		// initView wires the fading header. init binds the detail views, sets up the buttons and
		// starts the recommendation request.
		initView();
		init();
		// Shown before the network calls start.
		Prompt.Loading(this, "数据加载中...");
		// Favourite status, shop info, cart count, product detail and first review are requested
		// independently. None waits for another.
		isCollectGoods();

		ShopContent();

		http_carsum();

		http_product();
		http_evaluation();
	}

	/**
	 * Binds the scroll-fade header and the back and share buttons.
	 */
	private void initView(){
		mLayout = (PullPushLayout) findViewById(R.id.layout);
		// Only onSlide reacts. The up and down callbacks are left empty.
		mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {

			@Override
			public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {

			}

			@Override
			public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {

			}

			@Override
			public void onSlide(int alpha) {
				// The button backgrounds fade out as the nav bar fades in. With alphaMax 180, an
				// alpha of 100 gives 80, and an alpha of 200 gives -20, which is clamped to 0.
				int alphaReverse = alphaMax - alpha;
				if (alphaReverse < 0) {
					alphaReverse = 0;
				}

				// The title appears only near full opacity, so it shows up after the header has
				// mostly faded in.
				if (alpha >= 240) {
					top_text.setVisibility(View.VISIBLE);
				} else {
					top_text.setVisibility(View.GONE);
				}

				// The nav bar follows alpha directly. The two buttons follow the reversed value.
				bgBackDrawable.setAlpha(alphaReverse);
				bgShareDrawable.setAlpha(alphaReverse);
				bgNavBarDrawable.setAlpha(alpha);
			}

		});

		// These views are looked up after the listener is registered. That still works because
		// onSlide only fires on a later scroll.
		top_text = findViewById(R.id.top_text);
		navBar = findViewById(R.id.product_inc_home);
		btnBack = findViewById(R.id.back);
		btnShare = findViewById(R.id.iv_share);

		// Both buttons start at alphaMax and the nav bar starts fully transparent, matching the
		// unscrolled state.
		bgBackDrawable = btnBack.getBackground();
		bgBackDrawable.setAlpha(alphaMax);

		bgShareDrawable = btnShare.getBackground();
		bgShareDrawable.setAlpha(alphaMax);

		bgNavBarDrawable = navBar.getBackground();
		bgNavBarDrawable.setAlpha(0);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A small popup menu that opens from the share button.
				final Dialog dialog = new Dialog(Product_DetailsTwoActivity.this, R.style.exhibit_Dialog);
				dialog.setContentView(R.layout.exhibit_hotspot_dialog);
				Window w = dialog.getWindow();
				// Anchored top-right. It is pushed 41dp down so it sits below the header.
				w.setGravity(Gravity.TOP | Gravity.RIGHT);
				WindowManager.LayoutParams lp = w.getAttributes();
				lp.y = MyApplication.getInstance().dp2px(41);
				w.setAttributes(lp);

				dialog.show();// 显示对话框

				// The width is set to half the screen after show(). This sizes the window the
				// dialog has already created.
				dialog.getWindow().setLayout(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

				LinearLayout refresh_button = (LinearLayout) dialog.findViewById(R.id.refresh_button);
				refresh_button.setOnClickListener(new View.OnClickListener() {
					@Override
					@SuppressLint("InflateParams")
					public void onClick(View v) {
						// This button only closes the popup.
						dialog.cancel();// 取消
					}
				});

				LinearLayout details_button = (LinearLayout) dialog.findViewById(R.id.details_button);
				details_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// MainActivity receives the Jump extra "500". The meaning of that value is
						// decided there.
						Intent mIntent = new Intent(Product_DetailsTwoActivity.this, MainActivity.class);
						mIntent.putExtra("Jump", "500");
						startActivity(mIntent);
						dialog.cancel();// 取消
					}
				});

			}
		});
	}

	/**
	 * Drawables loaded from the same resource can share state unless mutated. Setting alpha back
	 * to 250 keeps other users of this background nearly opaque after this screen is gone.
	 */
	@Override
	protected void onDestroy() {
		bgNavBarDrawable.setAlpha(250);
		super.onDestroy();
	}

	// 获取鲜花详细信息
	private void http_product() {
		// Loads the product identified by the intent's "id" extra. Every request in this class
		// uses a 10-second timeout.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		String url = "https://m.flowershop.example/gqfshop/api/gqf/goods!getDetail.action";
		// Success and failure are delivered through FlowersJsonHttpResponseHandler's onSuccess and
		// onFailures callbacks.
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					// A status other than "success" shows the server's message, and details_loaded
					// stays false.
					if (object.getString("status").equals("success")) {
						// 获取商品详细内容的存储到全局变量中
						ProductdetailsBean bean = mapper.readValue(jsonData, new TypeReference<ProductdetailsBean>() {
						});
						// This overwrites whatever product bean the static field held before.
						// details_loaded marks that the stored bean now belongs to this product,
						// so the purchase buttons may read it.
						FlowersDataPersistence.mproductdetailsbean = bean;
						details_loaded = true;
						// 获取鲜花的名称
						product_name.setText(bean.getData().getName());
						// 获取商品备注
						String MetaDescription = bean.getData().getMetaDescription();
						// Without a meta description, a fixed placeholder sentence is shown.
						if (MetaDescription != null) {
							comment_stars.setText(MetaDescription);
						} else {
							comment_stars.setText("该鲜花暂无简介");
						}
						/** 获取鲜花价格拆分的整数位 */
						String[] str = bean.getData().getPrice().split("\\.");
						// The price string is split at the dot. "128.5" shows "128." plus "5".
						// "99" has no dot, so it shows "99." plus "00".
						product_price.setText(str[0] + ".");
						/** 获取鲜花价格拆分的小数位 */
						money.setText(str.length > 1 ? str[1] : "00");
						// Shows 20% of the price, formatted to two decimals: 128.5 * 20 / 100 =
						// 25.70.
						province_tv.setText(
								"比到店省" + new DecimalFormat("#0.00")
										.format(Float.valueOf(bean.getData().getPrice()) * 20 / 100) + "元");
						// 销量
						salesvolume.setText("销量:\t" + bean.getData().getSalesVolume());
						// 库存
						stock.setText("库存:\t" + bean.getData().getStore());
						/* 介绍、商品轮播图片 */
						mwebview.loadDataWithBaseURL("https://m.flowershop.example", bean.getData().getIntroduction(),
								"text/html", "utf-8", null);
						// Must run after the bean is stored, because the carousel, its adapter and
						// the dots all read the image list from FlowersDataPersistence.
						viewPager_img();
					} else {
						MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, object.getString("message"));

					}
				} catch (Exception e) {
					// Any parse error or missing field ends up here. The views filled so far stay,
					// and details_loaded may already be true.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailures() {
				// A timeout or network failure only shows a toast. The buttons stay inert because
				// details_loaded was never set.
				MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, "数据请求超时,请检查当前网络状况!");
			}
		});
	}

	/**
	 * Binds the detail views, sets up the three purchase actions and the cart button, wires the
	 * two tabs, and starts the recommendation request.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		/** 关闭或开启立即结算 */
		immediately_bg = (LinearLayout) findViewById(R.id.immediately_bg);
		// The launching intent must carry "act_source". Only the value "0" reveals the settle-now
		// bar.
		if (getIntent().getStringExtra("act_source").equals("0")) {
			immediately_bg.setVisibility(View.VISIBLE);
		}
		/** 加入购物车 */
		findViewById(R.id.addcart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty stored id means no user is logged in, so each purchase action sends the
				// user to LoginActivity instead.
				if (Loginid.getString("id", "").equals("")) {
					Intent intent = new Intent(Product_DetailsTwoActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (details_loaded) {
					httpcar();
				}

			}
		});

		/** 立即购买界面 */
		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Loginid.getString("id", "").equals("")) {
					Intent intent = new Intent(Product_DetailsTwoActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (details_loaded) {
					// Passes quantity "1", the unit price parsed as a float, the default product
					// id, and source "3".
					Intent intent = new Intent(Product_DetailsTwoActivity.this, PurchaseimmediatelyActivity.class);
					intent.putExtra("sum", "1");
					intent.putExtra("money",
							Float.parseFloat(FlowersDataPersistence.mproductdetailsbean.getData().getPrice()));
					intent.putExtra("orde_id",
							FlowersDataPersistence.mproductdetailsbean.getData().getPefaultProductId());
					intent.putExtra("source", "3");
					startActivity(intent);
				}
			}
		});

		/** 立即结算 */
		findViewById(R.id.immediately_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Loginid.getString("id", "").equals("")) {
					Intent intent = new Intent(Product_DetailsTwoActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (details_loaded) {
					// 立即结算后 获取配送时间
					Prompt.Loading(Product_DetailsTwoActivity.this, "数据加载中...");
					AsyncHttpClient client = new AsyncHttpClient();

					RequestParams params = new RequestParams();
					client.setTimeout(10000);
					String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!deliveryTime.action";

					// A POST with no parameters. The result depends only on the server.
					client.post(URL, params, new FlowersJsonHttpResponseHandler(Product_DetailsTwoActivity.this, URL) {
						@Override
						public void onSuccess(String jsonData) {
							ObjectMapper mapper = new ObjectMapper();
							try {
								JSONObject object = new JSONObject(jsonData);
								if (object.getString("status").equals("success")) {
									DeliveryTimeBean bean = mapper.readValue(jsonData,
											new TypeReference<DeliveryTimeBean>() {
											});
									// Stored globally so the checkout screen can read the full
									// list of options.
									FlowersDataPersistence.setMdeliverytimebean(bean);
									// 默认为1小时送达
									for (int j = 0; j < bean.getData().getDeliveryTime().size(); j++) {
										if (bean.getData().getDeliveryTime().get(j).getTime().equals("1")) {
											float price_float = Float
													.valueOf(bean.getData().getDeliveryTime().get(j).getPrice()) / 100;
											float sourceF = Float.valueOf(FlowersDataPersistence.mproductdetailsbean
													.getData().getPrice()) * price_float;

											String deliveryTimeId = bean.getData().getDeliveryTime().get(j).getId();
											String deliveryTimeByClient = "1小时送达";
											Intent intent = new Intent(Product_DetailsTwoActivity.this,
													PurchaseimmediatelyActivity.class);
											intent.putExtra("sum", "1");
											intent.putExtra("money",
													Float.parseFloat(FlowersDataPersistence.mproductdetailsbean
															.getData().getPrice()));
											intent.putExtra("orde_id",
													FlowersDataPersistence.mproductdetailsbean.getData()
															.getPefaultProductId());
											// Source "1" marks settle-now, unlike the "3" that the
											// plain buy button sends.
											intent.putExtra("source", "1");
											intent.putExtra("deliveryTimeId", deliveryTimeId);
											intent.putExtra("deliveryTimeByClient", deliveryTimeByClient);
											intent.putExtra("proportion_str", sourceF);
											startActivity(intent);

											// Stops after the first matching option, so only one
											// checkout screen is started.
											return;
										}
									}

								}else {
									MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, object.getString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailures() {
							MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, "数据请求超时,请检查当前网络状况!");
						}

					});

				}
			}
		});

		/** 购物车 */
		findViewById(R.id.carshop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jump "200" is the same value the add-to-cart dialog uses to reach the cart.
				Intent mIntent = new Intent(Product_DetailsTwoActivity.this, MainActivity.class);
				mIntent.putExtra("Jump", "200");
				startActivity(mIntent);
			}
		});

		money = (TextView) findViewById(R.id.money);
		comment_stars = (TextView) findViewById(R.id.comment_stars);
		product_name = (TextView) findViewById(R.id.product_detail_name);
		product_price = (TextView) findViewById(R.id.product_detail_price);
		salesvolume = (TextView) findViewById(R.id.salesvolume);
		province_tv = (TextView) findViewById(R.id.province_tv);

		// 将字体设置为加粗
		product_price.getPaint().setFakeBoldText(true);

		// 库存
		stock = (TextView) findViewById(R.id.stock);
		// The two tab labels switch between the recommendation grid and the WebView description.
		shoprecommend = (TextView) findViewById(R.id.shoprecommend);
		imagetext = (TextView) findViewById(R.id.product_detail_tv_detail);
		mgraphicrecommendation = (GridView) findViewById(R.id.product_detail_gv);
		// 推荐购买的
		shoprecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shoprecommend.setTextColor(getResources().getColor(R.color.platform_bg_color));
				imagetext.setTextColor(getResources().getColor(R.color.platform_typeface_color));
				// 图文推荐中的图片控件
				mwebview.setVisibility(View.GONE);
				mgraphicrecommendation.setVisibility(View.VISIBLE);
				// mrecommendbean is static, so it can be null before Recommend answers. It may
				// also still hold an earlier screen's list until this screen's response replaces
				// it.
				if (FlowersDataPersistence.mrecommendbean != null
						&& FlowersDataPersistence.mrecommendbean.getData().getGoods().size() > 0) {
					Recommendadapter adapter = new Recommendadapter(Product_DetailsTwoActivity.this,
							FlowersDataPersistence.mrecommendbean.getData().getGoods());
					mgraphicrecommendation.setAdapter(adapter);
				}
			}
		});
		// 图文详情
		imagetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the highlight colours of the two tabs and shows the WebView instead of the
				// grid.
				imagetext.setTextColor(getResources().getColor(R.color.platform_bg_color));
				shoprecommend.setTextColor(getResources().getColor(R.color.platform_typeface_color));
				// 图文详情中的webview
				mgraphicrecommendation.setVisibility(View.GONE);
				mwebview.setVisibility(View.VISIBLE);
			}
		});

		// 介绍
		mwebview = (WebView) findViewById(R.id.mwebview);
		// The WebView receives the product's HTML introduction once the detail response arrives.
		mwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// Both grids share this listener, which indexes into mrecommendbean, so grid positions
		// must match that list's order.
		mgraphicrecommendation.setOnItemClickListener(new gridView_ItemClickListener());
		FrameLayout mframelayout = (FrameLayout) findViewById(R.id.product_framelayout);
		// The carousel container gets the same width × height as the pager and its images.
		mframelayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		classification = (GridView) findViewById(R.id.classification);
		btnAll = (TextView) findViewById(R.id.btnAll);
		classification.setOnItemClickListener(new gridView_ItemClickListener());
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 对底部为您推荐的商品进行加载
		Recommend();
	}

	/** 拼给购物车传递的参数并获取返回值 */
	private void httpcar() {
		// Adds the product to the cart, but only if some network is active. Otherwise it just
		// shows a toast.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if ((connectivityManager.getActiveNetworkInfo() != null)) {
			Prompt.Loading(Product_DetailsTwoActivity.this, "数据加载中...");
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			RequestParams params = new RequestParams();
			// 将商品的id传给购物车接口
			params.put("id", FlowersDataPersistence.mproductdetailsbean.getData().getPefaultProductId());
			params.put("member.id", Loginid.getString("id", ""));
			// Nothing in this class changes quantity from its initial 1.
			params.put("quantity", String.valueOf(quantity));
			String url = "https://m.flowershop.example/gqfshop/api/gqf/cart_item!addCart.action";
			client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
				@Override
				public void onSuccess(String jsonData) {

					try {
						JSONObject object = new JSONObject(jsonData);
						if (object.getString("status").equals("success")) {
							// Refreshes the cart count after a successful add, then offers to go
							// to the cart or stay here.
							http_carsum();
							CustomDialog.Builder builder = new CustomDialog.Builder(
									Product_DetailsTwoActivity.this);
							builder.setTitle("温馨提示");
							builder.setMessage(object.getString("message"));
							builder.setPositiveButton("花篮结算", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Opens MainActivity with the same "200" jump as the cart
									// button.
									Intent mIntent = new Intent(Product_DetailsTwoActivity.this, MainActivity.class);
									mIntent.putExtra("Jump", "200");
									startActivity(mIntent);
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("稍后结算", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						} else {
							// A non-success status only shows the server's message.
							MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, object.getString("message"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailures() {

					MyApplication.getInstance().Toast(Product_DetailsTwoActivity.this, "网络异常,请检查您的当前网络!");
				}
			});
		} else {
			MyApplication.getInstance().Toast(this, "网络异常,请检查您的当前网络!");
		}

	}

	/** 获取商品评论 */
	private void http_evaluation() {
		// Asks for a single review ("num" = 1) of this product and shows the first entry.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("goodsId", getIntent().getStringExtra("id"));
		params.put("num", "1");
		String url = "https://m.flowershop.example/gqfshop/api/gqf/evaluation!getevaluate.action";
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					// A non-success status is ignored silently, and the review area keeps its
					// layout defaults.
					if (object.getString("status").equals("success")) {
						// 只有当评论的字符串长度超过8个字符以上才会显示评论详细信息
						if (object.getString("data").length() > 8) {

							// 获取商品评论
							ObtainEvaluationBean bean = mapper.readValue(jsonData,
									new TypeReference<ObtainEvaluationBean>() {
									});
							// 将商品评论详细信息存到全局变量中
							FlowersDataPersistence.mobtainevaluationbean = bean;
							// 用户头像
							ImageView head = (ImageView) findViewById(R.id.head);
							// Uses element 0 without a size check. An empty evaluation list
							// throws, and the catch below swallows it.
							ImageDisplay.getSingleton().ImageLoader(head, bean.getData().getEvaluation().get(0).getHeadPortrait(),
									false);
							// 用户昵称
							TextView username = (TextView) findViewById(R.id.username);
							username.setText(bean.getData().getEvaluation().get(0).getUsername());
							// 评论内容
							TextView content = (TextView) findViewById(R.id.content);
							content.setText(bean.getData().getEvaluation().get(0).getContent());

						}
					}
				} catch (Exception e) {
					// Parse errors leave the review views unchanged.
					e.printStackTrace();
				}

			}

		});
	}

	/** 获取底部为你推荐商品的内容 */
	private void Recommend() {
		// Requests page 1 with a page size of 3, so at most three recommendations come from the
		// shop given by the busbaseId and sign extras.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("busid", getIntent().getStringExtra("busbaseId"));
		params.put("sign", getIntent().getStringExtra("sign"));
		params.put("pager.pageNumber", "1");
		params.put("pager.pageSize", "3");
		String url = "https://m.flowershop.example/gqfshop/api/gqf/goods!getHostList.action";
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonData);
					if (jsonObject.getString("status").equals("success")) {

						RecommendBean bean = mapper.readValue(jsonData, new TypeReference<RecommendBean>() {
						});
						// 再将鲜花数据存储到全局变量中
						FlowersDataPersistence.mrecommendbean = bean;

						// 在更新之前先进行判断是否有搜索到相关的内容
						if (bean.getData().getGoods().size() > 0) {
							// 使用适配器进行加载
							DateAdapter adapter = new DateAdapter(Product_DetailsTwoActivity.this,
									bean.getData().getGoods());
							// Fills the classification grid only when at least one item came back.
							// An empty list leaves the grid as it was.
							classification.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/** 获取购物车数量 */
	private void http_carsum() {
		// Asks for the cart item count.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// The member id is appended straight onto the URL string rather than sent as a parameter.
		// With no login, nothing is appended.
		String url = "https://m.flowershop.example/gqfshop/api/gqf/cart_item!getCartCount.action"
				+ Loginid.getString("id", "");
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						object.getString("count").equals("0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	/** 获取店铺的信息 */
	private void ShopContent() {
		// Loads the shop named by shop_id, which comes from the launching intent's "busbaseId".
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();

		String url = "https://m.flowershop.example/gqfshop/api/gqf/busbase!getBus.action?id=" + shop_id;
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// "data" and "busbase" arrive as nested JSON strings, so each level is
						// parsed again into its own JSONObject.
						JSONObject json = new JSONObject(object.getString("data"));
						JSONObject shopjson = new JSONObject(json.getString("busbase"));
						// Keeps the shop's phone number in the field mobile.
						mobile = shopjson.getString("mobile");
						shopjson.getString("shopName");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
				startActivity(intent);
				// 取消提示框的出现
				dialog.dismiss();
				break;
			}
		}
	};

	/** 判断商品是否已经被收藏 */
	private void isCollectGoods() {
		// Sends the member id, empty when logged out, along with the product id to look up
		// favourite status.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("memberId", Loginid.getString("id", ""));
		params.put("goodsId", getIntent().getStringExtra("id"));
		String url = "https://m.flowershop.example/gqfshop/api/gqf/member!isCollectGoods.action";
		client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// 先判断该商品是否已经收藏

						if (object.getString("message").equals("false")) {
							collection_img.setBackgroundResource(R.drawable.account_center_favorite_goods);
							collection_text.setText("收藏");
						} else {
							collection_img.setBackgroundResource(R.drawable.payattentionto_yesicon);
							collection_text.setText("收藏");
							collection_text.setTextColor(getResources().getColor(R.color.platform_bg_color));
						}

					}
				} catch (Exception e) {
					// Parse errors leave the favourite views as they are.
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Builds the dot indicators and one image view per product image. The shape comes from the
	 * stored product bean.
	 */
	private void viewPager_img() {
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ChildViewPager) findViewById(R.id.viewPager);
		// 设置viewpager的宽和高

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		// Uses the same width × height computed in onCreate, so images fill the 6:5 frame.
		viewPager.setLayoutParams(layoutParams);
		// A single tap opens ShowBigPictrue at the page last reported by onPageSelected.
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Intent intent = new Intent(Product_DetailsTwoActivity.this, ShowBigPictrue.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		// 初始化tips数组的大小
		tips = new ImageView[FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList().length];
		// 如果过只有一张图片就隐藏底下的点点
		if (FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList().length <= 1) {
			// Dots are pointless for zero or one image, so their container is hidden.
			group.setVisibility(View.GONE);
		}
		// One dot per image. Only the first starts selected, matching the pager's initial page 0.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 15 pixels of spacing between dots.
			params.rightMargin = 15;
			imageView.setLayoutParams(params);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_unselected);
			}
			// Dots are added to the group and never removed, so each successful detail response
			// adds another set.
			group.addView(imageView);
		}
		mImageViews = new MyImageView[FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList().length];
		// 将图片装载到数组中
		for (int i = 0; i < mImageViews.length; i++) {
			// The views are created up front and reused by MyAdapter. Each loads its path under
			// the site's base address, with a disk cache but no memory cache.
			MyImageView imageView = new MyImageView(this);
			// Scaled with CENTER_CROP inside width × height, so images of other aspect ratios are
			// cropped rather than letterboxed.
			imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			// 图片路径需拼接主平台地址
			ImageLoader.getInstance().displayImage(
					"https://m.flowershop.example/gqfshop"
							+ FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList()[i],
					imageView,
					new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_category_icon)
							.showImageOnFail(R.drawable.default_category_icon).cacheInMemory(false).cacheOnDisc(true)
							.bitmapConfig(Bitmap.Config.ARGB_8888).build(),
					new AnimateFirstDisplayListener());
		}
		// The adapter and page listener are set last, once mImageViews and tips are complete.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 填充ViewPager的数据适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the static bean, so the page count follows whatever product bean is stored
			// there.
			return FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList().length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the image views themselves, so the identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Returns the prebuilt view for the position. Any exception from addView is ignored,
			// and the same view is still returned.
			try {

				((ViewPager) container).addView(mImageViews[position], 0);

			} catch (Exception e) {

			}
			return mImageViews[position];
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Remembered for the single-tap handler, which opens the large-picture screen at this
		// page.
		position = arg0;
		// The page count equals mImageViews.length, so the modulo leaves the index unchanged: page
		// 2 of 3 gives 2.
		setImageBackground(arg0 % mImageViews.length);
	}

	/*
	 * 按当前轮播图片的位置设置小点
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot is marked selected. An index outside the array leaves all of them
		// unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_unselected);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Nothing beyond the base handling is done with results.
		super.onActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * 为你推荐跳商品详情界面 使用Intent进行点击跳转
	 * 
	 */
	class gridView_ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Opens the chosen recommendation's detail screen, forwarding the shop id, sign and
		 * act_source, then finishes this one so detail screens do not pile up.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
			Intent intent = new Intent(Product_DetailsTwoActivity.this, Product_detailsActivity.class);
			// The click index is used directly as a position in mrecommendbean, so it must come
			// from a grid filled from that same list.
			intent.putExtra("id", FlowersDataPersistence.mrecommendbean.getData().getGoods().get(index).getGoodsId());
			intent.putExtra("busbaseId", shop_id);
			intent.putExtra("sign", getIntent().getStringExtra("sign"));
			intent.putExtra("act_source", getIntent().getStringExtra("act_source"));
			startActivity(intent);
			finish();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// 将图片调整到适合webView的大小
			view.loadUrl(
					"javascript:var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '50%';imgs[i].style.height = 'auto';}");
		}

		// 重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
