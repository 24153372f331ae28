/*
 * Shows the full category tree: a left menu of parent categories and a fragment on the right
 * listing the chosen parent's children. ShopAtrrList requests the categories, parses the
 * allTypeList field into mAllType, builds the menu from each parent name in the same order, and
 * opens the first parent's page. A menu tap records the row as current and replaces the fragment
 * with that parent's children, so menu rows and mAllType must share indices. Tapping the search
 * area opens SearchActivity.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.ItemAdapter;
import com.bellalia.adapter.classification.LeftMenuAdapter;
import com.bellalia.bean.AllTypeListBean;
import com.bellalia.dao.SearchOperationDao;
import com.bellalia.fragment_course.ClassificationFragment;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseFragmentActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView lsvCategory;
    private ItemAdapter<String> adapter;
    private ClassificationFragment frg;
    private List<String> mLeftMenu;
    private int position = 0;

    /**
     * Categories in server order; menu row i shows the parent name of mAllType.get(i), which
     * onItemClick depends on.
     */
    private List<AllTypeListBean> mAllType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        mTVTitle.setText("全部分类");
        lsvCategory = (ListView) findViewById(R.id.lsv_category);
        lsvCategory.setOnItemClickListener(this);
        findViewById(R.id.home_classification_ll).setOnClickListener(this);
        // The menu has no adapter until a non-empty reply arrives, so no row can be tapped before
        // mAllType is set.
        ShopAtrrList();

    }

    // 分类的数据(全部分类)
    private void ShopAtrrList() {
        RequestParams params = new RequestParams();
        SearchOperationDao.getClassification(this, params,
                new Filowers_false_JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(String jsonData) {

                        try {

                            // data解析
                            JSONObject object = parserResultHead(jsonData);
                            // Nothing is shown when parserResultHead gives null.
                            if (object != null) {
                                // getString throws JSONException when allTypeList is missing, and
                                // the catch below only prints it.
                                String data = object.getString("allTypeList");
                                mAllType = new Gson()
                                        .fromJson(
                                                data,
                                                new TypeToken<ArrayList<AllTypeListBean>>() {
                                                }.getType());
                                // A null or empty list leaves both the menu and the fragment area
                                // empty.
                                if (mAllType != null
                                        && mAllType.size() > 0) {
                                    mLeftMenu = new ArrayList<String>();
                                    for (AllTypeListBean temp : mAllType) {
                                        mLeftMenu.add(temp.getParentName());
                                    }
                                    lsvCategory.setAdapter(new LeftMenuAdapter<String>(
                                            ClassificationActivity.this,
                                            mLeftMenu));
                                    // The first category opens by default, e.g. with three parents
                                    // the first menu row's children fill the right side.
                                    AllTypeListBean firstTemp = mAllType
                                            .get(0);
                                    startFragment(new ClassificationFragment(
                                            firstTemp.getParentName(),
                                            firstTemp.getChildrenList()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailures() {
                        Prompt.Loading(ClassificationActivity.this,
                                "请求数据超时,请检查当期网络状况!");

                    }
                }, true);

    }

   

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast holds because the only adapter this ListView receives is the LeftMenuAdapter
        // set in ShopAtrrList.
        LeftMenuAdapter<String> adapter = (LeftMenuAdapter<String>) parent
                .getAdapter();
        // The tapped row is recorded in the adapter before the page is replaced.
        adapter.setCurrentPosition(position);
        startFragment(new ClassificationFragment(adapter.getItem(position)
                .toString(), mAllType.get(position).getChildrenList()));

    }

    /**
     * Each call replaces whatever fragment sits in fragment_container, so one category page exists
     * at a time; arguments can still be set after replace because the fragment is not attached
     * until the transaction commits.
     */
    private void startFragment(Fragment frg) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, frg);
        Bundle bundle = new Bundle();
        // Every category page receives the same two fixed string arguments.
        bundle.putString("CategoryFragment", "0");
        bundle.putString("1", "1");
        frg.setArguments(bundle);
        // commit runs later on the main thread; a reply that arrives after the activity state has
        // been saved still shows its page.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected String setTakingData() {
        return "全部分类";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The search area opens a separate search screen and leaves this one on the back stack.
        case R.id.home_classification_ll:
            startActivity(new Intent(this, SearchActivity.class));
            break;
        }
    }

}
