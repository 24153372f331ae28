/*
 * Fragment that lists the goods the member has saved and opens product details when one is tapped.
 * onCreateView inflates the layout only once, opens the "id" preferences, binds the views and then
 * calls loadList, which posts the member id. On a "success" status with goods it sets the adapter
 * and click listener. With any other status it shows the reload area with an empty message, and
 * with zero goods it leaves the list blank. If the request fails, only a toast appears.
 */
package com.bellalia.fragment_course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.CollectionCommodityAdapter;
import com.bellalia.bean.CollectionCommodityBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述:用户中心里面的收藏商品
 * 支持的功能：
 * 1.获取存储的收藏的商品的数据，给出提示语句
 */
public class CollectionCommodity extends Fragment {

    /**
     * Cached so that re-creating the view reuses the layout and does not post again.
     */
    View view;
    private ListView mlistviewexpanded;
    private RelativeLayout reload;
    private TextView prompt_textview;
    private SharedPreferences Loginid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            // The container supplies layout params, while attachToRoot false leaves the attaching
            // to the fragment manager.
            view = inflater.inflate(R.layout.activity_collection, container, false);
            // The member id is read from the "id" preferences file.
            Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            // The views must be bound before the request, because its callbacks write to them.
            initView();
            loadList();
        }
        // A cached view may still sit in an older parent and must be detached before it is
        // returned.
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
    }

    //请求网络
    private void loadList() {
        Prompt.Loading(getActivity(), "系统数据加载中...");
        AsyncHttpClient mHttp = new AsyncHttpClient();
        mHttp.setTimeout(10 * 1000);
        RequestParams mRequestParams = new RequestParams();
        // If no id is stored, an empty memberId is still sent.
        mRequestParams.put("memberId", Loginid.getString("id", ""));
        String url = "https://m.shop.example/gqfshop/api/gqf/member!getAllCollectionGoods.action";
        mHttp.post(url, mRequestParams, new FlowersJsonHttpResponseHandler(getActivity(), url) {
            @Override
            public void onSuccess(String jsonData) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JSONObject mjson = new JSONObject(jsonData);
                    // A body without "status" throws here, and the catch below only prints the
                    // stack trace.
                    if (mjson.getString("status").equals("success")) {

                        final CollectionCommodityBean bean = mapper.readValue(jsonData,
                                new TypeReference<CollectionCommodityBean>() {
                                });
                        // Zero goods leaves the list empty and shows no prompt, unlike a
                        // non-success status.
                        if (bean.getData().getGoods().size() > 0) {
                            mlistviewexpanded.setAdapter(new CollectionCommodityAdapter(
                                    getActivity(), bean.getData().getGoods()));
                            mlistviewexpanded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                                    Intent i = new Intent(getActivity(),
                                            Product_detailsActivity.class);
                                    // Each extra comes from the tapped item itself, and act_source
                                    // is "1" here where CategoryFragment passes "0".
                                    i.putExtra("id", bean.getData().getGoods().get(position).getId());
                                    i.putExtra("busbaseId",
                                            bean.getData().getGoods().get(position).getBusid());
                                    i.putExtra("sign", bean.getData().getGoods().get(position).getSign());
                                    i.putExtra("act_source", "1");
                                    i.putExtra("LoginOut", true);
                                    startActivity(i);
                                }
                            });
                        }
                    } else {
                        // The empty prompt is shown only when the status is not "success".
                        reload.setVisibility(View.VISIBLE);
                        prompt_textview.setText("暂无收藏商品!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailures() {
                // On failure only a toast appears; the reload area stays as it was.
                MyApplication.getInstance().Toast(getActivity(), "数据请求异常,请检查当前网络状况!");
            }
        });

    }

}
