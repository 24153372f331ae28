/*
 * Fragment that lists the goods under one shop category and opens a product detail screen when a
 * row is tapped. onCreateView inflates the layout only once, reads the sign and id from the
 * arguments and calls loadGoods, and later calls reuse the cached view. loadGoods posts a request
 * for the first page. On a "success" status with at least one item it sets the counted title, the
 * adapter and the click listener. With zero items, or when the request fails, it shows the empty
 * prompt instead.
 */
package com.bellalia.fragment_course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.adapter.Itemfragmentadapter;
import com.bellalia.bean.InemFragmentBean;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述:店铺下分类的商品
 */
@SuppressLint("InflateParams")
public class CategoryFragment extends Fragment {
    /**
     * Argument key under which the caller passes the sign, which is sent with the request and
     * forwarded to the detail screen.
     */
    public static final String TAG = "CategoryFragment";   //标记
    /**
     * Argument key for the shop id, sent as "id" in the request and forwarded as "busbaseId".
     */
    public static final String NAME = "1"; //标记
    /**
     * Argument key for the category title, which gets the item count appended.
     */
    public static final String TITLE = "2";//标题
    /**
     * Cached so that re-creating the fragment's view does not inflate again or repeat the request.
     */
    private View view;
    private ListView mlistviewexpanded;
    private TextView prompt_textview;
    private ImageView prompt_img;
    private ProgressBar progressbar_;
    private TextView tv_title;
    //系统刷新
    private RelativeLayout reload;
    private String sign;
    private String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (view == null) {
            // There is no root here, so the layout's own root layout params are not applied; the
            // SuppressLint on the class covers this.
            view = inflater.inflate(R.layout.fragment_category, null);
            mlistviewexpanded = (ListView) view.findViewById(R.id.mlistviewexpanded);
            // Set before any adapter exists, so rows animate when the list first lays them out.
            mlistviewexpanded.setLayoutAnimation(getListAnim());

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            //系统错误刷新
            reload = (RelativeLayout) view.findViewById(R.id.reload);
            prompt_textview = (TextView) view.findViewById(R.id.prompt_textview);
            prompt_img = (ImageView) view.findViewById(R.id.prompt_img);
            progressbar_ = (ProgressBar) view.findViewById(R.id.progressbar_);
            // The fragment must be created with arguments, or the getString calls below throw.
            Bundle arguments = getArguments();
            sign = arguments.getString(TAG);
            user_id = arguments.getString(NAME);
            // Must run after sign and user_id are read, because the request and the click handler
            // use both.
            loadGoods(); //请求商品进行初始化
        }
        // A cached view can still be attached to the container from an earlier creation, and
        // returning a view that has a parent makes adding it again throw, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     *  ListView动画
     */
    private LayoutAnimationController getListAnim() {
        // The true argument makes both animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // Rows slide in from the left by half the screen width. For example, a display 1080 px
        // wide gives a start offset of -540 px that moves to 0 over 300 ms while the fade runs for
        // 500 ms.
        animation = new TranslateAnimation(
                -getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2, 0.0f, 0.0f,
                0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // Each row starts half of the animation's duration after the row before it.
        LayoutAnimationController lac = new LayoutAnimationController(set, 0.5f);
        return lac;
    }

    /**
     *  请求店铺分类下的商品列表
     */
    private void loadGoods() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("id", user_id);
        params.put("sign", sign);
        // Only page 1 at a page size of 20 is requested; this fragment fetches no further pages.
        params.put("pager.pageSize", "20");
        params.put("pager.pageNumber", "1");

        client.post("https://m.shop.example/gqfshop/api/gqf/goods!busGoodslist.action", params,
                new Filowers_false_JsonHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                // The status is checked on a plain JSONObject first, and only then is the whole
                // body mapped by Jackson into the bean.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JSONObject mJSONObject = new JSONObject(jsonData);
                    // Any other status makes no UI change, and getString throws if "status" is
                    // absent, which the catch below handles.
                    if (mJSONObject.getString("status").equals("success")) {
                        final InemFragmentBean bean = mapper.readValue(jsonData,
                                new TypeReference<InemFragmentBean>() {
                                });
                        // If data or goods is missing this throws, and the catch below only prints
                        // the stack trace.
                        int goodsize = bean.getData().getGoods().size();
                        if (goodsize > 0) {
                            reload.setVisibility(View.GONE);
                            // The title comes from the TITLE argument plus the count; for example
                            // "Shoes" with 7 goods shows "Shoes(7)".
                            tv_title.setText(getArguments().getString(TITLE) + "(" + goodsize + ")");
                            mlistviewexpanded.setAdapter(
                                    new Itemfragmentadapter(getActivity(), bean.getData().getGoods()));
                            mlistviewexpanded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    Intent i = new Intent(getActivity(),
                                            Product_detailsActivity.class);
                                    // The position indexes the same goods list that was handed to
                                    // the adapter, so each row maps to its own item.
                                    i.putExtra("id", bean.getData().getGoods().get(position).getGoodsId());
                                    i.putExtra("act_source", "0");
                                    i.putExtra("busbaseId", user_id);
                                    i.putExtra("sign", sign);
                                    startActivity(i);
                                }
                            });


                        } else {
                            // Empty result: the message and image appear and the spinner is
                            // hidden, the same as in onFailures.
                            prompt_textview.setText("暂无该类商品");
                            prompt_img.setVisibility(View.VISIBLE);
                            progressbar_.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors only print, leaving the list and the prompt as they were.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailures() {
                prompt_textview.setText("暂无该类商品");
                prompt_img.setVisibility(View.VISIBLE);
                progressbar_.setVisibility(View.GONE);
            }
        });
    }

}
