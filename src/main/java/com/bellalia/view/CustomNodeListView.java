package com.bellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 订单日志节点列表：放在ScrollView里，高度撑开显示全部节点，自身不滚动。
 */
public class CustomNodeListView extends ListView {

	public CustomNodeListView(Context context) {
		super(context);
	}

	public CustomNodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNodeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
