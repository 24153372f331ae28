/*
 * Adds no behaviour of its own. Each constructor only forwards its arguments to the matching
 * PullToRefreshScrollView constructor, so it acts exactly like that class while giving layouts and
 * code a separate type to name.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own pull-to-refresh ScrollView for pages inside a ViewPager (ItemFragment) and the
 * filter menu. It is a PullToRefreshScrollView; horizontal swipes are left to the pager because
 * PullToRefreshBase only intercepts drags along its own (vertical) direction.
 */
public class PagePullToRefreshScrollView extends PullToRefreshScrollView {

	public PagePullToRefreshScrollView(Context context) {
		super(context);
	}

	public PagePullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagePullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PagePullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
}
