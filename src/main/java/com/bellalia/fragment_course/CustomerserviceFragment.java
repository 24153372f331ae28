/*
 * Shows the after-sales list in a ListView backed by CustomerserviceFragmentAdapter. The inflated
 * view is kept in a field and reused every time onCreateView runs again, so the list and its
 * adapter are built only once per fragment instance.
 */
package com.bellalia.fragment_course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellalia.R;
import com.bellalia.adapter.CustomerserviceFragmentAdapter;

/**
 * 退款/售后 页面的售后列表 (CustomerserviceActivity 的第二个页签)
 */
public class CustomerserviceFragment extends Fragment {
	View view;
	private ListView customerservice_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and adapter setup happen only on the first call. Later calls return the same
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_customerservice, container, false);
			initView();
		}
		// 页签切换时视图被复用, 先从原来的父容器移除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			// A View can have only one parent, so adding the kept view to the new container would
			// fail if it were still attached to the old one.
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		customerservice_list = (ListView) view.findViewById(R.id.customerservice_list);
		customerservice_list.setAdapter(new CustomerserviceFragmentAdapter(getActivity()));
	}
}
