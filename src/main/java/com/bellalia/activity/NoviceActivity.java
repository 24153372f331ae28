/*
 * Shows a four-page guide in a ViewPager under a title bar with a back button, and turns an
 * indicator image as the pages scroll. onCreate sets the layout, and initView sizes the bar and
 * finds the views. initViews then inflates one page per guide drawable into mPageViews and hands
 * that list to the inner adapter. onPageScrolled turns page position plus scroll offset into a
 * rotation of 90 degrees per page, using currentIndex, saved whenever a page comes to rest, to
 * pick the direction formula.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

import java.util.ArrayList;

/**
 * 新手活动类
 *
 */
public class NoviceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	// ViewPager
	private ViewPager pageView;
	// 底部小点的图片
	private ImageView bottomImageView;
	// 记录当前选中位置
	private int currentIndex;
	// 装页面的数组
	private ArrayList<View> mPageViews;

	// 实力化对象
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novice);
		initView();
	}

	private void initView() {
		// 设置标题栏高度
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		// The bar is as wide as the value read above and one eighth as tall, e.g. 1080 gives a 135
		// px bar.
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("新手引导");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 引导图片
		pageView = (ViewPager) findViewById(R.id.viewpage);
		bottomImageView = (ImageView) findViewById(R.id.bottom_imageView);
		// 调用初始化方法
		initViews();
	}

	public void initViews() {
		int[] mGuides = { R.drawable.guide01, R.drawable.guide02,
				R.drawable.guide03,R.drawable.guide04};
		mPageViews = new ArrayList<View>();
		mInflater = getLayoutInflater();

		for (int i = 0; i < mGuides.length; i++) {
			// The pager is passed as parent so the layout params suit it, but not attached,
			// because the adapter adds each page itself.
			View view = mInflater.inflate(R.layout.index1, pageView, false);

			ImageView head = (ImageView) view.findViewById(R.id.guide_id);
			head.setBackgroundResource(mGuides[i]);

			mPageViews.add(view);
		}
		// Scroll events drive the indicator rotation; the adapter serves the views built in the
		// loop above.
		pageView.setOnPageChangeListener(this);
		pageView.setAdapter(new ViewPagerAdapter());
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * While dragging, both formulas reduce to -(position + offset) * 90, e.g. position 1 at offset
	 * 0.25 gives -112.5 either way, so the image turns smoothly from one page's rest angle to the
	 * next. At rest the offset is 0 and the image snaps to that page's angle.
	 */
	public void onPageScrolled(int position, float offertPerce, int offestCount) {
		// 动画 设置
		// 屏幕是由 0,1,2,3组成，position是下标
		// offestPerce 是偏移百分比，左移 1.0~~~~0.0,右移0.0~~~~1.0之间
		// offestCount 是偏移的像素

		if (offertPerce != 0.0) {
			// 偏移幅度，向左 从0变-90
			// position 当前下标 0
			// 0~~90
			float left = -(position * 90 + (90 * offertPerce));
			// 1~~180
			float right = -(position * 90 + (90) + (-90 * (1 - offertPerce)));

			// 判断方向,currentIndex是当前选中为止
			if (currentIndex > position) {
				// 方向向右，一直变小
				roataImageView(right);
			} else {
				// 方向向左
				roataImageView(left);
			}
		} else {
			// 将当前位置保存
			currentIndex = position;
			// 旋转到初始位置

			if (position == 3) {
				// Page p rests at -90p degrees: page 0 at 0, page 3 at -270.
				roataImageView(-position * 90);
			} else {
				roataImageView(-position * 90);
			}

		}
	}

	public void onPageSelected(int selectedPosition) {

	}

	public void roataImageView(float degrees) {
		bottomImageView.setRotation(degrees);
	}

	/**
	 * Pages are the prebuilt views in mPageViews, so the page key returned by instantiateItem is
	 * the view itself. isViewFromObject can then compare by identity, and destroyItem removes the
	 * stored view at that position.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			// Returning the added view makes it the key that isViewFromObject later matches.
			return mPageViews.get(position);
		}

	}
}
