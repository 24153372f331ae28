/*
 * Shows a shop's one-hour-delivery goods in a grid inside a pull-to-refresh scroll view, 20 per
 * page. initView takes the shop id from the "user_id" extra, and onCreate then fetches page 1 with
 * a progress indicator. Each pull-up advances mPage and fetches the next page without the
 * indicator, stepping back if the request fails. A single GuessLoveAdapter is created from the
 * first non-empty page, and later pages are passed to its refreshData. Tapping an item opens the
 * product detail screen.
 */
package com.bellalia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.search.GuessLoveAdapter;
import com.bellalia.bean.home.search.GuessLoveBean;
import com.bellalia.dao.ShopOperationDao;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.view.MyGridView;
import com.bellalia.widget.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人店铺 一小时达商品列表
 */
public class ShopHourGoodsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private MyGridView mGVAll;
    private String mShopId;
    /**
     * 1-based page number shared by the refresh listener and the request callbacks.
     */
    private int mPage = 1;
    /**
     * Created from the first non-empty page; later pages go through refreshData.
     */
    private GuessLoveAdapter<GuessLoveBean> mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_shop_hour_goods);
        mTVTitle.setText("一小时达商品列表");
        initView();
        initData(true);
    }

    @Override
    protected String setTakingData() {
        return "个人店铺 一小时达商品";
    }

    private void initView() {
        // Sent as "busbase_id" with every page request.
        mShopId = getIntent().getStringExtra("user_id");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.personal_shop_scrollview);
        mScrollView.setOnRefreshListener(onRefreshListener);
        mGVAll = (MyGridView) findViewById(R.id.personal_shop_allGoods);
        mGVAll.setOnItemClickListener(this);
    }

    PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        // Pull-down does nothing, and mPage is not reset.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Incremented before the request: after page 1, a pull-up asks for page 2, and if that
            // fails onFailures drops mPage back to 1 so the next pull-up asks for 2 again.
            mPage++;
            initData(false);
        }

    };

    /**
     * 获取网络数据
     */
    private void initData(boolean showProgress) {
        RequestParams params = new RequestParams();
        params.put("busbase_id", mShopId);
        params.put("pager.pageNumber", mPage);
        params.put("pager.pageSize", "20");
        ShopOperationDao.getHourGoods(this, params,
                new Filowers_false_JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        // Stops the pull indicator on both success and failure.
                        if (mGVAll != null) {
                            mScrollView.onRefreshComplete();
                        }
                        try {
                            JSONObject data = parserResultHead(response);
                            if (data != null) {
                                List<GuessLoveBean> bean = new Gson().fromJson(data.getString("goods"),
                                        new TypeToken<List<GuessLoveBean>>() {
                                        }.getType());
                                // An empty page leaves the grid unchanged and mPage stays
                                // advanced.
                                if (bean != null && bean.size() != 0) {
                                    if (mAdapter != null) {
                                        mAdapter.refreshData(bean);
                                    } else {
                                        mAdapter = new GuessLoveAdapter<GuessLoveBean>(
                                                ShopHourGoodsActivity.this, bean);
                                        mGVAll.setAdapter(mAdapter);
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailures() {
                        if (mGVAll != null) {
                            mScrollView.onRefreshComplete();
                        }
                        // Only pull-up requests (showProgress false) roll the page back; the first
                        // load stays on page 1.
                        if (!showProgress) {
                            mPage--; // 未取到的这一页下次上拉再取
                        }
                        MyApplication.getInstance().Toast(
                                ShopHourGoodsActivity.this,
                                "数据请求超时,请重新获取!");
                    }
                }, showProgress);
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
        // The item is read from the grid's adapter at the tapped position; a null item opens
        // nothing.
        GuessLoveBean gtb = (GuessLoveBean) parent.getAdapter().getItem(
                position);
        if (gtb != null) {
            Intent intent = new Intent(this, Product_detailsActivity.class);
            intent.putExtra("id", gtb.getGoods_Id());
            // Passes "act_source" "1" and "isHour" true to the detail screen along with the goods
            // id.
            intent.putExtra("act_source", "1");
            intent.putExtra("isHour", true);
            startActivity(intent);
        }
    }
}
