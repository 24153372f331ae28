/*
 * Fills a grid with one icon-and-label cell per string in the given array, reusing inflated cells
 * through a tag-held view holder and pairing each position with a fixed drawable from a four-entry
 * table.
 */
package com.bellalia.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;

/**
 * 一键送达、当日去炫Adapter
 */
public class ServiceIntroduceAdapter extends BaseAdapter{

	private String[] mData=null;
	private Context mContext=null;
	/**
	 * Drawables are looked up by list position, because getView reads mIntroduce[position] for
	 * every row. The array passed in must therefore have no more entries than this table.
	 */
	private int[] mIntroduce=null;
	
	public ServiceIntroduceAdapter(Context context,String[] data) {
		mContext=context;
		mData=data;
		mIntroduce=new int[]{R.drawable.sortthere_01,R.drawable.sortthere_02,R.drawable.sortthere_03,R.drawable.sortthere_04};
	}
	
	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new cell is inflated, and its child views cached in a holder, only when there is no
		// recycled view to reuse. Recycled views carry that holder as their tag.
		if(null==convertView){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.grid_item_service_introduce, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.mIVIcon=(ImageView)convertView.findViewById(R.id.item_service_introduce_iv);
			viewHolder.mTVName=(TextView)convertView.findViewById(R.id.item_service_introduce_tv);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.mTVName.setText(mData[position]);
		viewHolder.mIVIcon.setImageResource(mIntroduce[position]);
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView mIVIcon =null;
		private TextView mTVName=null;
		
	}

}
