/*
 * Serves the options of one filter category as a single-choice grid of checkboxes. Only one
 * position is selected at a time (mSelected, starting at 0). Checking another option moves the
 * selection, records a QueryBean for the category in the shared result map under the owning row's
 * position, and redraws so the old option unchecks. The grid is cut to three entries unless the
 * owning row expands it through isExpand.
 */
package com.bellalia.adapter.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bellalia.R;
import com.bellalia.bean.AllTypeListBean;
import com.bellalia.bean.home.search.QueryBean;

import java.util.List;
import java.util.Map;

/**
 * 筛选界面 单个条件对应的内部容器Adapter
 * 未展开时最多显示三条数据
 */
public class FilterMenuItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

	private Context mContext = null;
	private List<AllTypeListBean.ChildrenListBean> mData = null;
	private int[] mColor = null;
	private String mTypeName = null;
	private int mPosition;// 所属条件的位置
	private int mSelected = 0;// 选中项的位置
	private boolean mIsExpand = false;// 控制默认显示几条数据
	/**
	 * Label of the option meaning no filter. Choosing it removes this category's entry from the
	 * result map instead of storing one.
	 */
	private String mNone = null;
	private int size;
	private Map<Integer, QueryBean> mResult = null;
	private QueryBean mQuery = null;

	
	private FilterMenuItemAdapter(Context context){
		mContext = context;
		Resources res=mContext.getResources();
		mNone=res.getString(R.string.none_two);
		// Index 0 colours the selected option's text, and index 1 colours all the others.
		mColor=new int[2];
		mColor[0]=res.getColor(R.color.home_view_bg);
		mColor[1]=res.getColor(R.color.bg_666666);
	}
	
	public FilterMenuItemAdapter(Context context, List<AllTypeListBean.ChildrenListBean> data) {
		this(context);
		mData = data;
	}

	public FilterMenuItemAdapter(Context context, String typeName, List<AllTypeListBean.ChildrenListBean> data, int positon, Map<Integer, QueryBean> result) {
		this(context);
		mData = data;
		mTypeName = typeName;
		mPosition = positon;
		mResult = result;
	}

	public boolean isExpand(boolean isExpand) {
		mIsExpand = isExpand;
		this.notifyDataSetChanged();
		return isExpand;
	}

	public QueryBean getQuery() {
		return mQuery;
	}

	@Override
	public int getCount() {
		size = mData == null?0:mData.size();
		// For example, 5 options show 3 when collapsed and 5 when expanded, while 2 options show 2
		// either way.
		return size>3?(mIsExpand?size:3):size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox view = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_filter_menu, parent, false);
			view = (CheckBox) convertView.findViewById(R.id.item_filter_menu);
			view.setOnCheckedChangeListener(this);
			convertView.setTag(view);
		} else {
			view = (CheckBox) convertView.getTag();
		}
		
		try{
		// The position travels in the content description so onCheckedChanged knows which option
		// fired.
		view.setContentDescription(position + "");
		view.setText(mData.get(position).getName());

		int color=mColor[1];
		if (mSelected == position) {
			color=mColor[0];
			view.setChecked(true);
		} else {
			view.setChecked(false);
		}
		view.setTextColor(color);
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			String temp = buttonView.getContentDescription().toString();
			// getView rechecks the current selection on every redraw. Returning early here keeps
			// that from rewriting the map or triggering another redraw.
			if (temp.equals(mSelected + "")) {
				return;
			} else {
				mSelected = Integer.parseInt(temp);
			}

			String name = buttonView.getText().toString();
			if (name.equals(mNone)) {
				if (mResult.containsKey(mPosition)) {
					mResult.remove(mPosition);
				}
			} else {
				mResult.put(mPosition, new QueryBean(mTypeName, name));
			}
		}
		this.notifyDataSetChanged();

	}
}
