/*
 * Fragment that lists the shops the member has saved and opens a shop's goods screen when one is
 * tapped. onCreateView inflates the layout only once, opens the "id" preferences and calls
 * initView, which binds the views and then starts loadList. The response is parsed by Gson and
 * checked level by level for null, not by a status field. A non-empty shop list gets an adapter
 * and a click listener that pass the shop id on. A null or empty result shows the reload prompt,
 * and a failed request shows a toast.
 */
package com.bellalia.fragment_course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.adapter.CollectionShopadapter;
import com.bellalia.bean.CollectionShopBean;
import com.bellalia.bean.CollectionShopDataBusbaseBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 功能描述:用户中心里面的收藏店铺
 * 支持的功能：
 * 1.获取存储的收藏的店铺的数据，给出提示语句
 */
public class CollectionShop extends Fragment {

    /**
     * Cached so the layout and request happen once per fragment instance.
     */
    View view;
    private ListView mlistviewexpanded;
    private RelativeLayout reload;
    private TextView prompt_textview;
    private SharedPreferences Loginid;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            // There is no root here, so the layout's own root params are not applied; the
            // SuppressLint covers this.
            view = inflater.inflate(R.layout.activity_collection, null);
            Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            initView();
        }
        // Detaches a cached view from an earlier parent before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        reload = (RelativeLayout) view.findViewById(R.id.reload);
        prompt_textview = (TextView) view.findViewById(R.id.prompt_textview);
        mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
        // Called last, because the response callbacks write to the views bound above.
        loadList();
    }

    //请求网络
    private void loadList() {
        Prompt.Loading(getActivity(), "数据加载中...");
        AsyncHttpClient mHttp = new AsyncHttpClient();
        mHttp.setTimeout(10 * 1000);
        RequestParams mRequestParams = new RequestParams();
        // An empty memberId is sent when no id has been stored.
        mRequestParams.put("memberId", Loginid.getString("id", ""));
        String url = "https://m.shop.example/gqfshop/api/gqf/member!getAllCollectionBus.action";
        mHttp.post(url, mRequestParams, new FlowersJsonHttpResponseHandler(getActivity(), url) {
            @Override
            public void onSuccess(String jsonData) {
                // A null or empty body does nothing at all, so neither the list nor the prompt
                // changes.
                if (!TextUtils.isEmpty(jsonData)) {
                    final CollectionShopBean bean = new Gson().fromJson(jsonData,
                            new TypeToken<CollectionShopBean>() {
                            }.getType());
                    // Any null level or an empty shop list falls through to the empty prompt
                    // below.
                    if (bean != null && bean.getData() != null && bean.getData().getBusbase() != null
                            && bean.getData().getBusbase().size() > 0) {
                        mlistviewexpanded.setAdapter(new CollectionShopadapter(getActivity(),
                                bean.getData().getBusbase()));
                        mlistviewexpanded.setOnItemClickListener(
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // The position indexes the same busbase list that backs
                                        // the adapter.
                                        CollectionShopDataBusbaseBean shopBean = bean.getData()
                                                .getBusbase().get(position);
                                        Intent i = new Intent(getActivity(), ShopHourGoodsActivity.class);
                                        // The shop's id travels under the key "user_id".
                                        i.putExtra("user_id", shopBean.getId());
                                        startActivity(i);
                                    }
                                });
                    } else {
                        reload.setVisibility(View.VISIBLE);
                        prompt_textview.setText("暂无收藏商品!");
                    }
                }
            }

            @Override
            public void onFailures() {
                // On failure only a toast appears, and the list and prompt stay unchanged.
                MyApplication.getInstance().Toast(getActivity(), "数据请求异常,请检查当前网络状况!");
            }
        });
    }

}
