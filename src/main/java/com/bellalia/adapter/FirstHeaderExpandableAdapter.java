/*
 * Adds nothing to PinnedHeaderExpandableAdapter: it passes the sorted list, context and expandable
 * list straight through, so lettered headers and grouping behave the same.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.bellalia.sortlistview.SortModel;

import java.util.List;

/**
 * 首次进入时的区域选择列表，与收货区域选择的列表相同
 * @see PinnedHeaderExpandableAdapter
 */
public class FirstHeaderExpandableAdapter extends PinnedHeaderExpandableAdapter {

	public FirstHeaderExpandableAdapter(List<SortModel> list, Context context, ExpandableListView listView) {
		super(list, context, listView);
	}
}
