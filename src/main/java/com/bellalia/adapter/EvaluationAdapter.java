/*
 * Renders three tab labels and highlights the selected one. The selected index starts at 0 and
 * changes only through notifyDataSetChanged(int), which stores the index and then asks the view to
 * redraw. getView then colours the matching label and shows its indicator, and dims and hides
 * those of the other labels.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;

public class EvaluationAdapter extends BaseAdapter {
	private Context context;
	/** 视图容器 */
	private LayoutInflater listContainer;
	private int pos=0;
	public EvaluationAdapter(Context mContext) {
		this.context = mContext;
		listContainer = LayoutInflater.from(mContext);
	}

	/**
	 * Use this overload to change the selection, because the plain notifyDataSetChanged redraws
	 * with the old index. A position outside 0 to 2 leaves no tab highlighted.
	 */
	public void notifyDataSetChanged(int position) {
		this.pos=position;
		super.notifyDataSetChanged();
	}
	private String[] titles = { "未使用", "已使用", "已过期" };
	public int getCount() {
		// Must match the length of titles, which getView indexes by position.
		return 3;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate( R.layout.evaluation_classification_item, parent, false);
			listItemView.gridview_text=(TextView) convertView.findViewById(R.id.gridview_text);
			listItemView.week_calendar_tv=convertView.findViewById(R.id.week_calendar_tv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.gridview_text.setText(titles[position]);
		// Both branches set colour and visibility, because a recycled view may still carry the
		// highlight from another position. INVISIBLE keeps the indicator's space, so labels do not
		// shift when the selection moves.
		if(position==pos){
			listItemView.gridview_text.setTextColor(context.getResources().getColor(R.color.bg_980065));
			listItemView.week_calendar_tv.setVisibility(View.VISIBLE);
		}else{
			listItemView.gridview_text.setTextColor(context.getResources().getColor(R.color.bg_666666));
			listItemView.week_calendar_tv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class ListItemView { // 自定义控件集合
		private TextView gridview_text;
		private View week_calendar_tv;
	}
}
