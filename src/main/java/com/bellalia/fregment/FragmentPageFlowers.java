/*
 * Shows a one-key flower order screen: on the first view creation it fetches the goods detail,
 * binds the first three specification groups to three choice grids, and lets three checkboxes
 * expand or collapse those grids through their adapters. Each grid reports a pick back through
 * selected with its group index. Once all three groups hold a value, the fragment posts them with
 * goodsId to fetch matching products. The matches fill a horizontal result grid, and a posted
 * handler message then scrolls the page down by the measured height of the top block. The inflated
 * view is cached in a field and reused whenever the fragment's view is created again.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.SearchActivity;
import com.bellalia.adapter.Rose_choiceadapter;
import com.bellalia.adapter.search.OneKeyResultAdapter;
import com.bellalia.bean.AkeyBean;
import com.bellalia.bean.AkeySpecificationBean;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.util.LogCatUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPageFlowers extends Fragment implements
        CompoundButton.OnCheckedChangeListener, Rose_choiceadapter.ISelectedCallback {
    View view;
    private CustomListView dispatching;
    private TextView goods_name, deliverytime_tv;
    private TextView goods_money;
    private String img;
    private String price;
    private String orde_id;
    private String name;
    /**
     * Assigned from the detail response before any adapter exists, so every selected call that
     * reaches getProductBySpec already has it.
     */
    private String goodsId = null;
    private String mCommodityId, mCommodityNum, mCommodityType;
    private GridView rose_choice, rose_number, packing_choice;
    private Rose_choiceadapter mrose_choiceadapter,rose_numberadapter,packing_choiceadapter;
    private CheckBox flowers_colour, flowers_number, flowers_packing;
    private String color_strid = null, number_strid = null,
            packing_strid = null;
    private int home_width;
    private LinearLayout purchase,orderflowers_bg,roll_top;
    private ScrollView myscrollview;
    private String deliverytime;
    /**
     * Height in pixels of the top block, measured once after the first layout; it stays 0 until
     * then, so a scroll made earlier goes to the very top.
     */
    private int SearchLayoutTop=0;
    private SharedPreferences Loginid;

    private GridView mGVResult;
    private HorizontalScrollView mHSScroll;

    /**
     * The view is inflated, the preferences opened and the detail fetched only while the cached
     * view is null, so a recreated view keeps its picks and results without a new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取Fragment布局
        if (view == null) {
            view = inflater.inflate(R.layout.orderflowers, container, false);
            Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            initView();
            getAkeyDetail();
        }
        // A View may have only one parent, and the cached view can still be attached to the
        // container of an earlier creation; detaching it lets the framework add it again without
        // an IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    // 初始化控件
    private void initView() {
        // Index 1 of the display array is used as the width; the title gets that width and an
        // eighth of it as height, e.g. 1080 px gives a 1080 by 135 title.
        home_width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
        LinearLayout.LayoutParams home_mparams = new LinearLayout.LayoutParams(home_width, home_width / 8);
        view.findViewById(R.id.title).setLayoutParams(home_mparams);

        orderflowers_bg=(LinearLayout) view.findViewById(R.id.orderflowers_bg);

        myscrollview=(ScrollView) view.findViewById(R.id.myscrollview);

        flowers_colour = (CheckBox) view
                .findViewById(R.id.orderflower_cb_service);
        flowers_colour.setOnCheckedChangeListener(this);

        flowers_number = (CheckBox) view
                .findViewById(R.id.orderflower_flowers_number);
        flowers_number.setOnCheckedChangeListener(this);

        flowers_packing = (CheckBox) view
                .findViewById(R.id.orderflower_flowers_packing);
        flowers_packing.setOnCheckedChangeListener(this);

        rose_choice = (GridView) view.findViewById(R.id.orderflower_gv_service);

        rose_number = (GridView) view.findViewById(R.id.orderflower_rose_number);

        packing_choice = (GridView) view.findViewById(R.id.orderflower_packing_choice);

        roll_top = (LinearLayout) view.findViewById(R.id.roll_top);
        // The listener removes itself on the first layout pass, so the height is read once and
        // only after roll_top has been measured; before that getHeight returns 0.
        final ViewTreeObserver vto=roll_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                roll_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                SearchLayoutTop=roll_top.getHeight();
            }
        });


        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SearchActivity.class));
            }
        });

        mGVResult = (GridView) view.findViewById(R.id.orderflower_gv);
        mHSScroll = (HorizontalScrollView) view.findViewById(R.id.orderflower_hs);

    }


    /**
     * Each checkbox asks its own group's adapter whether the grid should expand for the new state,
     * then takes that answer as its checked state, so the box shows what the adapter decided
     * rather than the raw tap.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isExpand = false;
        switch (buttonView.getId()) {
            case R.id.orderflower_cb_service:
                isExpand = mrose_choiceadapter != null && mrose_choiceadapter.isExpand(isChecked);
                break;
            case R.id.orderflower_flowers_number:
                isExpand = rose_numberadapter != null && rose_numberadapter.isExpand(isChecked);
                break;
            case R.id.orderflower_flowers_packing:
                isExpand = packing_choiceadapter != null && packing_choiceadapter.isExpand(isChecked);
                break;
            // An unknown id, or a group whose adapter is not there (the detail has not come, or
            // came with fewer than three groups), leaves isExpand false, so the box ends up unchecked.
            default:
                break;
        }
        buttonView.setChecked(isExpand);
    }


    /**
     * Posts an empty body; the parsed bean is also handed to FlowersDataPersistence. A failed
     * parse or a missing field ends in the catch and leaves the grids without adapters, so the
     * checkboxes stay unchecked.
     */
    private void getAkeyDetail() {

        Prompt.Loading(getActivity(),"数据加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setTimeout(10000);
        String URL="https://flowershop.example/shop/api/store/goods!getAkeyDetail.action";
        client.post(URL, params, new FlowersJsonHttpResponseHandler(getActivity(),URL) {
            //json数据获取成功后运行下面方法
            @Override
            public void onSuccess(String jsonData) {
                try {
                    //Gson解析数据
                    AkeyBean mbean=new Gson().fromJson(jsonData, new TypeToken<AkeyBean>(){}.getType());
                    goodsId = mbean.getData().getGoodsId();
                    FlowersDataPersistence.setMakeybean(mbean);
                    // The choice area is shown only when at least one specification group came
                    // back; groups 0, 1 and 2 feed the grids under the three checkboxes, in that
                    // order.
                    if(mbean.getData().getSpecification().size()!=0){
                        orderflowers_bg.setVisibility(View.VISIBLE);
                        List<AkeySpecificationBean> specifications = mbean.getData().getSpecification();

                        flowers_colour.setText(specifications.get(0).getName());
                        flowers_number.setText(specifications.get(1).getName());
                        flowers_packing.setText(specifications.get(2).getName());

                        // mType gives each adapter its group index 0, 1 or 2, which it passes back
                        // to selected, so the pick lands in the matching slot of params.
                        mrose_choiceadapter=new Rose_choiceadapter(getActivity(),specifications.get(0).getSpecification(),mType[0],FragmentPageFlowers.this);
                        rose_choice.setAdapter(mrose_choiceadapter);

                        rose_numberadapter=new Rose_choiceadapter(getActivity(),specifications.get(1).getSpecification(),mType[1],FragmentPageFlowers.this);
                        rose_number.setAdapter(rose_numberadapter);

                        packing_choiceadapter=new Rose_choiceadapter(getActivity(),specifications.get(2).getSpecification(),mType[2],FragmentPageFlowers.this);
                        packing_choice.setAdapter(packing_choiceadapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //json数据获取失败后运行下面方法
            @Override
            public void onFailures() {
                MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
            }
        });
    }


    /**
     * Sends a request only when all three *_strid fields are set; they go joined by commas as
     * product_name, e.g. "a,b,c", together with goodsId.
     */
    private void getProductlist() {

        if(color_strid!=null&&number_strid!=null&&packing_strid!=null){
            Prompt.Loading(getActivity(),"数据加载中...");
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.setTimeout(10000);
            String URL="https://flowershop.example/shop/api/store/goods!getProductlist.action";
            params.put("product_name", color_strid+","+number_strid+","+packing_strid);
            params.put("id", goodsId);

            client.post(URL, params, new FlowersJsonHttpResponseHandler(getActivity(),URL) {
                //json数据获取成功后运行下面方法
                @Override
                public void onSuccess(String jsonData) {
                    try {
                        JSONObject object=new JSONObject(jsonData);
                        if(object.getString("status").equals("success")){
                            purchase.setVisibility(View.VISIBLE);
                            JSONObject goods=new JSONObject(object.getString("data"));
                            price=goods.getString("price");
                            orde_id=goods.getString("productId");
                            img=goods.getString("image");
                            name=goods.getString("name");
                            goods_name.setText(name);
                            goods_money.setText(price);
                        }else{
                            purchase.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //json数据获取失败后运行下面方法
                @Override
                public void onFailures() {
                    MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
                }
            });
        }

    }

    /**
     * Takes the first delivery time whose time is "1" and adds its surcharge as a percentage of
     * price: with price "100" and a delivery price of "20", price_float is 0.2, sourceF and
     * proportion become 20, and df shows "120.00".
     */
    private void Hour(){
        for(int j=0;j<FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().size();j++){
            if(FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getTime().equals("1")){
                float price_float=Float.valueOf(FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getPrice())/100;
                float sourceF=Float.valueOf(price)*price_float;
                proportion=sourceF;

                BigDecimal b1 = new BigDecimal(Float.valueOf(price).floatValue());
                BigDecimal b2 = new BigDecimal(sourceF);
                goods_money.setText(df.format((b1.add(b2).doubleValue()))+"");

                deliveryTimeId=FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getId();
                break;
            }
        }
    }


//	配送时间
    DecimalFormat df = new DecimalFormat("0.00");
    String time=null;
    private float proportion=0;

    /**
     * Applies the same surcharge as Hour, but to the entry whose time equals the time field. Each
     * entry checked before a match resets proportion and the label to the plain price, and the
     * loop stops at the first match.
     */
    private void Appoint(){
        for(int j=0;j<FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().size();j++){
            if(FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getTime().equals(time)){
                float price_float=Float.valueOf(FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getPrice())/100;
                float sourceF=Float.valueOf(price)*price_float;
                proportion=sourceF;

                BigDecimal b1 = new BigDecimal(Float.valueOf(price).floatValue());
                BigDecimal b2 = new BigDecimal(sourceF);
                goods_money.setText(df.format((b1.add(b2).doubleValue()))+"");

                deliveryTimeId=FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getId();
                break;
            }else{
                proportion=0;
                goods_money.setText(price);
            }
        }
    }

    /**
     * The scroll runs as a message, so it happens after the success callback that set the new
     * result adapter has returned; it brings the page down to SearchLayoutTop.
     */
    private
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            myscrollview.smoothScrollTo(0, SearchLayoutTop);
        }
    };

    private String deliveryTimeByClient,deliveryTimeId;

    /**
     * Holds the latest pick of each group, indexed by group type 0 to 2; the slots start null and
     * are only overwritten, never cleared.
     */
    private String[] params = new String[3];

    /**
     * A query goes out once every slot is non-empty, and again on each later pick, because the
     * slots keep their values. E.g. picking group 0 and then group 1 sends nothing, the group 2
     * pick sends the first query, and changing group 0 afterwards sends a second one.
     */
    @Override
    public void selected(int type, String param) {
        params[type] = param;

        if ((!TextUtils.isEmpty(params[0])) && (!TextUtils.isEmpty(params[1])) && (!TextUtils.isEmpty(params[2]))) {
            getProductBySpec(goodsId,params);
        }
    }

    /**
     * Any outcome other than a success status with a parsed bean, including an empty body or a
     * JSONException, falls through to onFailures, which empties the grid's current results.
     */
    private void getProductBySpec(String goodsid,String[] productName) {
        LogCatUtil.E(this,"productName="+productName+" goodsid="+goodsid);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("id",goodsid);
        params.put("productName",productName);

        String Url="https://flowershop.example/shop/api/shopper/shopper!productBySpec.action";

        client.post(Url, params, new FlowersJsonHttpResponseHandler(getActivity(),Url) {

            @Override
            public void onSuccess(String jsonData) {
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jo = new JSONObject(
                                jsonData);
                        if (jo.getString("status").equals("success")) {
                                String data = jo.getString("data");
                                FilterResultBean mbean = new Gson().fromJson(data, new TypeToken<FilterResultBean>() {}.getType());
                                if(mbean != null) {
                                        mGVResult.setAdapter(new OneKeyResultAdapter(getActivity(), mGVResult, mbean.getProlist()));
                                        // The horizontal list is reset to its start, so a new
                                        // result set is seen from its first item.
                                        mHSScroll.scrollTo(0, 0);
                                        mHandler.sendEmptyMessage(0);
                                        return;
                                    }
                                }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onFailures();
            }

            @Override
            public void onFailures() {
                // no adapter exists yet if no result was ever loaded
                if (mGVResult.getAdapter() != null) {
                    ((OneKeyResultAdapter)mGVResult.getAdapter()).clearData();
                }
            }
        });
    }

    /**
     * Group indices handed to the three adapters; they also serve as positions in params.
     */
    private int[] mType = {0,1,2};

}
