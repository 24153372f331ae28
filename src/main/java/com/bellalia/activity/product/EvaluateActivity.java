/*
 * Shows a goods item's reviews in two tabs, one for all reviews and one for image reviews. Each
 * tab has a fragment that is created the first time the tab is picked and is only shown or hidden
 * after that. The goods id comes from the intent and is handed to each fragment. Tab clicks go
 * through onClick, which calls setTopLine to move the underline and recolour the labels before it
 * commits the fragment change. The all-reviews fragment reports its counts back through
 * evaluateNum, which rewrites the tab labels.
 */
package com.bellalia.activity.product;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.product.fragment.AllEvaluateFragment;
import com.bellalia.activity.product.fragment.ImageEvaluateFragment;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;

public class EvaluateActivity extends BaseFragmentActivity implements View.OnClickListener, AllEvaluateFragment.IEvaluateNumCallback {

	private TextView mTVAll; // 全部按钮
	private TextView mTVOther; // 晒图按钮
	private View mDownLine; // 选中状态下的下划线
	public String mGoodsId;
	
	@SuppressWarnings("unused")
	private ListView mListView; // 评论ListView对象
	
	private Fragment mAllEvaluate;
	private Fragment mImageEvaluate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_evaluate);
		// After recreation the fragment manager has already restored the fragments, so they are
		// looked up by the tags that onClick gave them. Without this lookup, onClick would add new
		// fragments on top of the restored ones.
		if(savedInstanceState != null){
			// 重建时取回系统已恢复的评价页
			mAllEvaluate = getSupportFragmentManager().findFragmentByTag("All");
			mImageEvaluate = getSupportFragmentManager().findFragmentByTag("Other");
		}
		mGoodsId = getIntent().getStringExtra("goodsId");
		mTVTitle.setText("查看评价");
		mTVAll = (TextView) findViewById(R.id.show_evaluate_tv_all);
		mTVAll.setOnClickListener(this);
		// Both labels start with a count of 0 until evaluateNum supplies real numbers.
		mTVAll.setText(String.format(getResources().getString(R.string.evaluate_all), 0));
		mTVOther = (TextView) findViewById(R.id.show_evaluate_tv_other);
		mTVOther.setOnClickListener(this);
		mTVOther.setText(String.format(getResources().getString(R.string.evaluate_other), 0));
		mDownLine = findViewById(R.id.show_evaluate_downline);
		// Selects the all-reviews tab at start, creating its fragment if it was not restored.
		onClick(mTVAll);
	}
	@Override
	protected String setTakingData() {
		return "查看评价";
	}
	
	@Override
	public void onClick(View arg0) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		switch (arg0.getId()) {
		case R.id.show_evaluate_tv_all:
			setTopLine(0);
			if(mAllEvaluate == null){
				mAllEvaluate = new AllEvaluateFragment(mGoodsId);
				trans.add(R.id.show_evaluate_fl, mAllEvaluate, "All");
			}else{
				trans.show(mAllEvaluate);
			}
			if(mImageEvaluate != null){
				trans.hide(mImageEvaluate);
			}
			break;
		case R.id.show_evaluate_tv_other:
			setTopLine(1);
			if(mImageEvaluate == null){
				mImageEvaluate = new ImageEvaluateFragment(mGoodsId);
				trans.add(R.id.show_evaluate_fl, mImageEvaluate, "Other");
			}else{
				trans.show(mImageEvaluate);
			}
			if(mAllEvaluate != null){
				trans.hide(mAllEvaluate);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss avoids an exception when a click arrives after the state was
		// saved. A change committed that late may not survive recreation.
		trans.commitAllowingStateLoss();
	}
	/**
	 * 修改选中状态的下划线
	 * @param index
	 */
	private void setTopLine(int index) {
		// spacing is the second value from getDisplayHightAndWightPx divided by 16. Each tab spans
		// 8 spacings, and the line is 6 spacings wide with a 1-spacing offset, so it sits centred
		// in its tab. With 1080, spacing is 67: index 0 gives margin 67 and width 402, and index 1
		// gives margin 603.
		int spacing = MyApplication.getInstance().getDisplayHightAndWightPx()[1]>>4;
		FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) mDownLine.getLayoutParams();
		mlp.setMargins((spacing << 3)*index+spacing, 0, 0, 0);
		mlp.width = spacing*6;
		mDownLine.setLayoutParams(mlp);
		Resources res = getResources();
		if(index == 0){
			mTVAll.setTextColor(res.getColor(R.color.home_view_bg));
			mTVOther.setTextColor(res.getColor(R.color.bg_666666));
		}else{
			mTVAll.setTextColor(res.getColor(R.color.bg_666666));
			mTVOther.setTextColor(res.getColor(R.color.home_view_bg));
		}
	}
	@Override
	public void evaluateNum(int all, int other) {
		//只有数目大于0时才更新显示
		if(all > 0){
			mTVAll.setText(String.format(getResources().getString(R.string.evaluate_all), all));
		}
		if(other > 0){
			mTVOther.setText(String.format(getResources().getString(R.string.evaluate_other), other));
		}
	}
}
