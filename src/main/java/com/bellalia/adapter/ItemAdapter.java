/*
 * Generic list adapter base that holds a data list and forwards view building to the subclass's
 * initView with a shared LayoutInflater. The add, replace, remove and changeData mutators change
 * the list in place and then call notifyDataSetChanged, so the list view redraws after each one.
 * Subclasses may also override the empty onClick handler.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter implements View.OnClickListener{
	
	private List<T> datas;
	private Context mContext;
	private LayoutInflater mInfalter;
	
	public ItemAdapter(Context context,List<T> datas){
		this.datas = datas;
		this.mContext = context;
		mInfalter = LayoutInflater.from(context);
	}
	
	public List<T> getDatas(){
		return datas;
	}

	public void changeData(List<T> values) {
		// When the same list object is passed, the copy is skipped: clearing it first would also
		// empty values and leave the adapter with nothing.
		if(datas != values){
			this.datas.clear();
			this.datas.addAll(values);
		}
		notifyDataSetChanged();
	}
	
	public void add(T value){
		datas.add(value);
		notifyDataSetChanged();
	}
	
	public void replace(T value){
		if(value != null){
			// indexOf matches by equals, so an equal but distinct instance takes the place of the
			// stored one; the identity check only avoids a needless set.
			int index = datas.indexOf(value);
			if(index != -1){
				T temp = datas.get(index);
				if(temp != value){
					datas.set(index, value);
				}
			}
		}
		// Notifies even when nothing was replaced.
		notifyDataSetChanged();
	}
	
	public void revome(T value){
		datas.remove(value);
		notifyDataSetChanged();
	}
	
	protected Context getContext(){
		return mContext;
	}
	
	@SuppressWarnings("unchecked")
	public T getValue(int position){
		return (T)getItem(position);
	}
	
	@Override
	public int getCount() {
		// Treats a null list as empty, although the other methods still call into the list
		// directly.
		return datas == null ? 0: datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(mInfalter,position,convertView,parent);
	}
	
	public abstract View initView(LayoutInflater inflater,int position, View convertView,
			ViewGroup parent);

	@Override
	public void onClick(View v) {
		
	}

}
