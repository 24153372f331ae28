/*
 * Shows a list of filter categories, where each row is a title checkbox over a nested grid of
 * options served by a FilterMenuItemAdapter. One option adapter is kept per row position. All of
 * them write into a single shared map keyed by that position, which getSelected exposes as the
 * chosen filters. Checking a title expands its option grid, and unchecking collapses it back to
 * its short form.
 */
package com.bellalia.adapter.search;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.bellalia.R;
import com.bellalia.bean.AllTypeListBean;
import com.bellalia.bean.home.search.QueryBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选条件列表 Adapter
 */
public class FilterMenuAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private Context mContext = null;
	private SparseBooleanArray mSelectedKey = null;
	/**
	 * Per-row option adapters are created lazily and kept across scrolling, so selections survive
	 * view recycling.
	 */
	private SparseArray<FilterMenuItemAdapter> mSelectedValue = null;
	private List<String> mKey = null;
	private List<List<AllTypeListBean.ChildrenListBean>> mValue = null;
	/**
	 * Shared with every option adapter. Each adapter writes at most one QueryBean, stored under
	 * its own row position.
	 */
	private Map<Integer,QueryBean> mResult=null;

	public FilterMenuAdapter(Context context, List<String> key, List<List<AllTypeListBean.ChildrenListBean>> value) {
		mContext = context;
		mKey = key;
		mValue = value;
		mSelectedKey = new SparseBooleanArray();
		mSelectedValue = new SparseArray<FilterMenuItemAdapter>();
		mResult=new HashMap<Integer, QueryBean>();
	}
	
	/**
	 * Returns the map's live values view, so it reflects later selections without another call.
	 */
	public Collection<QueryBean> getSelected(){
		return mResult.values();
	}

	@Override
	public int getCount() {
		return mKey == null ? 0 : mKey.size();
	}

	@Override
	public Object getItem(int position) {
		return mKey.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_filter_menu, parent, false);
			viewHolder.mCBTitle = (CheckBox) convertView.findViewById(R.id.item_filter_menu_cb);
			viewHolder.mGridView = (GridView) convertView.findViewById(R.id.filter_menu_gv);
			viewHolder.mCBTitle.setOnCheckedChangeListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String name = mKey.get(position);
		viewHolder.mCBTitle.setText(name);
		// The row position is stored as the content description so onCheckedChanged can find the
		// row. It is set before setChecked below because setChecked on a recycled checkbox fires
		// the listener, which must see this row's position.
		viewHolder.mCBTitle.setContentDescription(position+"");
		FilterMenuItemAdapter adapter=mSelectedValue.get(position);
		if(mSelectedKey.get(position)){
			viewHolder.mCBTitle.setChecked(true);
		}else{
			if(null==adapter){
				adapter=new FilterMenuItemAdapter(mContext, name, mValue.get(position),position,mResult);
				mSelectedValue.put(position, adapter);
			}
			viewHolder.mCBTitle.setChecked(false);
		}
		viewHolder.mCBTitle.setTag(adapter);
		viewHolder.mGridView.setAdapter(adapter);
		return convertView;
	}
	
	private class ViewHolder{
		private CheckBox mCBTitle=null;
		private GridView mGridView=null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			String id =  buttonView.getContentDescription().toString();
			// The position is parsed back from the content description, and the same index keys
			// both mSelectedKey and mSelectedValue.
			mSelectedKey.put(Integer.parseInt(id), isChecked);
			
			FilterMenuItemAdapter filterMenuItemAdapter=mSelectedValue.get(Integer.parseInt(id));
			filterMenuItemAdapter.isExpand(isChecked);
		
		}catch (NumberFormatException e){
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
	
	}
}
