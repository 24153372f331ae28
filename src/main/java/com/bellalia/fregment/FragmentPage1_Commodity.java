/*
 * Builds the home goods page. On first creation it inflates the layout once and starts separate
 * HTTP requests: a version check, the carousel adverts (skipped when FlowersDataPersistence
 * already holds them), and the goods specifications. The specifications reply fills three selector
 * grids, seeds the shared params array with each grid's first entry, then chains to
 * getProductBySpec and getHomeGoods. Later clicks on a selector replace one slot of params and
 * query again. Pull-to-refresh only ends the refresh animation. A version mismatch can show an
 * update dialog that binds a download service, which finishes the host activity when it reports
 * "finish".
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.product.RecommendSingleProductActivity;
import com.bellalia.adapter.CommodityClassificationAdapter;
import com.bellalia.adapter.Home_choiceadapter;
import com.bellalia.adapter.Home_numberadapter;
import com.bellalia.adapter.Home_onekey_commodityadapter;
import com.bellalia.adapter.Homecommodityadapter;
import com.bellalia.adapter.Listview_DiscountAdapter;
import com.bellalia.adapter.Listview_RecommendAdapter;
import com.bellalia.bean.BreakGoodsBean;
import com.bellalia.bean.TvBean;
import com.bellalia.bean.TvDataContentBean;
import com.bellalia.bean.VersionCheckBean;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.bean.home.GoodsSpecificationsBean;
import com.bellalia.bean.home.HomeGoodsBean;
import com.bellalia.bean.home.SpecificationArrayBean;
import com.bellalia.bean.home.SpecificationBean;
import com.bellalia.download.DownloadWcsApkService;
import com.bellalia.download.ICallbackResult;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.http.FlowersUrl;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.ImageCycleView;
import com.bellalia.util.LogCatUtil;
import com.bellalia.widget.RectView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页商品
 */
public class FragmentPage1_Commodity extends Fragment {

    /**
     * Cached root view: it is inflated and initView is run only while this is null, so the views,
     * adapters and first network requests are created once per fragment instance, even if the view
     * is recreated later.
     */
    View view;
    PullToRefreshScrollView mPullRefreshScrollView;
    private ListView mlistview_recommend;
    private Homecommodityadapter madapter;
    private Home_numberadapter number_adapter;
    private Home_choiceadapter choice_adapter;
    private Listview_RecommendAdapter recommendadapter;
    private ListView mlistview_discount;
    private Listview_DiscountAdapter discountadapter;
    // 轮播图
    private ImageCycleView mAdView;
    /**
     * Screen width taken from index 1 of getDisplayHightAndWightPx(); the carousel is sized width
     * by width/2, so a 1080 px width gives a 1080×540 banner.
     */
    private int width;
    private RectView mRect;
    /**
     * Emptied by the "home_commodity" broadcast and by pull-down refresh; nothing in this class
     * adds to it.
     */
    private List<BreakGoodsBean> listItems = new ArrayList<BreakGoodsBean>();
    private CommodityClassificationAdapter classificationAdapter;

    /**
     * Rebuilt from scratch on every showAdvert call; each entry is the image URL of the mAdverts
     * entry with the same index.
     */
    private ArrayList<String> mImageUrl = null;
    // 轮播显示的广告(只有activity类型), 与mImageUrl一一对应
    private List<TvDataContentBean> mAdverts = null;
    /**
     * Passed unchanged as the third argument of ImageCycleView.setImageResources.
     */
    public int stype = 1;

    private GridView gridView;

    // 一键订花滚动条
    private HorizontalScrollView mScrollView;
    // 用于存放参数
    private String[] params = new String [3];
    /**
     * Set only from a successful specifications reply and null until then; it is sent as "id" with
     * every spec query.
     */
    private String mGoodsId ; // goods's id

