/*
 * A ViewPager that infers drag direction from changes in the pixel scroll offset and reports it
 * through ChangeViewCallback. The constructors install the internal listener. While the user
 * drags, onPageScrolled compares each offset with the previous one and sets left or right. When
 * the pager starts settling, those flags go to changeView and are then cleared. onPageSelected
 * forwards the new index to getCurrentPageIndex.
 */
package com.bellalia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自定义ViewPager，记录滑动方向并回调
 */
public class MeityitianViewPager extends ViewPager {

	public MeityitianViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeityitianViewPager(Context context) {
		super(context);
		init();
	}

	// 是否正在滑动中
	private boolean isScrolling = false;

	private boolean left = false;
	private boolean right = false;

	/**
	 * Starts at -1, below any offset, so the first scroll event of a drag reads as increasing.
	 */
	private int lastValue = -1;

	private ChangeViewCallback changeViewCallback = null;

	private void init() {
		// setOnPageChangeListener keeps a single listener, so setting another listener through it
		// would stop direction tracking.
		setOnPageChangeListener(listener);
	}

	public boolean getMoveRight() {
		return right;
	}

	public boolean getMoveLeft() {
		return left;
	}
	
	public interface ChangeViewCallback {
		public void changeView(boolean move_left, boolean move_right);
		public void getCurrentPageIndex(int position);
	}
	

	
	public void setChangeViewCallback(ChangeViewCallback changeViewCallback){
		this.changeViewCallback = changeViewCallback;
	}

	public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		// state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == SCROLL_STATE_DRAGGING) {
				isScrolling = true;
			} else {
				isScrolling = false;
			}

			// Settling begins once the finger lifts, so changeView receives the last direction
			// seen in the drag; clearing afterwards keeps a later settle from reporting a stale
			// direction.
			if (state == SCROLL_STATE_SETTLING) {
				if (changeViewCallback != null) {
					changeViewCallback.changeView(left, right);
				}
				left = false;
				right = false;
			}
		}

		// 当前选中的页面
		@Override
		public void onPageSelected(int position) {

			if (changeViewCallback != null) {
				changeViewCallback.getCurrentPageIndex(position);
			}

		}

		// 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法会一直被调用。
		// 通过比较positionOffsetPixels的变化判断滑动方向。
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (isScrolling) {
				// Offsets of 120 then 80 during a drag are decreasing, so right becomes true and
				// left false.
				if (lastValue > positionOffsetPixels) {// 递减，向右侧滑动
					right = true;
					left = false;
					System.out.println("右边了？？？？===========");

				} else if (lastValue < positionOffsetPixels) {// 递增，向左侧滑动
					right = false;
					System.out.println("右边了？？？？");
					left = true;
				} else if (lastValue == positionOffsetPixels) {
					System.out.println("什么情况");
					left = false;
					right = false;
				}
			}
			System.out.println("什么情况-------------");
			// Updated even when not dragging, so offsets from settling become the baseline for the
			// next drag's first comparison.
			lastValue = positionOffsetPixels;
		}
	};

}
