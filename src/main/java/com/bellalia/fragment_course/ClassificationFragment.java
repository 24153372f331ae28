/*
 * Fragment that shows the sub-categories of one category in a grid and opens a search for the
 * tapped one. The list and the parent name come in through the constructor; onSaveInstanceState
 * stores them, and onCreateView restores them when the system re-creates the fragment. The view is
 * built only once. initView then binds the adapter and registers this fragment as the grid's click
 * listener.
 */
package com.bellalia.fragment_course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bellalia.R;
import com.bellalia.activity.search.SearchResultActivity;
import com.bellalia.adapter.MyGridAdapter;
import com.bellalia.bean.AllTypeListBean;
import com.bellalia.view.MyGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:分类对应的子分类
 */
public class ClassificationFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * These keys hold the same strings as CategoryFragment's, so one argument bundle serves both
     * fragments.
     */
    public static final String TAG = "CategoryFragment";   //标记
    public static final String NAME = "1"; //标记
    public static final String TITLE = "2";//标题
    private List<AllTypeListBean.ChildrenListBean> data = null;
    private MyGridView mygridview;
    private View view;
    private String sign;
    private String user_id;
    private String mName;

    /**
     * The sub-category list and the parent category name come in here rather than through the
     * arguments; onSaveInstanceState keeps them for the fragment the system re-creates.
     */
    public ClassificationFragment(String name, List<AllTypeListBean.ChildrenListBean> data) {
        this.data = data;
        mName = name;
    }

    /** For the system, re-creating the fragment: name and list come from the saved state. */
    public ClassificationFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", mName);
        // The list has to be a Serializable implementation such as ArrayList, or this cast throws;
        // a null list passes through unchanged.
        outState.putSerializable("data", (Serializable) data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            // When saved state is present, it replaces whatever the constructor set.
            if (savedInstanceState != null) {
                mName = savedInstanceState.getString("name");
                data = (List<AllTypeListBean.ChildrenListBean>) savedInstanceState.getSerializable("data");
            }
            view = inflater.inflate(R.layout.fragment_classification, container, false);
            // The fragment must be created with arguments, or the reads below throw.
            Bundle arguments = getArguments();
            sign = arguments.getString(TAG);
            user_id = arguments.getString(NAME);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after data is restored, because the adapter takes the list as it stands at this
     * point.
     */
    private void initView() {
        mygridview = (MyGridView) view.findViewById(R.id.mygridview);
        mygridview.setOnItemClickListener(this);
        mygridview.setAdapter(new MyGridAdapter(getActivity(), data));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter rather than from data, so it matches what the grid
        // shows.
        AllTypeListBean.ChildrenListBean itemData = (AllTypeListBean.ChildrenListBean) parent.getAdapter()
                .getItem(position);
        Intent i = new Intent(getActivity(), SearchResultActivity.class);
        // The sub-category's name becomes the search term, and the parent category name goes along
        // as typeName.
        i.putExtra("search", itemData.getName());
        i.putExtra("typeName", mName);
        i.putExtra("LoginOut", true);
        startActivity(i);

    }
}
