/*
 * Singleton that builds layout animations in which each child grows from nothing to full size
 * around its own center, with later children starting in turn.
 */
package com.bellalia.animation;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

/**
 * 动画封装
 * 
 */
public class MyAnimation {
	private static MyAnimation instance = new MyAnimation();

	public static MyAnimation getInstance() {
		return instance;
	}

	/**
	 * 获得展示动画
	 * 
	 * @return LayoutAnimationController对象
	 */
	public LayoutAnimationController getAnimationController() {
		// Both axes scale from 0 to 1 with pivots at 0.5 of the view's own size, its center.
		Animation mAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f); // 创建渐变动画，此处为尺寸动画
		mAnimation.setDuration(800); // 设置动画时间
		// A delay of 0.1 times the 800 ms duration starts each next child 80 ms after the previous
		// one, in index order.
		LayoutAnimationController mAnimationController = new LayoutAnimationController(mAnimation, 0.1f); // 创建一个布局动画对象
		mAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL); // 设置布局动画的顺序，此处为正常顺序
		return mAnimationController;
	}
}
