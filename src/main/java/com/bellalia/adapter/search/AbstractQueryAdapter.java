/*
 * Base adapter for a product grid. It inflates each cell once, sizes the cell's picture as a
 * square and caches the cell's views in a holder. Filling those views is left to subclasses
 * through setViewData, which getView calls on every bind with the item at that position. getCount
 * treats a null list as empty, but getItem and getView assume the list is present.
 */
package com.bellalia.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;

import java.util.List;

/**
 * GridView列举式查询结果Adapter（也可用于推荐购花适配器）
 *@see com.bellalia.adapter.search.RecommendLoveAdapter
 */
public abstract class AbstractQueryAdapter<T> extends BaseAdapter {
	
	protected List<T> mData=null;
	private final Context mContext;
	
	public AbstractQueryAdapter(Context context,List<T> data) {
		mContext=context;
		mData=data;
	}

	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(null==convertView){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.grid_item_recommend_love, parent,false);
			viewHolder.mIVPicture=(ImageView)convertView.findViewById(R.id.item_recommend_love_iv);
			viewHolder.mTVName=(TextView)convertView.findViewById(R.id.item_recommend_love_tv_name);
			viewHolder.mTVPrice=(TextView)convertView.findViewById(R.id.item_recommend_love_tv_price);
			
			convertView.setTag(viewHolder);
			
			LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams)viewHolder.mIVPicture.getLayoutParams();
			// The side length is half of the second value from getDisplayHightAndWightPx minus
			// 30dp in pixels, halved with a right shift. For example, 1080 and 90 give
			// (1080-90)>>1 = 495. This runs only on inflation, so recycled cells keep their size.
			ll.width=ll.height=(MyApplication.getInstance().getDisplayHightAndWightPx()[1]-MyApplication.getInstance().dp2px(30))>>1;
			viewHolder.mIVPicture.setLayoutParams(ll);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		setViewData(viewHolder,mData.get(position));
		
		return convertView;
	}
	
	protected class ViewHolder{
		protected TextView mTVName=null;
		protected TextView mTVPrice=null;
		protected ImageView mIVPicture=null;
		

	}
	/**
	 * Called for every bound cell, new or recycled, so implementations must set every field, not
	 * only the ones that changed.
	 */
	protected abstract void setViewData(ViewHolder viewHolder,T object);

}
