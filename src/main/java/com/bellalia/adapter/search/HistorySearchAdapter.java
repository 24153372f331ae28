/*
 * Shows search history with HotSearchAdapter's binding but its own row layout, and replaces the
 * whole array on each refresh.
 */
package com.bellalia.adapter.search;

import android.content.Context;

import com.bellalia.R;

/**
 * 搜索历史列表
 */
public class HistorySearchAdapter extends HotSearchAdapter {

	public HistorySearchAdapter(Context context, String[] data) {
		super(context, data, R.layout.list_item_history_search);
	}

	/**
	 * 换成新的历史记录，null 表示已清空
	 */
	public void refresh(String[] data) {
		mData = data;
		notifyDataSetChanged();
	}
}
