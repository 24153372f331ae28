/*
 * Flow layout. Measuring walks the visible children in order, adding each width to the current
 * line and starting a new line when the next child would pass the available width. It then reports
 * the widest line and the sum of the line heights. onLayout repeats the same walk with the
 * measured sizes to place each child, so both passes must keep the same wrapping rule. GONE
 * children take no space in either pass.
 */
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的流式布局：子控件从左到右排列，一行放不下时换到下一行。
 */
public class CustomListView extends ViewGroup {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = getPaddingLeft() + getPaddingRight();
		int lineHeight = 0;
		int usedWidth = 0;
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A child never wraps while the current line is still empty (lineHeight 0), so a child
			// wider than the whole view sits alone instead of leaving an empty line. With an
			// UNSPECIFIED width, everything stays on one line. Example: width 300, padding 10 on
			// each side, three 100 px children: lineWidth goes 20, 120, 220, then 220 + 100 > 300
			// starts a second line.
			if (!unbounded && lineHeight > 0 && lineWidth + cw > maxWidth) {
				// 换行
				height += lineHeight;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = getPaddingLeft() + getPaddingRight();
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		height += lineHeight;
		usedWidth = Math.max(usedWidth, lineWidth);
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (lineHeight > 0 && x + cw > right) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
