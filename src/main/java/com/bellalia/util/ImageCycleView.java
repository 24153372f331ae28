/*
 * Endless image carousel: a ViewPager with a huge virtual page count, where every page index is
 * mapped back to an image by taking the remainder. Dots at the bottom follow the selected image,
 * and a Handler advances one page every 3 seconds. Auto-advance stops while a finger is down and
 * while the view is detached. It restarts on finger up or cancel, on re-attach, and whenever new
 * images are set. With 0 or 1 image there are no dots and no cycling.
 */
package com.bellalia.util;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellalia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告轮播图：ViewPager显示一组网络图片，底部小圆点指示当前页，每隔3秒自动翻到下一张，
 * 手指按住时暂停。点击图片回调 ImageCycleViewListener.onImageClick(图片在列表中的位置, 图片)。
 */
public class ImageCycleView extends FrameLayout {

	/** 自动翻页间隔(毫秒) */
	private static final long CYCLE_DELAY = 3000;

	private Context mContext;
	/** 图片轮播视图 */
	private ViewPager mAdvPager;
	/** 滚动图片指示视图 */
	private LinearLayout mGroup;
	/** 图片指示小圆点 */
	private ImageView[] mImageViews;
	/** 图片地址 */
	private ArrayList<String> mImageUrlList = new ArrayList<String>();
	private ImageCycleViewListener mImageCycleViewListener;
	/** 1: 图片拉伸铺满(FIT_XY)，其他: 居中裁剪(CENTER_CROP) */
	private int mStype;
	/**
	 * Guards onAttachedToWindow so cycling does not start before setImageResources has supplied
	 * data.
	 */
	private boolean mAdapterSet = false;

	/**
	 * Created on the thread that builds the view, normally the main thread, so the timer task can
	 * touch the ViewPager.
	 */
	private final Handler mHandler = new Handler();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAdvPager = new ViewPager(context);
		addView(mAdvPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Keeps the dots in step with both swipes and automatic page changes.
		mAdvPager.addOnPageChangeListener(new GuideChangeListener());

		mGroup = new LinearLayout(context);
		mGroup.setOrientation(LinearLayout.HORIZONTAL);
		mGroup.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		groupParams.bottomMargin = dp(8);
		addView(mGroup, groupParams);
	}

	/**
	 * 装填图片数据
	 * 
	 * @param imageUrlList 图片地址
	 * @param imageCycleViewListener 图片点击回调
	 * @param stype 1: 图片拉伸铺满，其他: 居中裁剪
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener,
			int stype) {
		mImageUrlList = imageUrlList;
		mImageCycleViewListener = imageCycleViewListener;
		mStype = stype;

		// 清除并重新创建小圆点，只有一张图时不显示
		mGroup.removeAllViews();
		// An empty list gives no dots, a page count of 0 and no cycling.
		final int imageCount = mImageUrlList.size();
		mImageViews = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = dp(4);
			params.rightMargin = dp(4);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_selected : R.drawable.dot_unselected);
			mImageViews[i] = dot;
			mGroup.addView(dot);
		}
		mGroup.setVisibility(imageCount > 1 ? View.VISIBLE : View.GONE);

		// A fresh adapter is set on every call, so the pager rebuilds its pages for the new list.
		mAdvPager.setAdapter(new ImageCycleAdapter());
		mAdapterSet = true;
		if (imageCount > 1) {
			// 从中间开始，左右都可以无限滑动，且第一张显示的是列表里的第0张
			int middle = Integer.MAX_VALUE / 2;
			// Starting near the middle lets the user swipe backwards. Subtracting the remainder
			// lands on image 0: with 4 images, middle is 1073741823, the remainder is 3, and page
			// 1073741820 maps to index 0.
			mAdvPager.setCurrentItem(middle - middle % imageCount, false);
		}
		startImageCycle();
	}

	/**
	 * 开始自动轮播
	 */
	private void startImageCycle() {
		// The old callback is removed first, so repeated starts never stack up several timers that
		// would make the pages turn faster.
		mHandler.removeCallbacks(mImageTimerTask);
		if (mImageUrlList.size() > 1) {
			mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	}

	/**
	 * 暂停自动轮播
	 */
	private void stopImageCycle() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private final Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			// Moves one page forward with animation and then reposts itself, so cycling continues
			// until stopImageCycle removes it.
			mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1, true);
			mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pauses and resumes here, before the event reaches the pager, and still passes every
		// event on, so swiping works as usual.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopImageCycle();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startImageCycle();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes cycling when the view comes back on screen, which stopImageCycle ended when it
		// was detached.
		if (mAdapterSet) {
			startImageCycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback here keeps the Handler from moving a pager that is no longer
		// shown.
		stopImageCycle();
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		// dp to pixels, rounded to the nearest whole pixel.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 轮播图片状态监听器：切换小圆点
	 */
	private final class GuideChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			if (mImageViews == null || mImageViews.length == 0) {
				return;
			}
			// Maps the virtual page to the real image the same way instantiateItem does, so the
			// dot and the image always match.
			int selected = index % mImageViews.length;
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[i].setBackgroundResource(i == selected ? R.drawable.dot_selected
						: R.drawable.dot_unselected);
			}
		}
	}

	private class ImageCycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// With 0 or 1 image the real count is used, so a single image cannot be swiped.
			int size = mImageUrlList.size();
			// 多于一张时循环显示
			return size > 1 ? Integer.MAX_VALUE : size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Safe from division by zero because getCount returns 0 for an empty list, so no page
			// is ever created.
			final int index = position % mImageUrlList.size();
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(mStype == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(index, v);
					}
				}
			});
			// Requires ImageLoader to be initialised beforehand, which MyApplication.onCreate
			// does.
			ImageLoader.getInstance().displayImage(mImageUrlList.get(index), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page creates its own ImageView in instantiateItem, so views are removed here
			// and never reused.
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {
		/**
		 * 单击图片事件
		 * 
		 * @param position 图片在地址列表中的位置
		 * @param imageView 被点击的图片
		 */
		public void onImageClick(int position, View imageView);
	}
}
