package com.bellalia.util;

import com.bellalia.view.MyShutterScrollView;

/**
 * Called after every scroll change of MyShutterScrollView, with the new and previous offsets.
 */
public interface MyScrollViewListener {

	/**
	 * 回调方法， 返回MyScrollView滑动的Y方向距离
	 * @param scrollView
	 * @param x
	 * @param y
	 * @param oldx
	 * @param oldy
	 */
	public void onScrollChanged(MyShutterScrollView scrollView, int x, int y,
			int oldx, int oldy);

}
