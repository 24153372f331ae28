/*
 * Shows one product's detail page and drives the buy, add-to-cart, favourite, share and menu
 * actions from it. onCreate binds the views and fires three independent requests: product detail,
 * cart count and favourite state. The product response fills mProdcut, which most click handlers
 * read and guard against null, and then builds the image pager. The pager's dot views in tips and
 * its image views in mImageViews are built together and share indices. Picking a hot product or
 * receiving a new intent clears the dots, scrolls to the top and reloads the detail in place.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity.OnShareButtonClickListener;
import cn.sharesdk.system.text.ShortMessage;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.product.EvaluateActivity;
import com.bellalia.activity.product.GraphicDetailsActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.adapter.DateAdapter;
import com.bellalia.adapter.Recommendadapter;
import com.bellalia.adapter.search.RecommendLoveAdapter;
import com.bellalia.bean.DeliveryTimeBean;
import com.bellalia.bean.ObtainEvaluationBean;
import com.bellalia.bean.RecommendBean;
import com.bellalia.bean.RecommendDatagoodsBean;
import com.bellalia.bean.home.product.ProductDetailBean;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.bellalia.dao.OrderOperationDao;
import com.bellalia.dao.ShopOperationDao;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.TextIconUtil;
import com.bellalia.view.ChildViewPager;
import com.bellalia.view.ChildViewPager.OnSingleTouchListener;
import com.bellalia.view.MyImageView;
import com.bellalia.view.PullPushLayout;
import com.bellalia.widget.BaseActivity;
import com.bellalia.widget.CustomPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for pager page changes, view clicks, single taps on the pager, popup
 * menu item clicks and the favourite checkbox, so one instance handles every event source on the
 * page.
 */
