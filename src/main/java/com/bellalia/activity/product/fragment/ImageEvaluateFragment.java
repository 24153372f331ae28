package com.bellalia.activity.product.fragment;

import com.bellalia.adapter.evaluate.EvaluateAdapter;
import com.bellalia.bean.ObtainEvaluationDataEvaluationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片评价的Fragment
 * 
 */
public class ImageEvaluateFragment extends AllEvaluateFragment {

	public ImageEvaluateFragment(String goodsId) {
		super(goodsId);
	}

	/** 系统重建Fragment时使用 */
	public ImageEvaluateFragment() {
	}

	/**
	 * Lists the evaluations that have pictures, with their pictures, and reports their number to
	 * the host as the second number.
	 */
	@Override
	protected void showEvaluation(List<ObtainEvaluationDataEvaluationBean> evaluation) {
		List<ObtainEvaluationDataEvaluationBean> withImages = new ArrayList<ObtainEvaluationDataEvaluationBean>();
		for (ObtainEvaluationDataEvaluationBean ob : evaluation) {
			if (ob.getImages() != null && !ob.getImages().isEmpty()) {
				withImages.add(ob);
			}
		}
		mListView.setAdapter(new EvaluateAdapter(getActivity(), true, withImages));
		if (mCallback != null)
			mCallback.evaluateNum(0, withImages.size());
	}
}
