/*
 * Places a hidden strip the height of the status bar at the top of an activity's decor view and
 * pushes the content view down by the same height. setStatusBarTintEnabled shows or hides the
 * strip, and setStatusBarTintResource sets its background.
 */
package com.bellalia.Transparent;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏着色: 在窗口顶部状态栏的位置放一块着色的视图
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
		// The padding applies whether or not the tint is enabled, so content never sits under the
		// status bar.
		decorView.findViewById(android.R.id.content).setPadding(0, getStatusBarHeight(activity), 0, 0); // 内容在状态栏下方
	}

	private static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A resource id of 0 means the platform dimension was not found, which gives a height of
		// 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
