package com.bellalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组头吸顶的ExpandableListView：滚动时，第一条可见条目所在分组的分组头一直画在列表顶部；
 * 下一个分组头滚上来时把它顶上去。吸顶的分组头由适配器的getGroupView生成。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	/** 画在顶部的分组头 */
	private View mHeaderView;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int firstPos = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstPos);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		// 第一条可见条目就是分组头且完整显示时不需要吸顶
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}

		mHeaderView = adapter.getGroupView(group, isGroupExpanded(group), mHeaderView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec;
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int headerHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.layout(0, 0, width, headerHeight);

		// 下一个分组头顶上来时向上推
		int offset = 0;
		if (group + 1 < adapter.getGroupCount()) {
			int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
			int index = nextFlat - firstPos;
			if (index >= 0 && index < getChildCount()) {
				int nextTop = getChildAt(index).getTop();
				if (nextTop < headerHeight) {
					offset = nextTop - headerHeight;
				}
			}
		}

		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mHeaderView.draw(canvas);
		canvas.restore();
	}
}
