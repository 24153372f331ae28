/*
 * Builds rows of a category menu where one row, the current position, shows accent text on white
 * and the rest show grey text on light grey. ItemAdapter supplies the remaining adapter behavior
 * and calls initView for each row. setCurrentPosition moves the highlight and triggers a redraw.
 */
package com.bellalia.adapter.classification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.adapter.ItemAdapter;

import java.util.List;

public class LeftMenuAdapter<T> extends ItemAdapter<T>{

	/**
	 * Index of the highlighted row, 0 by default, so the first row is highlighted until
	 * setCurrentPosition is called.
	 */
	private int position;
	private Resources mRes;

	public LeftMenuAdapter (Context context, List<T> datas) {
		super (context, datas);
		mRes = context.getResources();
	};

	@Override
	public View initView(LayoutInflater inflater, int position, View view,
			ViewGroup parent) {
		// A fresh row is inflated on every call and the passed view is ignored, so the holder set
		// as tag is never read back here.
		CategoryHolder holder = new CategoryHolder ();
		View convertView = inflater.inflate (R.layout.classification_category_item, parent, false);
		holder.tv = (TextView) convertView.findViewById (R.id.tv);
		holder.view = (LinearLayout) convertView.findViewById (R.id.ls_category);
		convertView.setTag (holder);
		// The row label is the item's toString, so T must give readable text.
		holder.tv.setText (getValue (position).toString ());
		if (position == this.position) {
			holder.tv.setTextColor (mRes.getColor (R.color.bg_980065));
			holder.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.tv.setTextColor (mRes.getColor (R.color.bg_666666));
			holder.view.setBackgroundColor(Color.parseColor("#e4e4e4"));
		}
		return convertView;
	}
	
	
	public void setCurrentPosition (int position) {
		this.position = position;
		// Every visible row is rebuilt, which clears the old highlight and draws the new one.
		notifyDataSetChanged ();
	};

	private class CategoryHolder {
		TextView tv;
		LinearLayout view;
	}
}
