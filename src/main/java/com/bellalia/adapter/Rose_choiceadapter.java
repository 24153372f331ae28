/*
 * Shows the values of one specification group as checkable cells and keeps one selection among
 * them. Each reused CheckBox stores its row position as its content description in getView.
 * onCheckedChanged reads that position back, updates mSelected, reports the value with the group
 * type, and redraws. The checked state and text colour are always taken from mSelected, not from
 * the CheckBox. isExpand switches getCount between the first three values and the full list.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bellalia.R;

import java.util.List;

/**
 * 一键订花 单个规格组（颜色/数量/包装）的选项Adapter
 * 未展开时最多显示三条数据；选中一项后通过回调把（组类型，选项）交给页面
 */
public class Rose_choiceadapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private List<String> mData;
	private int mType;// 所属规格组
	private ISelectedCallback mCallback;
	private int mSelected = -1;// 选中项的位置，开始时没有选中项
	private boolean mIsExpand = false;// 控制默认显示几条数据
	/**
	 * Text colours resolved once at construction: index 0 for the selected cell, index 1 for every
	 * other cell.
	 */
	private int[] mColor;

	public Rose_choiceadapter(Context context, List<String> data, int type, ISelectedCallback callback) {
		mContext = context;
		mData = data;
		mType = type;
		mCallback = callback;
		Resources res = context.getResources();
		mColor = new int[2];
		mColor[0] = res.getColor(R.color.home_view_bg);
		mColor[1] = res.getColor(R.color.bg_666666);
	}

	/**
	 * 展开或收起，返回展开状态
	 */
	public boolean isExpand(boolean isExpand) {
		mIsExpand = isExpand;
		// Redrawing with the new count shows or hides the rows beyond the third.
		notifyDataSetChanged();
		return isExpand;
	}

	@Override
	public int getCount() {
		int size = mData == null ? 0 : mData.size();
		// With 5 values this gives 3 while collapsed and 5 when expanded; with 2 values it gives 2
		// either way, so expanding never changes a short list.
		return size > 3 ? (mIsExpand ? size : 3) : size;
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
		CheckBox view;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_filter_menu, parent, false);
			view = (CheckBox) convertView.findViewById(R.id.item_filter_menu);
			// The CheckBox is kept in the tag so reused rows skip findViewById.
			convertView.setTag(view);
		} else {
			view = (CheckBox) convertView.getTag();
		}
		// 先去掉监听再设置状态，避免复用时误触发选择
		view.setOnCheckedChangeListener(null);
		// onCheckedChanged only receives the button, so the position travels this way. It is reset
		// on every bind because a recycled CheckBox still carries its previous row's position.
		view.setContentDescription(position + "");
		view.setText(mData.get(position));
		view.setChecked(mSelected == position);
		view.setTextColor(mSelected == position ? mColor[0] : mColor[1]);
		view.setOnCheckedChangeListener(this);
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Relies on getView having stored the row position as the content description.
		int position = Integer.parseInt(buttonView.getContentDescription().toString());
		// Unchecking a row, or checking the row already selected, leaves mSelected and the
		// callback alone. For example, with mSelected 1, tapping row 1 unchecks it, nothing is
		// reported, and the redraw below checks it again.
		if (isChecked && position != mSelected) {
			mSelected = position;
			if (mCallback != null) {
				// Reports the value text, not its index, together with the group type given at
				// construction.
				mCallback.selected(mType, mData.get(position));
			}
		}
		// 单选：再次点击已选中项仍保持选中
		notifyDataSetChanged();
	}

	/**
	 * 选中回调
	 */
	public interface ISelectedCallback {
		/**
		 * @param type  规格组类型（构造时传入）
		 * @param param 选中的规格值
		 */
		void selected(int type, String param);
	}
}
