package com.bellalia.activity.product.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellalia.R;

/**
 * 展示图片评价的Fragment
 * 
 */
public class ImageEvaluateFragment extends Fragment {
	private String mGoodsId;
	private ListView mListView;
	/**
	 * Reuses the callback interface declared in AllEvaluateFragment. It stays null unless the host
	 * activity implements it.
	 */
	private AllEvaluateFragment.IEvaluateNumCallback mCallback;

	public ImageEvaluateFragment(String goodsId) {
		mGoodsId = goodsId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AllEvaluateFragment.IEvaluateNumCallback) {
			mCallback = (AllEvaluateFragment.IEvaluateNumCallback) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_evaluate, container,
				false);
		mListView = (ListView) view.findViewById(R.id.show_evaluate_lv);
		mListView.setDivider(getResources().getDrawable(R.color.bg_e4e4e4));
		mListView.setDividerHeight(1);
		// This fragment loads no data, so it reports a count of 0, with id 0, as soon as its view
		// is built.
		if (mCallback != null)
			mCallback.evaluateNum(0, 0);
		return view;
	}
}