public class Product_detailsActivity extends BaseActivity implements OnPageChangeListener,
        OnClickListener, OnSingleTouchListener, CustomPopup.IPopupClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout immediately_bg;
    /**
     * Preferences file holding the logged-in member id under key "id"; an empty value is treated
     * throughout as not logged in.
     */
    private SharedPreferences Loginid;
    private ChildViewPager viewPager;
    private View top_text;
    private TextView product_name;
    private TextView product_price;
    private TextView province_tv;
    private TextView stock;
    private TextView salesvolume;
    int fontSize = 1;
    /**
     * Item count sent by httpcar when adding to the cart; nothing shown here changes it from 1.
     */
    int quantity = 1;
    private TextView imagetext;
    private TextView shoprecommend;
    private TextView money;
    private TextView comment_stars;
    private WebView mwebview;
    TextView cart_num;
    ScrollView scrollview;
    private ImageView collection_img;
    private TextView collection_text;
    private View btnBack;
    private View btnShare;
    private View navBar;
    private ViewGroup group;
    private RelativeLayout buyNum_bg;
    /**
     * Pager pages, built with the same length as tips so one index addresses both a page and its
     * dot.
     */
    private MyImageView[] mImageViews;
    /**
     * Indicator dots, one per product image; MyAdapter takes its page count from this array.
     */
    private ImageView[] tips;
    GridView classification;
    GridView mgraphicrecommendation;
    private TextView btnAll;
    private boolean isLoginOut;
    /**
     * Index of the currently selected pager page, handed to the full-screen picture viewer on a
     * single tap.
     */
    int position = 0;
    private PullPushLayout mLayout;
    /**
     * Alpha (0 to 255) applied to the back and share button backgrounds in initView.
     */
    private int alphaMax = 180;
    private CheckBox mCBCollection;
    //商铺营销信息
    private TextView mTVCollNum;
    private TextView mTVCartNum;
    private TextView mTVDescription;
    private TextView mTVEvaluate;
    private TextView mTVEvaluateNum;
    private TextView mTVAllGoods;
    private TextView mTVNewGoods;
    private TextView mTVQuality;
    private TextView mTVShopCollection;
    private TextView mTVLogistics;
    private TextView mTVName;
    private TextView mTVRemark;
    private TextView mTVCustomService;
    private TextView mTVPrice;
    private TextView mTVShopName;
    //热卖推荐
    private GridView mGVHotProduct;

    /**
     * Popup menu for the "more" button, created on first use in onClick and reused afterwards.
     */
    private CustomPopup cp;

    /**
     * Screen width in pixels; pager images and the pager itself are sized width by height.
     */
    private int width;
    /**
     * Set to five-sixths of width, so the image area is slightly shorter than it is wide.
     */
    private int height;
    private Drawable bgNavBarDrawable;
    private Drawable bgBackDrawable;
    private Drawable bgShareDrawable;

    private RecommendLoveAdapter<?> mHotProductAdapter;
    /**
     * Read from the launching intent; when true the cart entry points are hidden and the shop id
     * is passed on to checkout.
     */
    private boolean mIsPostage;
    /**
     * Shop phone number filled by ShopContent and dialled by dialogButtonClickListener.
     */
    private String mobile;

    @Override
    protected String setTakingData() {
        return "产品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
        // Width is taken from index 1 of the array MyApplication returns; height follows as width
        // minus a sixth, e.g. 1080 - 180 = 900 pixels.
        width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
        height = width - width / 6;
        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(this);
        mLayout = (PullPushLayout) findViewById(R.id.layout);
        mLayout.setOnTouchEventMoveListenre(scrollListener);
        navBar = findViewById(R.id.product_inc_home);
        bgNavBarDrawable = navBar.getBackground();
        // The nav bar starts fully transparent; scrollListener raises its alpha as the page is
        // dragged.
        bgNavBarDrawable.setAlpha(0);
        findViewById(R.id.product_detail_ll_evaluate).setOnClickListener(this);
        findViewById(R.id.product_detail_tv_goshop).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ChildViewPager) findViewById(R.id.viewPager);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        viewPager.setOnSingleTouchListener(this);
        viewPager.setOnPageChangeListener(this);
        mTVName = (TextView) findViewById(R.id.product_detail_name);
        mTVRemark = (TextView) findViewById(R.id.product_detail_remark);
        mCBCollection = (CheckBox) findViewById(R.id.product_detail_cb_collection);
        mCBCollection.setOnCheckedChangeListener(this);
        mTVCollNum = (TextView) findViewById(R.id.product_detail_collection_num);
        mTVPrice = (TextView) findViewById(R.id.product_detail_price);
        mTVDescription = (TextView) findViewById(R.id.product_detail_tv_description);
        findViewById(R.id.product_detail_tv_detail).setOnClickListener(this);
        mTVShopName = (TextView) findViewById(R.id.product_detail_tv_shopName);
        findViewById(R.id.buy).setOnClickListener(this);
        mTVEvaluateNum = (TextView) findViewById(R.id.product_detail_tv_evaluate_num);
        mTVEvaluate = (TextView) findViewById(R.id.product_detail_tv_evaluate);
        // The evaluation label is a string resource that may hold HTML markup, so it goes through
        // Html.fromHtml.
        mTVEvaluate.setText(Html.fromHtml(getResources().getString(R.string.evaluate_percentage)));
        mTVAllGoods = (TextView) findViewById(R.id.product_detail_tv_all_goods);
        mTVNewGoods = (TextView) findViewById(R.id.product_detail_tv_new_goods);
        mTVShopCollection = (TextView) findViewById(R.id.product_detail_tv_love);
        mTVQuality = (TextView) findViewById(R.id.product_detail_tv_goods);
        mTVLogistics = (TextView) findViewById(R.id.product_detail_tv_distribution);
        mTVCustomService = (TextView) findViewById(R.id.product_detail_tv_service);
        mTVCartNum = (TextView) findViewById(R.id.buyNum);
        mGVHotProduct = (GridView) findViewById(R.id.product_detail_gv);
        mGVHotProduct.setOnItemClickListener(new HotProductListener());
        // Postage items cannot go through the cart: only non-postage items get cart click
        // handlers, otherwise the cart and add-to-cart views are removed from the layout.
        mIsPostage = getIntent().getBooleanExtra("isPostage", false);
        isLoginOut = getIntent().getBooleanExtra("LoginOut", false);
        if (!mIsPostage) {
            findViewById(R.id.carshop).setOnClickListener(this);
            findViewById(R.id.addcart).setOnClickListener(this);
        } else {
            findViewById(R.id.product_detail_rl_cart).setVisibility(View.GONE);
            findViewById(R.id.addcart).setVisibility(View.GONE);
        }
        isHour = getIntent().getBooleanExtra("isHour", false);
        // The loading prompt is shown before the detail request; the request handler is what is
        // expected to close it.
        Prompt.Loading(this, "数据加载中...");
        // The three requests run concurrently with no order between their responses; each one
        // updates only its own views.
        http_product(getIntent().getStringExtra("id"));
        http_carsum();
        isCollectGoods();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        top_text = findViewById(R.id.top_text);
        bgBackDrawable = btnBack.getBackground();
        bgBackDrawable.setAlpha(alphaMax);
        bgShareDrawable = btnShare.getBackground();
        bgShareDrawable.setAlpha(alphaMax);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is pinned to the top-right corner, pushed 41dp down and given half
                // the screen width; setLayout is called after show so the size applies to the
                // window that now exists.
                final Dialog dialog = new Dialog(Product_detailsActivity.this, R.style.exhibit_Dialog);
                dialog.setContentView(R.layout.exhibit_hotspot_dialog);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.TOP | Gravity.RIGHT);  //设置对话框位置
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = MyApplication.getInstance().dp2px(41);
                window.setAttributes(lp);
                dialog.show();
                dialog.getWindow().setLayout(width / 2, WindowManager.LayoutParams.WRAP_CONTENT);
                LinearLayout refresh_button = (LinearLayout) dialog.findViewById(R.id.refresh_button);
                refresh_button.setOnClickListener(new OnClickListener() {

                    @SuppressLint("InflateParams")
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                LinearLayout details_button = (LinearLayout) dialog.findViewById(R.id.details_button);
                details_button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Returns to MainActivity with a "Jump" extra of "500"; MainActivity
                        // decides what that value selects.
                        Intent mIntent = new Intent(Product_detailsActivity.this, MainActivity.class);
                        mIntent.putExtra("Jump", "500");
                        startActivity(mIntent);
                        dialog.cancel();
                    }
                });
            }
        });

    }

    /**
     * 产品详情数据请求
     */
    private void http_product(String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("id", id);
        String url = "https://m.shop.example/shop/api/shopper/shopper!goodsDetail.action";
        client.get(url, params,
                new FlowersJsonHttpResponseHandler(this, url) {

                    @Override
                    public void onSuccess(String jsonData) {
                        try {
                            // parserResultHead comes from the handler and returns the payload
                            // object, or null, in which case mProdcut keeps whatever it held
                            // before.
                            JSONObject ob = parserResultHead(jsonData);
                            if (ob != null) {
                                // Gson maps the payload onto ProductDetailBean; an anonymous
                                // TypeToken subclass is used to get its Type.
                                mProdcut = new Gson().fromJson(ob.toString(), new TypeToken<ProductDetailBean>() {
                                }.getType());
                            }
                            mTVName.setText(mProdcut.getName());
                            mTVCollNum.setText(mProdcut.getGoods_favorite_count());
                            mTVPrice.setText("￥" + mProdcut.getPrice());
                            mTVDescription.setText(mProdcut.getMetaDescription());
                            mTVShopName.setText(mProdcut.getBusbase_name());
                            // An empty evaluation count is shown as 0 rather than as a blank in
                            // the formatted text.
                            mTVEvaluateNum.setText(String.format(getResources().getString(R.string.evaluate_num),
                                    TextUtils.isEmpty(mProdcut.getEvaluationNum()) ? 0 : mProdcut.getEvaluationNum()));
                            mTVAllGoods.setText(mProdcut.getBus_m_goods_count() + "\n全部商品");
                            mTVNewGoods.setText(mProdcut.getBus_n_goods_count() + "\n新商品");
                            mTVShopCollection.setText(mProdcut.getFavorite_count() + "\n店铺收藏");
                            // These locals shadow the width and height fields and give the 8x13dp
                            // size of the icon drawn into each rating text.
                            int width = MyApplication.getInstance().dp2px(8);
                            int height = MyApplication.getInstance().dp2px(13);
                            TextIconUtil util = TextIconUtil.getInstance(Product_detailsActivity.this).initRes(R.array.service_attitude);
                            // Each rating string gets a trailing " [T]" marker before
                            // TextIconUtil.setTextIcon is applied to it with the icon resources
                            // from R.array.service_attitude.
                            util.setTextIcon(mTVQuality, new SpannableString(mProdcut.getQuality() + " [T]"), width, height);
                            util.setTextIcon(mTVLogistics, new SpannableString(mProdcut.getLogistics() + " [T]"), width, height);
                            util.setTextIcon(mTVCustomService, new SpannableString(mProdcut.getCustomService() + " [T]"), width, height);
                            mHotProductAdapter = new RecommendLoveAdapter<>(Product_detailsActivity.this, mProdcut.getGoodsList());
                            mGVHotProduct.setAdapter(mHotProductAdapter);
                            // Built last so the text fields are set even if the images are
                            // missing; a null from any getter above ends in the
                            // NullPointerException catch and leaves the rest of the views
                            // unchanged.
                            viewPager_img();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailures() {
                        MyApplication.getInstance().Toast(Product_detailsActivity.this, "数据请求超时,请检查当前网络状况!");
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void init() {
        immediately_bg = (LinearLayout) findViewById(R.id.immediately_bg);
        // The immediate-buy bar is made visible only when the intent's "act_source" extra equals
        // "0".
        if (getIntent().getStringExtra("act_source").equals("0")) {
            immediately_bg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.immediately_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored member id the user is sent to login instead of ordering.
                if (Loginid.getString("id", "").equals("")) {
                    Intent intent = new Intent(Product_detailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Prompt.Loading(Product_detailsActivity.this, "数据加载中...");
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    client.setTimeout(10000);
                    // Asks the server for the available delivery-time options before opening
                    // checkout.
                    String URL = "https://m.shop.example/shop/api/gqf/order!deliveryTime.action";
                    client.post(URL, params, new FlowersJsonHttpResponseHandler(Product_detailsActivity.this, URL) {
                        @Override
                        public void onSuccess(String jsonData) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                JSONObject object = new JSONObject(jsonData);
                                if (object.getString("status").equals("success")) {
                                    DeliveryTimeBean bean = mapper.readValue(
                                            jsonData, new TypeReference<DeliveryTimeBean>() {
                                            });
                                    FlowersDataPersistence.setMdeliverytimebean(bean);
                                    // Takes only the first option whose time is "1" and stops
                                    // there; when no option matches, nothing opens.
                                    for (int j = 0; j < bean.getData().getDeliveryTime().size(); j++) {
                                        if (bean.getData().getDeliveryTime().get(j).getTime().equals("1")) {
                                            // The option's price is a percentage of the product
                                            // price, e.g. option "120" gives 1.2, and a product
                                            // price "50" gives sourceF = 60.0.
                                            float price_float = Float.valueOf(bean.getData().getDeliveryTime().get(j).getPrice()) / 100;
                                            // Price here is read from the product bean kept in
                                            // FlowersDataPersistence, not from mProdcut.
                                            float sourceF = Float.valueOf(FlowersDataPersistence.mproductdetailsbean.getData().getPrice()) * price_float;
                                            String deliveryTimeId = bean.getData().getDeliveryTime().get(j).getId();
                                            String deliveryTimeByClient = "1小时送达";
                                            Intent intent = new Intent(Product_detailsActivity.this, PurchaseimmediatelyActivity.class);
                                            intent.putExtra("sum", "1");//我购买商品的数量
                                            intent.putExtra("money", Float.parseFloat(FlowersDataPersistence.mproductdetailsbean.getData()
                                                    .getPrice()));//我购买商品的单价
                                            intent.putExtra("orde_id", FlowersDataPersistence.mproductdetailsbean.getData().getPefaultProductId());//我购买商品的ID
                                            intent.putExtra("source", "1");
                                            intent.putExtra("deliveryTimeId", deliveryTimeId);
                                            intent.putExtra("deliveryTimeByClient", deliveryTimeByClient);
                                            intent.putExtra("proportion_str", sourceF);
                                            startActivity(intent);
                                            break;
                                        }
                                    }
                                } else {
                                    MyApplication.getInstance().Toast(Product_detailsActivity.this, object.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailures() {
                            MyApplication.getInstance().Toast(Product_detailsActivity.this, "数据请求超时,请检查当前网络状况!");
                        }
                    });
                }
            }
        });
        money = (TextView) findViewById(R.id.money);
        comment_stars = (TextView) findViewById(R.id.comment_stars);
        product_price.getPaint().setFakeBoldText(true);
        stock = (TextView) findViewById(R.id.stock);


        // Switching to the recommendation tab hides the web view and fills the grid from the list
        // that Recommend stored.
        shoprecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shoprecommend.setTextColor(getResources().getColor(R.color.platform_bg_color));
                imagetext.setTextColor(getResources().getColor(R.color.platform_typeface_color));
                mwebview.setVisibility(View.GONE);
                mgraphicrecommendation.setVisibility(View.VISIBLE);
                if (FlowersDataPersistence.mrecommendbean.getData().getGoods().size() > 0) {
                    Recommendadapter adapter = new Recommendadapter(Product_detailsActivity.this,
                            FlowersDataPersistence.mrecommendbean.getData().getGoods());
                    mgraphicrecommendation.setAdapter(adapter);
                }
            }
        });
        // Switching back to the image-text tab swaps the grid out for the web view again.
        imagetext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagetext.setTextColor(getResources().getColor(R.color.platform_bg_color));
                shoprecommend.setTextColor(getResources().getColor(R.color.platform_typeface_color));
                mgraphicrecommendation.setVisibility(View.GONE);
                mwebview.setVisibility(View.VISIBLE);
            }
        });
        // Assigned after the two tab listeners above; that works because those listeners read the
        // field only when clicked.
        mwebview = (WebView) findViewById(R.id.mwebview);
        //获取WebSettings 对象
        WebSettings settings = mwebview.getSettings();
        //页面布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


        // Both grids share one listener type, which resolves a tapped position against the list
        // stored by Recommend.
        mgraphicrecommendation.setOnItemClickListener(new gridView_ItemClickListener());

        FrameLayout product_framelayout = (FrameLayout) findViewById(R.id.product_framelayout);
        // The frame around the pager gets the same width by height size as the images inside it.
        product_framelayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        classification = (GridView) findViewById(R.id.classification);
        classification.setOnItemClickListener(new gridView_ItemClickListener());


        btnAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        Recommend();
    }

    /**
     * Adds the default product variant to the member's cart, then refreshes the cart badge and
     * offers to open the cart.
     */
    private void httpcar() {
        // Nothing can be added until the detail request has set mProdcut.
        if (mProdcut == null) {
            MyApplication.getInstance().Toast(Product_detailsActivity.this, "请检查网络");
            return;
        }
        ConnectivityManager mConnmanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnmanager.getActiveNetworkInfo();
        // The request is only sent when the connectivity service reports an active network;
        // otherwise the same network toast is shown at once.
        if (activeNetInfo != null) {
            Prompt.Loading(this, "数据加载中...");
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(10000);
            RequestParams params = new RequestParams();
            params.put("id", mProdcut.getPefaultProductId());
            params.put("member.id", Loginid.getString("id", ""));
            params.put("quantity", String.valueOf(quantity));
            String url = "https://m.shop.example/shop/api/gqf/cart_item!addCart.action";// 加入购物车
            client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        if (object.getString("status").equals("success")) {
                            // The badge is refreshed before the dialog is shown so the count
                            // already includes the new item.
                            http_carsum();
                            CustomDialog.Builder builder = new CustomDialog.Builder(Product_detailsActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage(object.getString("message"));
                            builder.setPositiveButton("花篮结算", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Product_detailsActivity.this, ShopCartActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("稍后结算", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            CustomDialog cd = builder.create();
                            // Touching outside does not close the dialog; the user must pick one
                            // of its two buttons.
                            cd.setCanceledOnTouchOutside(false);
                            cd.show();
                        } else {
                            MyApplication.getInstance().Toast(Product_detailsActivity.this, object.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailures() {
                    MyApplication.getInstance().Toast(Product_detailsActivity.this, "网络异常,请检查您的当前网络!");
                }
            });
        } else
            MyApplication.getInstance().Toast(Product_detailsActivity.this, "网络异常,请检查您的当前网络!");
    }

    /**
     * 获取评论
     */
    private void http_evaluation() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("goodsId", getIntent().getStringExtra("id"));
        params.put("num", "1");
        String url = "https://m.shop.example/shop/api/gqf/evaluation!getevaluate.action";
        client.get(url, params,
                new FlowersJsonHttpResponseHandler(this, url) {

                    @Override
                    public void onSuccess(String jsonData) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONObject object = new JSONObject(jsonData);
                            if (object.getString("status").equals("success")) {
                                // The evaluation views are filled only when the raw "data" value
                                // is longer than eight characters; an empty evaluation list then
                                // fails at get(0) and is caught below.
                                if (object.getString("data").length() > 8) {
                                    ObtainEvaluationBean bean = mapper.readValue(
                                            jsonData, new TypeReference<ObtainEvaluationBean>() {
                                            });
                                    // Kept in FlowersDataPersistence so other screens can read the
                                    // same evaluation data.
                                    FlowersDataPersistence.mobtainevaluationbean = bean;
                                    ImageView head = (ImageView) findViewById(R.id.head);
                                    ImageDisplay.getSingleton().ImageLoader(
                                            head, bean.getData().getEvaluation()
                                                    .get(0).getHeadPortrait(), false);
                                    ((TextView) findViewById(R.id.content)).setText(bean
                                            .getData().getEvaluation().get(0).getContent());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 热卖推荐
     */
    private void Recommend() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("busid", getIntent().getStringExtra("busbaseId"));
        params.put("sign", getIntent().getStringExtra("sign"));
        params.put("pager.pageNumber", "1");
        params.put("pager.pageSize", "3");
        String url = "https://m.shop.example/shop/api/gqf/goods!getHostList.action";
        client.get(url, params,
                new FlowersJsonHttpResponseHandler(this, url) {

                    @Override
                    public void onSuccess(String jsonData) {
                        System.out.println("===========" + jsonData);
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONObject object = new JSONObject(jsonData);
                            if (object.getString("status").equals("success")) {
                                RecommendBean bean = mapper.readValue(
                                        jsonData, new TypeReference<RecommendBean>() {
                                        });
                                // Stored globally because the recommendation tab and
                                // gridView_ItemClickListener both index into this same list later.
                                FlowersDataPersistence.mrecommendbean = bean;
                                // The adapter is attached only when the list has items, so an
                                // empty response leaves the grid as it was.
                                if (bean.getData().getGoods().size() > 0) {
                                    DateAdapter adapter = new DateAdapter(Product_detailsActivity.this,
                                            bean.getData().getGoods());
                                    classification.setAdapter(adapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the tapped recommended goods in Product_DetailsTwoActivity and closes this screen,
     * passing the shop id, sign and act_source along.
     */
    class gridView_ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(Product_detailsActivity.this, Product_DetailsTwoActivity.class);
            // The position is used directly as an index into the stored list, so the grid must
            // have been filled from that same list in the same order.
            intent.putExtra("id", FlowersDataPersistence.mrecommendbean.getData().getGoods().get(position).getGoodsId());
            // An empty shop id is sent when the product detail has not arrived yet.
            intent.putExtra("busbaseId", mProdcut != null ? mProdcut.getBusbaseId() : "");
            intent.putExtra("sign", getIntent().getStringExtra("sign"));
            intent.putExtra("act_source", getIntent().getStringExtra("act_source"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 请求购物车数量
     */
    private void http_carsum() {
        RequestParams params = new RequestParams();
        params.put("member.id", Loginid.getString("id", ""));
        OrderOperationDao.getCartNum(this, params, new FlowersJsonHttpResponseHandler(this, "https://m.shop.example/shop/api/gqf/cart_item!getCartCount.action") {
            @Override
            public void onSuccess(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("status").equals("success")) {
                        // A count of "0" hides the badge completely instead of showing a zero.
                        if (object.getString("count").equals("0")) {
                            mTVCartNum.setVisibility(View.GONE);
                        } else {
                            mTVCartNum.setVisibility(View.VISIBLE);
                            mTVCartNum.setText(object.getString("count"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);

    }

    /**
     * 获取商铺简介
     */
    private void ShopContent() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        String url = "";
        client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {

            @Override
            public void onSuccess(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("status").equals("success")) {
                        JSONObject json = new JSONObject(object.getString("data"));
                        JSONObject shopjson = new JSONObject(json.getString("busbase"));
                        mobile = shopjson.getString("mobile");

                        String shopName = shopjson.getString("shopName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否收藏商品
     */
    private void isCollectGoods() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("memberId", Loginid.getString("id", ""));
        params.put("goodsId", getIntent().getStringExtra("id"));
        String url = "https://m.shop.example/shop/api/gqf/member!isCollectGoods.action";
        client.get(url, params, new FlowersJsonHttpResponseHandler(this, url) {

            @Override
            public void onSuccess(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("status").equals("success")) {
                        // The listener is detached around setChecked so this programmatic change
                        // does not fire onCheckedChanged and send a favourite request back to the
                        // server.
                        mCBCollection.setOnCheckedChangeListener(null);
                        // Any message other than "false" counts as favourited.
                        mCBCollection.setChecked(!object.getString("message").equals("false"));
                        mCBCollection.setOnCheckedChangeListener(Product_detailsActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商品收藏
     */
    private void setCollection() {
        // Not logged in sends the user to login; the checkbox keeps the state the user just gave
        // it.
        if (Loginid.getString("id", "").equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams();
            params.put("memberId", Loginid.getString("id", ""));
            params.put("goodsId", getIntent().getStringExtra("id"));
            ShopOperationDao.setCollectionGoods(this, params, new FlowersJsonHttpResponseHandler(this, "https://m.shop.example/shop/api/gqf/member!collectionGoods.action") {
                @Override
                public void onSuccess(String jsonData) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        String message = object.getString("message");
                        if (object.getString("status").equals("success")) {
                            // The count is parsed from the label itself; an empty label counts as
                            // 0, so "12" becomes 13 when checked and 11 when unchecked.
                            String num = mTVCollNum.getText().toString();
                            int temp = 0;
                            if (!TextUtils.isEmpty(num)) {
                                temp = Integer.parseInt(num);
                            }
                            mTVCollNum.setText(String.valueOf(mCBCollection.isChecked() ? ++temp : --temp));
                        }
                        // The server's message is shown whether the status was success or not.
                        MyApplication.getInstance().Toast(Product_detailsActivity.this, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailures() {
                    MyApplication.getInstance().Toast(Product_detailsActivity.this, "网络异常,请检查您的当前网络!");
                }
            }, true);
        }
    }

    /**
     * 初始化图片轮播
     */
    private void viewPager_img() throws NullPointerException {
        List<String> glist = mProdcut.getGoodsImageList();
        int size = glist == null ? 0 : mProdcut.getGoodsImageList().size();
        // With no images nothing is built, tips stays as before and the pager gets no new adapter.
        if (size == 0)
            return;
        tips = new ImageView[size];
        //只有一张图片时隐藏指示点
        if (size <= 1)
            group.setVisibility(View.GONE);
        for (int i = 0; i < tips.length; i++) {
            tips[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 15;
            tips[i].setLayoutParams(params);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.dot_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.dot_unselected);
            }

            // Dots are appended to group, so callers that reload the product clear group first or
            // the old dots would stay.
            group.addView(tips[i]);
        }
        mImageViews = new MyImageView[size];
        for (int i = 0; i < mImageViews.length; i++) {
            MyImageView imageView = new MyImageView(this);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //viewpager中显示的产品图片
            mImageViews[i] = imageView;
            // Image paths are relative and get the site base prepended; images are cached on disk
            // but not in memory.
            ImageLoader.getInstance().displayImage("https://m.shop.example/shop" + glist.get(i), imageView,
                    new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.default_category_icon)
                            .showImageOnFail(R.drawable.default_category_icon)
                            .cacheInMemory(false).cacheOnDisc(true)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build(),
                    new AnimateFirstDisplayListener());
        }
        // Set last, after both arrays exist, because MyAdapter reads their length and entries.
        viewPager.setAdapter(new MyAdapter());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        position = index;
        int selectItems = index % mImageViews.length;
        setImageBackground(selectItems);
    }

    /**
     * Marks exactly one dot as selected and all others as unselected.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.dot_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.dot_unselected);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pages over the prebuilt mImageViews array; instantiateItem hands back the view itself, which
     * is why isViewFromObject compares by identity.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No pages until viewPager_img has built tips.
            return tips == null ? 0 : tips.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(mImageViews[position], 0);
            } catch (Exception e) {
            }
            return mImageViews[position];
        }
    }

    /**
     * Keeps followed links inside the same WebView, and after each page loads runs a script that
     * sets every image to half the page width with proportional height.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"
                    + "for(var i = 0; i<imgs.length; i++){"
                    + "imgs[i].style.width = '50%';"
                    + "imgs[i].style.height = 'auto';" + "}");
        }
    }

    @Override
    public void onSingleTouch() {

        if (tips == null || tips.length == 0) {
            return;
        }
        Intent intent = new Intent(this, ShowBigPictrue.class);
        intent.putExtra("position", position);
        // The cast requires the bean's image list to be an ArrayList.
        intent.putExtra("array", (ArrayList<String>) mProdcut.getGoodsImageList());
        startActivity(intent);
    }

    /**
     * Reloads this activity with a tapped hot product instead of starting a new screen.
     */
    class HotProductListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecommendDatagoodsBean bean = (RecommendDatagoodsBean) mHotProductAdapter.getItem(position);
            if (bean != null) {
                // Old dots are removed and the page scrolled to the top before the new detail
                // arrives and viewPager_img rebuilds them.
                if (group != null)
                    group.removeAllViews();
                mLayout.scrollTo(0, 0);
                http_product(bean.getGoodsId());
            }
        }
    }


    /**
     * Opens the share sheet for the current product with SMS hidden; title, link and site URL all
     * point to the product page built from the shop and product ids.
     */
    private void setShare() {
        if (mProdcut == null)
            return;
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 去除短信分享
        oks.addHiddenPlatform(ShortMessage.NAME);
        // 分享标题
        oks.setTitle(mProdcut.getName());
        // 分享title链接
        oks.setTitleUrl("https://m.shop.example/shop/mobileWeb/product.html?shop_id=" +
                (mProdcut != null ? mProdcut.getBusbaseId() : "") + "&product_id=" + mProdcut.getGoodsId());
        // 分享content text
        oks.setText("买一束花，传一份情。鲜花易 买鲜花更容易。");
        // 分享小图标
        oks.setImageUrl("https://m.shop.example/shop" +
                (mProdcut.getGoodsImageList() != null && !mProdcut.getGoodsImageList().isEmpty() ?
                        mProdcut.getGoodsImageList().get(0) : "http://p15.qhimg.com/t0125f331715a07df81.png"));
        // 分享链接地址
        oks.setUrl("https://m.shop.example/shop/mobileWeb/product.html?shop_id=" +
                (mProdcut != null ? mProdcut.getBusbaseId() : "") + "&product_id=" + mProdcut.getGoodsId());
        // 分享评论内容
        oks.setComment("非常不错的平台!");
        // 分享site
        oks.setSite(getString(R.string.app_name));
        // site地址url
        oks.setSiteUrl("https://m.shop.example/shop/mobileWeb/product.html?shop_id=" +
                (mProdcut != null ? mProdcut.getBusbaseId() : "") + "&product_id=" + mProdcut.getGoodsId());
        // When the first chosen platform is ShortMessage the image URL is swapped for the fixed
        // fallback address.
        oks.setOnShareButtonClickListener(new OnShareButtonClickListener() {
            @Override
            public void onClick(View v, List<Object> checkPlatforms) {
                if (checkPlatforms.get(0) instanceof ShortMessage) {
                    oks.setImageUrl("http://p15.qhimg.com/t0125f331715a07df81.png");
                }
            }
        });
        // 启动分享
        oks.show(this);
    }

    /**
     * Only onSlide does anything here: it passes the layout's alpha straight to the nav bar
     * background, so the bar fades in as the content is pulled.
     */
    private PullPushLayout.OnTouchEventMoveListenre scrollListener = new PullPushLayout.OnTouchEventMoveListenre() {

        @Override
        public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {

        }


        @Override
        public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
        }

        @Override
        public void onSlide(int alpha) {
            bgNavBarDrawable.setAlpha(alpha);
        }
    };

    /**
     * Builds the 120dp-wide menu popup with white one-pixel dividers; its item clicks arrive in
     * onClick(View, int).
     */
    private void createPopup() {
        cp = new CustomPopup(this, MyApplication.getInstance().dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.fragment_evaluate);
        cp.mListView.setDivider(new ColorDrawable(Color.WHITE));
        cp.mListView.setDividerHeight(1);
        cp.setBackgroundDrawable(R.drawable.caidanlan);
        cp.setOnClickListener(this);
        cp.setAdapter(R.layout.list_item_producte_detail_menu, getResources().getStringArray(R.array.goods_detail_menu));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            isLoginOut = intent.getBooleanExtra("LoginOut", false);
            isHour = intent.getBooleanExtra("isHour", false);
            if (group != null) {
                group.removeAllViews();
            }
            mLayout.scrollTo(0, 0);
            Prompt.Loading(this, "数据加载中...");
            http_product(intent.getStringExtra("id"));
        }
    }

    /**
     * Handles popup menu items: position 1 closes this page and opens search, every other position
     * goes to MainActivity with a Jump value and CLEAR_TOP so existing screens above it are
     * removed.
     */
    @Override
    public void onClick(View view, int position) {
        Intent intent;
        if (position == 1) {
            finish();
            intent = new Intent(this, SearchActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            switch (position) {
                case 0:
                    intent.putExtra("Jump", "500");
                    intent.putExtra("LoginOut", isLoginOut);
                    break;
                case 2:
                    intent.putExtra("Jump", "400");
                    break;
                case 3:
                    // The item at position 3 needs a login; without one the login screen opens and
                    // MainActivity is not started.
                    if (!Loginid.getString("id", "").equals("")) {
                        intent.putExtra("Jump", "300");
                    } else {
                        Intent login = new Intent(this, LoginActivity.class);
                        startActivity(login);
                        return;
                    }
                    break;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.product_detail_ll_evaluate:
                if (mProdcut != null) {
                    Intent mIntent = new Intent(this, EvaluateActivity.class);
                    mIntent.putExtra("goodsId", mProdcut.getGoodsId());
                    startActivity(mIntent);
                }
                break;
            case R.id.product_detail_tv_detail:
                if (mProdcut != null && !TextUtils.isEmpty(mProdcut.getIntroduction())) {
                    startActivity(new Intent(this, GraphicDetailsActivity.class).putExtra("introduction", mProdcut.getIntroduction()));
                }
                break;
            case R.id.product_detail_tv_goshop:
                if (mProdcut != null)
                    startActivity(new Intent(this, ShopHourGoodsActivity.class).putExtra("user_id", mProdcut.getBusbaseId()));
                break;
            case R.id.carshop:
                Intent intent = new Intent(this, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.addcart:
                if (Loginid.getString("id", "").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // httpcar is reached only with a stored member id, since it sends that id as
                    // the cart owner.
                    httpcar();
                }
                break;
            case R.id.buy:
                if (Loginid.getString("id", "").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (mProdcut != null) {
                    Intent mintent = new Intent(this, PurchaseimmediatelyActivity.class);
                    mintent.putExtra("sum", "1");//我购买商品的数量
                    mintent.putExtra("money", mProdcut.getPrice());//我购买商品的单价
                    mintent.putExtra("orde_id", mProdcut.getPefaultProductId());//我购买商品的ID
                    mintent.putExtra("source", "3");
                    // The first image address is passed under "isOneKey", or null when the product
                    // has no images.
                    mintent.putExtra("isOneKey", mProdcut.getGoodsImageList() == null || mProdcut.getGoodsImageList().isEmpty()
                            ? null : mProdcut.getGoodsImageList().get(0));
                    mintent.putExtra("name", mProdcut.getName());
                    mintent.putExtra("isHour", isHour);
                    // The shop id is passed only for postage items.
                    if (mIsPostage) {
                        mintent.putExtra("busId", mProdcut.getBusbaseId());
                    }
                    startActivity(mintent);
                }
                break;

            case R.id.iv_more:
                if (cp == null)
                    createPopup();
                // Offset is the popup width minus 10dp minus half the anchor width; at 3x density
                // with a 96px anchor that is 360 - 30 - 48 = 282, passed as -282.
                int centerX = MyApplication.getInstance().dp2px(120) - MyApplication.getInstance().dp2px(10) - (v.getWidth() >> 1);
                cp.showPopup(v, -centerX, getResources().getDimensionPixelOffset(R.dimen.margin_5));
                break;
            case R.id.iv_share:
                setShare();
                break;
            default:
                break;
        }
    }


    /**
     * Every user toggle of the favourite box sends a favourite request; isCollectGoods detaches
     * this listener so its own update does not.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.product_detail_cb_collection:
                setCollection();
                break;
            default:
                break;
        }
    }

    /**
     * Read from the launching or new intent and passed to checkout by the buy button.
     */
    private boolean isHour;

    /**
     * Null until the first detail response parses; the click handlers and httpcar check it before
     * use.
     */
    private ProductDetailBean mProdcut;
    /**
     * Call-confirmation handler: the positive button dials the shop number in mobile through
     * ACTION_CALL, the negative button only closes the dialog.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener(){

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

}
