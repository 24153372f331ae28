/*
 * Backs an expandable list of sorted region groups and their children, with a letter header above
 * the first group of each letter. updateListView swaps in a new list and expands every group.
 * getPositionForSection maps a letter to a flat list position, and both of these rely on the
 * ExpandableListView passed to the constructor. The list must already be sorted by letter, because
 * headers are decided by comparing neighboring groups.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.ChildrenBean;
import com.bellalia.sortlistview.SortModel;

import java.util.List;

/**
 * 收货区域选择：按拼音首字母排好序的地区（组）及其下属区域（子项）。
 * 组的上方在该字母第一次出现时显示字母标题。
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter {
	private List<SortModel> list;
	private Context context;
	/**
	 * Needed to expand groups and to turn group positions into flat positions.
	 */
	private ExpandableListView listView;
	private LayoutInflater inflater;

	public PinnedHeaderExpandableAdapter(List<SortModel> list, Context context, ExpandableListView listView) {
		this.list = list;
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 数据变化时（如搜索过滤）更新列表，并展开全部分组
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
		// Expanding after notifyDataSetChanged uses the new group count, so every group of the new
		// list shows its children.
		for (int i = 0; i < getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 首字母为 section 的第一个分组在列表中的位置，没有时返回 -1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getGroupCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Only the uppercased first character is compared, so sort letters "b" and "Bj" both
			// match section 'B'.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				// The flat position counts the expanded children above the group, so it matches
				// the row index in the list view rather than the group index.
				return listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
			}
		}
		return -1;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ChildrenBean> children = list.get(groupPosition).getChildren();
		// A group with a null child list reports zero children.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.siteselection_group_item, parent, false);
			holder.catalog = (TextView) convertView.findViewById(R.id.siteselection_catalog);
			holder.name = (TextView) convertView.findViewById(R.id.siteselection_group_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		SortModel model = list.get(groupPosition);
		// Example: sort letters A, A, B show headers on groups 0 and 2 only, and the header is
		// hidden on group 1.
		String letter = model.getSortLetters();
		// 该字母第一次出现的分组才显示字母标题
		if (groupPosition == 0 || !letter.equals(list.get(groupPosition - 1).getSortLetters())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			// Hidden explicitly, because a recycled view may still show a header from its previous
			// group.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(model.getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.siteselection_child_item, parent, false);
			name = (TextView) convertView.findViewById(R.id.siteselection_child_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(list.get(groupPosition).getChildren().get(childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder {
		private TextView catalog;
		private TextView name;
	}
}
