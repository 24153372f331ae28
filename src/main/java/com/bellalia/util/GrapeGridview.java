/*
 * GridView that measures itself tall enough for all of its rows, so it can sit inside a
 * ScrollView, which then does all the scrolling.
 */
package com.bellalia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：高度撑开显示全部条目，滚动交给外层的ScrollView。
 */
public class GrapeGridview extends GridView {

	public GrapeGridview(Context context) {
		super(context);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec stores the mode in the top two bits, so the size must fit in 30 bits.
		// MAX_VALUE >> 2 is the largest size allowed, and AT_MOST lets the grid take as much
		// height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
