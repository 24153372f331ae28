/*
 * Loads the goods categories of one store and shows them as a selectable list beside a
 * CategoryFragment holding the chosen category's content. onCreate sizes the header, sets the
 * title from the "name" extra and posts the category request for the store id in the "user_id"
 * extra. A success reply is parsed into a ClassificationBean, kept in the static
 * FlowersDataPersistence.mclassificationbean, wrapped in an ItemAdapter, and the first category's
 * fragment is loaded. Later taps read that same static bean by list position, so list rows and
 * bean entries must stay in the same order. A failure status or a timeout writes a message into
 * the prompt views and hides the progress bar.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.ItemAdapter;
import com.bellalia.bean.ClassificationBean;
import com.bellalia.bean.Classification_categoryBean;
import com.bellalia.fragment_course.CategoryFragment;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 商品分类
 */
public class ShopgoodsActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener {
    private ListView lsvCategory;
    private ItemAdapter<Classification_categoryBean> adapter;
    /**
     * Replaced by a fresh CategoryFragment on every selection; only the latest one is held.
     */
    private CategoryFragment frg;
    private RelativeLayout inc_home;
    private RelativeLayout reload;
    private TextView prompt_textview;
    private ImageView prompt_img;
    private ProgressBar progressbar_;
    private SharedPreferences Loginid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemwarehouse);
        Loginid = getSharedPreferences("id", MODE_PRIVATE);

        // Index 1 of MyApplication's display array is used as the width; the header height is one
        // eighth of it, e.g. 720 gives a 720 by 90 bar.
        int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
        inc_home = (RelativeLayout) findViewById(R.id.inc_home);
        inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
        TextView top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText(getIntent().getStringExtra("name"));

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        lsvCategory = (ListView) findViewById(R.id.lsv_category);
        lsvCategory.setOnItemClickListener(this);

        reload = (RelativeLayout) findViewById(R.id.reload);

        prompt_textview = (TextView) findViewById(R.id.prompt_textview);
        prompt_img = (ImageView) findViewById(R.id.prompt_img);
        progressbar_ = (ProgressBar) findViewById(R.id.progressbar_);

        // Called last, after every view field is bound, because the response callbacks touch
        // reload, the prompt views and the list.
        goods_category();
    }

    /**
     * Builds a row entrance animation: a 300 ms fade in plus a 200 ms slide from the left, with
     * children staggered by a delay of 0.5 of the animation duration.
     */
    private LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        // The slide starts a third of the display width to the left; integer division means 1080
        // gives -360 pixels.
        animation = new TranslateAnimation(
                -getWindowManager().getDefaultDisplay().getWidth() / 3, 0.0f,
                0.0f, 0.0f);
        animation.setDuration(200);
        set.addAnimation(animation);
        return new LayoutAnimationController(
                set, 0.5f);
    }

    /**
     * 获取商品分类
     */
    private void goods_category() {
        AsyncHttpClient client = new AsyncHttpClient();
        // After 10 seconds without a reply the handler takes the onFailures path.
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        // The store id from the "user_id" extra; the same value is passed on to every
        // CategoryFragment under key "1".
        params.put("busbase_id", getIntent().getStringExtra("user_id"));
        client.post("https://shop.example/gqfshop/api/gqf/goods_category!list.action",
                params, new Filowers_false_JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(String jsonData) {
                        // 将ObjectMapper对象实例化,解析出对象;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // The status is checked with org.json before Jackson maps the body; a
                            // missing "status" throws, is caught below, and leaves the screen
                            // unchanged.
                            JSONObject object = new JSONObject(jsonData);
                            if (object.getString("status").equals("success")) {
                                reload.setVisibility(RelativeLayout.GONE);
                                ClassificationBean bean = mapper.readValue(
                                        jsonData,
                                        new TypeReference<ClassificationBean>() {
                                        });
                                // Kept in a static field so onItemClick can look up the sign and
                                // name for a tapped position in this same list.
                                FlowersDataPersistence.mclassificationbean = bean;
                                // With an empty category list no adapter and no fragment are
                                // created, so the list stays empty and cannot be tapped.
                                if (bean
                                        .getData()
                                        .getCategory()
                                        .size() > 0) {

                                    adapter = new ItemAdapter<Classification_categoryBean>(
                                            ShopgoodsActivity.this,
                                            FlowersDataPersistence.mclassificationbean
                                                    .getData().getCategory()) {
                                        @SuppressLint("InflateParams")
                                        @Override
                                        public View initView(
                                                LayoutInflater inf, int pos,
                                                View cVi, ViewGroup vg) {
                                            String item = getValue(pos)
                                                    .getName();
                                            View view;
                                            CategoryHolder holder = new CategoryHolder();
                                            view = inf.inflate(
                                                    R.layout.category_item,
                                                    null);
                                            holder.tv = ((TextView) view
                                                    .findViewById(R.id.tv));
                                            holder.view = view
                                                    .findViewById(R.id.ls_category);
                                            holder.view_marker = view
                                                    .findViewById(R.id.view_marker);
                                            view.setTag(holder);
                                            holder.item = item;
                                            // The selected row is white and shows the marker; all
                                            // others are #f5f5f5 without it. With currPos 2, only
                                            // position 2 is highlighted after
                                            // notifyDataSetChanged.
                                            if (pos == currPos) {
                                                holder.view_marker
                                                        .setVisibility(View.VISIBLE);
                                                holder.view
                                                        .setBackgroundColor(Color
                                                                .parseColor("#FFFFFF"));
                                            } else {
                                                holder.view_marker
                                                        .setVisibility(View.GONE);
                                                holder.view
                                                        .setBackgroundColor(Color
                                                                .parseColor("#f5f5f5"));
                                            }
                                            holder.tv.setText(item);

                                            return view;
                                        }
                                    };
                                    lsvCategory.setAdapter(adapter);

                                    // The first category is shown by default, which matches
                                    // currPos starting at 0.
                                    frg = new CategoryFragment();
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                                            .beginTransaction();
                                    fragmentTransaction.replace(
                                            R.id.fragment_container, frg);
                                    Bundle bundle = new Bundle();
                                    // The fragment receives three keys: "CategoryFragment" holds
                                    // the sign, "2" the name and "1" the store id. onItemClick
                                    // uses the same keys, so both places must change together.
                                    bundle.putString("CategoryFragment",
                                            FlowersDataPersistence.mclassificationbean
                                                    .getData().getCategory()
                                                    .get(0).getSign());
                                    bundle.putString("2",
                                            FlowersDataPersistence.mclassificationbean
                                                    .getData().getCategory()
                                                    .get(0).getName());
                                    bundle.putString("1", getIntent()
                                            .getStringExtra("user_id"));// 传递门店id
                                    frg.setArguments(bundle);
                                    fragmentTransaction.commit();

                                }
                            } else {
                                // A non-success status shows the server's message, shows the
                                // prompt image and hides the progress bar.
                                prompt_textview.setText(object
                                        .getString("message"));
                                prompt_img.setVisibility(View.VISIBLE);
                                progressbar_.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed, so the progress and prompt views keep
                            // their current state.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailures() {
                        // A timeout or transport failure shows a fixed retry message in the prompt
                        // area.
                        prompt_textview.setText("请求超时,请重新获取!");
                        prompt_img.setVisibility(View.VISIBLE);
                        progressbar_.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Index of the selected category. It starts at 0 to match the default fragment and is read by
     * the adapter's initView to pick the highlighted row.
     */
    private int currPos = 0;

    /**
     * 切换选中的商品分类
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Set before notifyDataSetChanged so that the redraw highlights the new row.
        currPos = position;
        // Scrolls the tapped row to the top of the list immediately, with zero offset and zero
        // duration.
        lsvCategory.smoothScrollToPositionFromTop(position, 0, 0);
        adapter.notifyDataSetChanged();
        // Each tap builds a new fragment that replaces the one in fragment_container, using the
        // tapped position's sign and name.
        frg = new CategoryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, frg);
        Bundle bundle = new Bundle();
        bundle.putString("CategoryFragment", FlowersDataPersistence
                .mclassificationbean.getData().getCategory().get(position)
                .getSign());
        bundle.putString("2", FlowersDataPersistence.mclassificationbean
                .getData().getCategory().get(position).getName());
        bundle.putString("1", getIntent().getStringExtra("user_id"));// 传递门店id
        frg.setArguments(bundle);
        fragmentTransaction.commit();
    }

    /**
     * Set as the row tag, but rows are inflated anew on every call, so the tag is never read back
     * in this class.
     */
    class CategoryHolder {
        String item;
        TextView tv;
        View view;
        View view_marker;

    }
}