    /**
     * Listens for the "home_commodity" action and empties listItems when it arrives; it runs on
     * the main thread, as registered receivers do by default.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            listItems.clear();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only on the first call; later calls reuse the same view
        // tree and adapters, so data already loaded stays on screen.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentpage1_commodity, container, false);
            initView();
        }
        // 广播注册(每个视图一次, onDestroyView注销)
        IntentFilter intentFilter = new IntentFilter("home_commodity");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // A reused view can still be attached to the container of an earlier lifecycle. Detaching
        // it here avoids the "specified child already has a parent" IllegalStateException when the
        // framework adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView. Each view lifecycle registers once and
        // unregisters once; an extra unregister would throw IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }


    /**
     * The requests are started before the adapters below are created. This works because
     * AsyncHttpClient delivers its callbacks later on the main looper, after initView has returned
     * and every field used in the callbacks is assigned.
     */
    private void initView() {
        // Shows a loading prompt; nothing in this class dismisses it.
        Prompt.Loading(getActivity(), "数据加载中...");
        // 初始化数据
        getGoodsSpecifications();
        // Runs independently of the other requests and may show a blocking update dialog over the
        // page.
        versionName();
        // 轮播图
        width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        mAdView.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 2)));
        // Uses the advert bean cached by an earlier successful getAdvert, so the carousel is
        // fetched from the network only while the cache is empty.
        if (FlowersDataPersistence.getMtvbean() != null) {
            showAdvert();
        } else {
            getAdvert();
        }

        // 商品分类
        GridView classification = (GridView) view.findViewById(R.id.classification);
        // Each selector grid has its own listener that rewrites one slot of params and queries
        // again; the adapters start empty until the specifications reply arrives.
        classification.setOnItemClickListener(new CommodityClassification_ItemClickListener());
        classificationAdapter = new CommodityClassificationAdapter(getActivity());
        classification.setAdapter(classificationAdapter);

        // 玫瑰数量
        GridView commodityNumber = (GridView) view.findViewById(R.id.rose_number);
        commodityNumber.setOnItemClickListener(new Rose_number_ItemClickListener());
        number_adapter = new Home_numberadapter(getActivity());
        commodityNumber.setAdapter(number_adapter);

        // 包装选择
        GridView packing_choice = (GridView) view.findViewById(R.id.packing_choice);
        packing_choice.setOnItemClickListener(new Packing_choice_ItemClickListener());
        choice_adapter = new Home_choiceadapter(getActivity());
        packing_choice.setAdapter(choice_adapter);

        // 根据参数获取商品
        gridView = (GridView) view.findViewById(R.id.grid);

        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Turns off overscroll-triggered refresh, so only a real pull gesture starts one.
        mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
        // Neither direction loads data. Each starts an AsyncTask whose empty background step only
        // delays onRefreshComplete to onPostExecute, after the listener has returned.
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

        // 掌柜主推
        mlistview_recommend = (ListView) view.findViewById(R.id.mlistview_recommend);
        recommendadapter = new Listview_RecommendAdapter(getActivity());
        mlistview_recommend.setAdapter(recommendadapter);
        // Opens the product detail screen for the tapped recommended item.
        mlistview_recommend.setOnItemClickListener(mRecommendClick);

        // 底部打折选
        mlistview_discount = (ListView) view.findViewById(R.id.mlistview_discount);
        discountadapter = new Listview_DiscountAdapter(getActivity());
        mlistview_discount.setAdapter(discountadapter);

        mScrollView = (HorizontalScrollView) view.findViewById(R.id.onekey_scrollview);
        mRect = (RectView) view.findViewById(R.id.commodity_rectview);
    }

    /**
     * Keeps only content entries whose type is "activity" and builds each image URL as the shop
     * base plus getImgpath(). mAdverts and mImageUrl are filled in step, so a carousel click
     * position also indexes mAdverts. It needs a non-null cached bean with data and content.
     */
    private void showAdvert() {
        mImageUrl = new ArrayList<String>();
        mAdverts = new ArrayList<TvDataContentBean>();
        for (int i = 0; i < FlowersDataPersistence.getMtvbean().getData().getContent().size(); i++) {
            if (FlowersDataPersistence.getMtvbean().getData().getContent().get(i).getType()
                    .equals("activity")) {
                mAdverts.add(FlowersDataPersistence.getMtvbean().getData().getContent().get(i));
                mImageUrl.add("https://m.flowershop.example/gqfshop"
                        + FlowersDataPersistence.getMtvbean().getData().getContent().get(i)
                        .getImgpath());
            }
        }
        // Replaces the carousel images and attaches the click listener that reads mAdverts by
        // position.
        mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);
    }

    /**
     * 获取轮播广告
     */
    private void getAdvert() {
        // One request with a 10 s timeout. Only a reply whose status is "success" is parsed into
        // TvBean, cached globally and shown; any other reply or a JSON error leaves the carousel
        // empty.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.post(FlowersUrl.advertView, new RequestParams(), new Filowers_false_JsonHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                try {
                    if (new JSONObject(jsonData).getString("status").equals("success")) {
                        FlowersDataPersistence.setMtvbean(new Gson().fromJson(jsonData, TvBean.class));
                        showAdvert();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取商品分类信息
     */
    private void getGoodsSpecifications() {
        // Root of the data chain. A successful callback leads to both the filtered product grid
        // and the recommended list; onFailures is empty, so a failed request loads neither.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params1 = new RequestParams();
        String Url = "https://m.flowershop.example/gqfshop/api/gqf/goods!getGoodsSpecifications.action";
        client.post(Url, params1, new FlowersJsonHttpResponseHandler(getActivity(), Url) {
            @Override
            public void onFailures() {
            }

            @Override
            public void onSuccess(String jsonData) {
                // An empty body or a JSON error skips the selector setup, but getHomeGoods below
                // still runs for any success callback.
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jo = new JSONObject(jsonData);
                        if (jo.getString("status").equals("success")) {
                            String data = jo.getString("data");
                            Gson gson = new Gson();
                            GoodsSpecificationsBean bean = gson.fromJson(data, new TypeToken<GoodsSpecificationsBean>() {
                            }.getType());
                            if (bean != null) {
                                mGoodsId = bean.getGoodsId();
                                List<SpecificationArrayBean> array = bean.getSpecification();
                                if (array != null) {
                                    // The reply's specification groups are read by position: 0
                                    // fills the classification grid, 1 the rose-number grid, 2 the
                                    // packing grid.
                                    classificationAdapter.setData(array.get(0).getSpecification());
                                    number_adapter.setData(array.get(1).getSpecification());
                                    choice_adapter.setData(array.get(2).getSpecification());

                                    // Default filter: the first entry's name of each grid, or ""
                                    // for a grid with no entries. For example, groups whose first
                                    // names are A, B and C give params {A, B, C} before any click.
                                    params[0] = classificationAdapter.getFirst() != null ? classificationAdapter.getFirst().getName() : "";
                                    params[1] = number_adapter.getFirst() != null ? number_adapter.getFirst().getName() : "";
                                    params[2] = choice_adapter.getFirst() != null ? choice_adapter.getFirst().getName() : "";
                                    // First product query, sent with the default selection on
                                    // every slot.
                                    getProductBySpec(mGoodsId, params);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                getHomeGoods();
            }
        });
    }

    /**
     * 获取分类（spec）下商品信息
     */
    private void getProductBySpec(String goodsId, String[] productName) {
        LogCatUtil.E(this, "productName=" + productName);

        Log.e(getClass().getSimpleName(), "-------------------> productName=" + productName + "goodsId=" + goodsId);
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("id", goodsId);
        params.put("productName", productName);
        String Url = "https://m.flowershop.example/gqfshop/api/shopper/shopper!productBySpec.action";
        // Uses the cached root view's context for the handler, so the request does not depend on
        // getActivity() at callback time.
        client.post(Url, params, new FlowersJsonHttpResponseHandler(view.getContext(), Url) {
            @Override
            public void onFailures() {
                // 刷新过滤商品信息为空
                Home_onekey_commodityadapter adapter = (Home_onekey_commodityadapter) gridView.getAdapter();
                // Null before any successful query has set an adapter; otherwise the previous
                // results are cleared, so stale products are not shown for a new selection.
                if (adapter != null) {
                    adapter.clearData();
                }
            }

            @Override
            public void onSuccess(String jsonData) {
                LogCatUtil.I(this, "====> jsonData=" + jsonData);
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jo = new JSONObject(jsonData);
                        if (jo.getString("status").equals("success")) {
                            String data = jo.getString("data");
                            Gson gson = new Gson();
                            FilterResultBean bean = gson.fromJson(data, new TypeToken<FilterResultBean>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getProlist() != null) {
                                    // Each result gets a new adapter rather than an update to the
                                    // old one. The horizontal one-key scroller then returns to its
                                    // start.
                                    gridView.setAdapter(new Home_onekey_commodityadapter(view.getContext(), gridView, bean.getProlist()));
                                    mScrollView.scrollTo(0, 0);
                                    // Leaves on the only path that shows data; all other paths
                                    // fall through to onFailures and clear the grid.
                                    return;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached on a non-success status, a null bean or prolist, or a JSON error;
                    // each of these clears the grid in the same way as a failed request.
                    onFailures();
                } else {
                    onFailures();
                }
            }
        });
    }

    /**
     * 获取主推商品信息
     */
    private void getHomeGoods() {
        // Called only from the specifications reply, so the recommended list loads after that
        // request has returned.
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        String Url = "https://m.flowershop.example/gqfshop/api/shopper/shopper!singleList.action";
        client.post(Url, params, new FlowersJsonHttpResponseHandler(view.getContext(), Url) {
            @Override
            public void onFailures() {
            }

            @Override
            public void onSuccess(String jsonData) {
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jo = new JSONObject(jsonData);
                        if (jo.getString("status").equals("success")) {
                            String data = jo.getString("data");
                            Gson gson = new Gson();
                            HomeGoodsBean bean = gson.fromJson(data, new TypeToken<HomeGoodsBean>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getGoods() != null) {
                                    // Replaces the adapter's data only when the reply has a goods
                                    // list; otherwise the current list stays.
                                    recommendadapter.setData(bean.getGoods());
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 商品分类点击监听
     */
    class CommodityClassification_ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Marks the tapped category in mRect, stores its name in params slot 0, refreshes the
         * adapter's selection and queries with the other two slots unchanged.
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
            // 选中标记
            mRect.setSelected(position);

            // 点击设置
            SpecificationBean sb = (SpecificationBean) arg0.getAdapter().getItem(position);
            params[0] = sb.getName();
            // The adapter's own NotifyDataSetChanged(position), which takes the tapped position.
            classificationAdapter.NotifyDataSetChanged(position);
            getProductBySpec(mGoodsId, params);
        }
    }
    /**
     * Same pattern for the rose-number grid: writes slot 1 and queries again.
     */
    class Rose_number_ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
            SpecificationBean sb = (SpecificationBean) arg0.getAdapter().getItem(position);
            params[1] = sb.getName();
            number_adapter.NotifyDataSetChanged(position);
            getProductBySpec(mGoodsId, params);
        }
    }

    /**
     * Same pattern for the packing grid: writes slot 2 and queries again.
     */
    class Packing_choice_ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
            SpecificationBean sb = (SpecificationBean) arg0.getAdapter().getItem(position);
            params[2] = sb.getName();
            choice_adapter.NotifyDataSetChanged(position);
            getProductBySpec(mGoodsId, params);
        }
    }

    /**
     * 主推产品详情
     */
    private AdapterView.OnItemClickListener mRecommendClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The tapped item is sent whole as the "goods" extra, so HomeGoodsBean.Goods must be
            // Serializable or Parcelable for putExtra to accept it.
            HomeGoodsBean.Goods goods = (HomeGoodsBean.Goods) arg0.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), RecommendSingleProductActivity.class);
            intent.putExtra("goods", goods);
            startActivity(intent);
        }
    };

    /**
     * 轮播图片点击事件
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        // The position indexes mAdverts, which holds only the "activity" entries built in
        // showAdvert. The title checks are tested in order, and taps that match none do nothing.
        @Override
        public void onImageClick(int position, View imageView) {
            String flag = mAdverts.get(position).getTitle();
            // Casts the host to MainActivity to switch pages, so this fragment must be hosted by
            // MainActivity.
            if ("一键订花".equals(flag)) {
                ((MainActivity) getActivity()).pageHour();
            } else if (mAdverts.get(position).getType().equals("goods")) {
                MyApplication.getInstance().Toast(getActivity(), "商品哦 ");
            } else if ("一小时达".equals(flag)) {
                // Sends a "Fragmentpage1-shop" broadcast with isHour=true to whatever receiver
                // handles that action.
                Intent intent = new Intent("Fragmentpage1-shop");
                intent.putExtra("isHour", true);
                getActivity().sendBroadcast(intent);
            }
        }
    };

    /**
     * 下拉刷新
     */
    private class PullDownToRefresh extends AsyncTask<Void, Void, String[]> {
        /**
         * Does no work; it exists only so that completion runs in onPostExecute on the main
         * thread.
         */
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Pull-down clears listItems before ending the refresh animation.
            listItems.clear();
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Any message handled here starts a 200 ms countdown. Its single finish then calls
     * notifyDataSetInvalidated on madapter.
     */
    @SuppressLint("HandlerLeak")
    Handler normalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    madapter.notifyDataSetInvalidated();
                }
            }.start();
        }
    };

    /**
     * Pull-up only ends the refresh animation; no further data is loaded.
     */
    private class PullUpToRefresh extends AsyncTask<Void, Void, String[]> {
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Reads the installed versionName, then posts the version check. Any string difference from
     * the server version, not only a newer one, shows the dialog, so "1.2" against "1.10" also
     * prompts.
     */
    private void versionName() {
        final PackageManager packageManager = getActivity().getPackageManager();
        try {
            // When lookup fails, packInfo stays null. The comparison in the reply would then
            // throw, and the catch-all there drops the check without a dialog.
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // 设置超时
        client.setTimeout(10000);
        // 发起request
        String URL = "https://m.flowershop.example/gqfshop/api/system!androidVersionCheckBuyers.action";
        client.post(URL, params, new Filowers_false_JsonHttpResponseHandler() {
            public void onSuccess(String jsonData) {
                // 将json解析JavaBean封装数据
                final ObjectMapper mapper = new ObjectMapper();
                VersionCheckBean bean;
                try {
                    // Parsed with Jackson here, while the other replies use Gson. Any parse or
                    // missing-field exception is caught below, and no dialog is shown.
                    bean = mapper.readValue(jsonData, new TypeReference<VersionCheckBean>() {
                    });
                    if (!bean.getData().getVersion().equals(packInfo.versionName)) {
                        // Stores the full download URL on the application singleton before the
                        // dialog appears, so it is already set when the download service is bound.
                        MyApplication.getInstance().setWcsApkService("https://m.flowershop.example/gqfshop" + bean.getData().getDownUrl());
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
                        dialog.setTitle("软件新版本升级").setMessage(bean.getData().getContent())
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intentDownload = new Intent(view.getContext(), DownloadWcsApkService.class);
                                        // BIND_AUTO_CREATE creates the service if needed; conn
                                        // receives the binder and starts the download.
                                        view.getContext().bindService(intentDownload, conn, Context.BIND_AUTO_CREATE);
                                    }
                                });
                        // 判断是否为强制更新
                        if (bean.getData().getFlag().equals("false")) {
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        // Back and outside taps cannot dismiss the dialog, so a forced update
                        // leaves only the confirm path.
                        dialog.setCancelable(false);
                        dialog.create().show();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Written in versionName before the request is sent, and read later in that request's reply.
     */
    private PackageInfo packInfo;
    /**
     * Held after binding so that the download can be started on it.
     */
    private DownloadWcsApkService.DownloadBinder binder;

    ServiceConnection conn = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
        }

        // Registers the callback before start(), so the finish signal of this download reaches
        // this fragment.
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadWcsApkService.DownloadBinder) service;
            binder.addCallback(callback);
            binder.start();
        }
    };

    /**
     * Only the exact string "finish" acts; it finishes the activity that owns the cached view, and
     * all other results are ignored.
     */
    private ICallbackResult callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object s) {
            if ("finish".equals(s)) {
                ((Activity) view.getContext()).finish();
            }
        }
    };
}
