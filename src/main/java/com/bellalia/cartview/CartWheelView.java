/*
 * Keeps an off-screen LinearLayout holding a window of item views around the current index and
 * paints it translated so the current item sits in the middle row. Drags feed doScroll directly;
 * flings and snaps run a Scroller whose steps animationStep passes to doScroll. doScroll turns the
 * accumulated pixel offset into index changes, and each index change rebuilds the window and
 * notifies listeners. Adapter data changes arrive through the DataSetObserver and rebuild with the
 * index clamped.
 */
package com.bellalia.cartview;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 滚轮选择控件(地址、配送时间对话框用)：竖向排列适配器给出的条目，中间一行为当前选中项。
 * 上下拖动或甩动切换选中项，停下后对齐到最近的一项；选中项改变时回调 OnWheelChangedListener。
 */
public class CartWheelView extends View {

	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 回弹对齐的时长(毫秒) */
	private static final int JUSTIFY_DURATION = 200;

	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Cached once a child reports a positive measured height and never reset; 0 means not yet
	 * known.
	 */
	private int itemHeight = 0;

	private WheelViewAdapter viewAdapter;
	/** 当前项上下各 visibleItems/2+1 项的条目，画的时候整体平移 */
	private LinearLayout itemsLayout;
	/** itemsLayout 里第一项对应的下标 */
	private int firstItem;
	/** 拖动中当前项偏离中间的距离，向下为正 */
	private int scrollingOffset;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Last Scroller position handed out, so each animation step passes only the change since the
	 * previous step.
	 */
	private int lastScrollY;
	/**
	 * True while a snap runs, so the end of a fling triggers one snap but the end of a snap does
	 * not.
	 */
	private boolean justifying;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public CartWheelView(Context context) {
		this(context, null);
	}

	public CartWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CartWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off so a held finger keeps producing scroll events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项(超出范围时取最近的一项)，项有变化时回调监听
	 */
	public void setCurrentItem(int index) {
		// Stop any fling or snap first, or its next step would move the wheel away from the index
		// set here.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamp, e.g. with 10 items index 15 becomes 9 and -2 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			changeItem(index);
		} else {
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeItem(int index) {
		int old = currentItem;
		// The window is rebuilt before listeners run, so a listener that reads getCurrentItem or
		// swaps another wheel's adapter sees the new index.
		currentItem = index;
		buildItems();
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	/** 数据变化后：当前项限制在范围内，重新生成条目并重新布局 */
	private void rebuild() {
		int count = getItemsCount();
		// Shrinking data clamps the index, e.g. 7 becomes 2 when 3 items remain, or 0 when none
		// do; listeners are not told.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		buildItems();
		requestLayout();
		invalidate();
	}

	/** 生成当前项上下各 visibleItems/2+1 项的条目并测量 */
	private void buildItems() {
		if (itemsLayout == null) {
			// Never added as a child view; it is measured, laid out and drawn by hand.
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		itemsLayout.removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// One extra row each side of the visible ones: 5 visible gives half 3 and 7 views, from
		// currentItem-3 to currentItem+3.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view;
			if (i >= 0 && i < getItemsCount()) {
				view = viewAdapter.getItem(i, null, itemsLayout);
			} else {
				// Positions outside the data get filler views, so the current item is always the
				// child at index half.
				view = viewAdapter.getEmptyItem(null, itemsLayout);
				if (view == null) {
					view = new View(getContext());
				}
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemHeight > 0 ? itemHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Skipped while the width is still 0; onMeasure and onSizeChanged lay it out again once
		// sized.
		layoutItems(getWidth());
	}

	private void layoutItems(int width) {
		if (itemsLayout == null || width <= 0) {
			return;
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	/** 条目高度：取有内容的一项的测量高度 */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (itemsLayout != null) {
			for (int i = 0; i < itemsLayout.getChildCount(); i++) {
				int h = itemsLayout.getChildAt(i).getMeasuredHeight();
				if (h > 0) {
					itemHeight = h;
					return itemHeight;
				}
			}
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (itemsLayout == null) {
			buildItems();
		}
		layoutItems(width);
		// Asks for exactly visibleItems rows, e.g. 5 rows of 40 px with no padding gives 200 px,
		// then lets the parent spec cap or override it.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildItems();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsLayout == null || getItemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;
		canvas.save();
		// 当前项画在中间一行，再按拖动距离平移
		int top = centerTop - (currentItem - firstItem) * h + scrollingOffset;
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(0, top);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 中间选中行的上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// Once a drag moves, a scrolling parent is asked not to take over the gesture.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// On release a fling is handled by the detector and snaps when it ends; any other release
		// snaps at once.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 拖动 delta 像素(向下为正)：偏移超过半项时切换到相邻项，首尾不能再越过
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		int index = currentItem;
		// Offsets beyond half a row move the index, e.g. row 40 and offset 25 becomes offset -15
		// at the previous item; a fast drag can cross several rows in one call.
		while (scrollingOffset > h / 2 && index > 0) {
			scrollingOffset -= h;
			index--;
		}
		while (scrollingOffset < -h / 2 && index < count - 1) {
			scrollingOffset += h;
			index++;
		}
		// Pulling past the first or last item is cut to 0 and stops any fling, so no space beyond
		// the ends is shown.
		if ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		if (index != currentItem) {
			changeItem(index);
		} else {
			invalidate();
		}
	}

	/** 对齐到最近的一项 */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		lastScrollY = 0;
		justifying = true;
		// Animates the remaining offset back to 0, e.g. offset 15 scrolls -15 over 200 ms, applied
		// through doScroll.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		postOnAnimation(animationStep);
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!justifying) {
				// 甩动停下后再对齐
				justify();
			} else {
				justifying = false;
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any running fling or snap and cancels its pending step.
			scroller.forceFinished(true);
			removeCallbacks(animationStep);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous minus the current y, so it is negated to match the
			// downward-positive offset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			justifying = false;
			// Unbounded vertical fling starting at 0; only the change per step matters, read in
			// animationStep.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			postOnAnimation(animationStep);
			return true;
		}

	};
}
