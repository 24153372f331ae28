/*
 * A ScrollView that, while scrolled to the top, lets a vertical drag open or shut a header view
 * (topView) by setting its height between 0 and maxHeight. onScrollChanged forwards scroll changes
 * to an optional MyScrollViewListener. onTouchEvent records the down position and scroll offset,
 * then grows or shrinks topView during moves. On release it snaps topView fully open or shut,
 * depending on whether the drag covered half of maxHeight. downMoveDistance and upMoveDistance
 * carry the open and closed amounts across events; topView must be assigned before a move event
 * arrives, since it is read without a null check.
 */
package com.bellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bellalia.util.MyScrollViewListener;

public class MyShutterScrollView extends ScrollView {
	private MyScrollViewListener scrollViewListener = null;
	private MyShutterScrollView myScrollView = this;
	/**
	 * Recomputed on each move from topView's current height; true only when the header has zero
	 * height.
	 */
	public boolean isTopViewAllGone = true;
	private int downMoveDistance = 0;
	private int upMoveDistance = 0;
	
	public MyShutterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyShutterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyShutterScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(MyScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	// 设置效果区域的 最大高度
	public int maxHeight = 100;

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	// 实现接口定义的方法
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}


	public View topView;
	int downY = 0;
	int moveY = 0;
	int upY = 0;
	
	/**
	 * Scroll offset at touch-down; resizing on a downward drag requires it to be 0, so a drag that
	 * starts mid-content only scrolls.
	 */
	int downScrollY = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean onTouch = false;
		switch (ev.getAction()) {// 通过MotionEvent对象的getAction方法获取动作
		case MotionEvent.ACTION_DOWN:// 如果在按(点击屏幕)
			downY = (int) ev.getY();
			downScrollY = myScrollView.getScrollY();
			upMoveDistance = 0;
			onTouch = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE: {// 如果是移动时
			// 根据topView当前高度记录其展开状态
			if (topView.getBottom() - topView.getTop() == maxHeight) {
				downMoveDistance = maxHeight;
				upMoveDistance = 0;
			}

			if (topView.getBottom() == topView.getTop()) {
				isTopViewAllGone = true;
				downMoveDistance = 0;
				upMoveDistance = maxHeight;
			}else{
				isTopViewAllGone = false;
			}

			moveY = (int) ev.getY();
			int moveDelta = moveY - downY;
			if (moveDelta > 0) {
				// With maxHeight 100, dragging 90 then 130 px keeps downMoveDistance at 90, since
				// 130 % 100 = 30 is smaller and the value only grows; maxHeight 0 makes this %
				// throw.
				int tempMove = (moveY - downY) % maxHeight;
				if (tempMove > downMoveDistance) {
					downMoveDistance = tempMove;
				}
			
				if(downMoveDistance > 0 && downMoveDistance <= maxHeight ){
					if(myScrollView.getScrollY() == 0 && downScrollY == 0){
						lp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, downMoveDistance);
						lp.setMargins(0, 0, 0, 0);
						topView.setPadding(0, 0, 0, 0);
						topView.setLayoutParams(lp);
					}
				}
			} else if (moveDelta < 0) {// 如果在向上滑动且MytopView显示的状态下
				// Shrinking applies only while the header has some open height; open at 100 and
				// dragged up 40 px gives a height of 100 - 40 = 60.
				if (downMoveDistance > 0) {
					int tempMove = (downY - moveY) % maxHeight;
					if (tempMove > upMoveDistance) {
						upMoveDistance = tempMove;
					}
					if(upMoveDistance > 0 && upMoveDistance < maxHeight ){
						if(myScrollView.getScrollY() == 0){
							// 使MytopView逐渐隐藏
							lp = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, downMoveDistance
											- upMoveDistance);
							lp.setMargins(0, 0, 0, 0);
							topView.setPadding(0, 0, 0, 0);
							topView.setLayoutParams(lp);
						}
					}
				}
			}
			// topView完全收起时才交给ScrollView自身滚动
			if (isTopViewAllGone) {
				onTouch = super.onTouchEvent(ev);
			}
		}
			break;
		case MotionEvent.ACTION_UP:{
			upY = (int) ev.getY();
			int upDelta = upY - downY;
			// 抬起时根据滑动距离是否超过一半，决定topView完全展开或完全收起
			if (upDelta > 0) {
				// With maxHeight 100 the threshold is 50: a downward release after 30 px collapses
				// the header to 0, and one after 60 px opens it to 100.
				if (upDelta < maxHeight / 2) {
					if(myScrollView.getScrollY() == 0 && downScrollY == 0){
						lp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0);
						topView.setLayoutParams(lp);
						downMoveDistance = 0;
					}
				} else if (upDelta >= maxHeight / 2) {
					if(myScrollView.getScrollY() == 0 && downScrollY == 0){
						lp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, maxHeight);
						topView.setLayoutParams(lp);
						downMoveDistance = maxHeight;
					}
				}
			}else if(upDelta < 0){
				upDelta = -upDelta;
				// Upward release: under half reopens an open topView fully, half or more collapses.
				if (upDelta < maxHeight / 2) {
					if(myScrollView.getScrollY() == 0 && downMoveDistance > 0){
						lp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, maxHeight);
						topView.setLayoutParams(lp);
						downMoveDistance = maxHeight;
						upMoveDistance = 0;
					}
				} else if (upDelta >= maxHeight / 2) {
					// An upward release of half or more collapses the header without the
					// downScrollY check used for downward releases.
					if(myScrollView.getScrollY() == 0){
						lp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0);
						topView.setLayoutParams(lp);
						downMoveDistance = 0;
						upMoveDistance = maxHeight;
					}
				}
			}
			// The release always reaches ScrollView, so it can end any drag or fling it began.
			onTouch = super.onTouchEvent(ev);
			break;
		}
			
		default:
			onTouch = super.onTouchEvent(ev);
			break;
		}
		return onTouch;
	}

	/**
	 * Reassigned with a new object on every resize; the initial zero-height value is never applied
	 * by itself.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);

}
