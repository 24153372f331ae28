/*
 * Dropdown popup that shows a list of strings and reports which row was tapped. The constructor
 * inflates the given layout, which must contain a ListView with id show_evaluate_lv. setAdapter
 * fills that list and showPopup anchors the window below a view. Each item tap is forwarded with
 * its position to the IPopupClickListener if one is set.
 */
package com.bellalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellalia.R;

/**
 * 选项弹窗
 */
public class CustomPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	public ListView mListView;
	private Context mContext;
	private IPopupClickListener mClickListener;

	/**
	 * 定义条目点击事件
	 */
	public static interface IPopupClickListener {
		void onClick(View v, int index);
	}

	public CustomPopup(Context context, int width, int height, int layoutId) {
		// width列表的宽度 height: 列表的高度
		super(width, height);
		mContext = context;
		// 窗口布局
		View view = LayoutInflater.from(context).inflate(layoutId, null, false);
		if (view != null) {
			mListView = (ListView) view.findViewById(R.id.show_evaluate_lv);
			mListView.setOnItemClickListener(this);

			// 设置PopupWindow的View
			this.setContentView(view);
			// 设置PopupWindow弹出窗体的背景
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// 设置PopupWindow弹出窗体可点击
			this.setFocusable(true);
			// Focusable plus outside-touchable, together with the background set above, lets a tap
			// outside the popup dismiss it.
			this.setOutsideTouchable(true);
		}
	}

	/**
	 * 设置背景
	 * 
	 * @param drawableId 背景Id
	 */
	public void setBackgroundDrawable(int drawableId) {
		// Resource ids are positive, so zero or a negative value means no drawable, and a
		// transparent background is used instead.
		if (drawableId <= 0) {
			super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} else {
			super.setBackgroundDrawable(mContext.getResources().getDrawable(drawableId));
		}
	}

	/**
	 * 设置ListView Adapter
	 * 
	 * @param textViewId Layout Id
	 * @param source 数据源
	 */
	public void setAdapter(int textViewId, String[] source) {
		// textViewId is a layout resource that must contain a TextView with android.R.id.text1,
		// where each string is shown.
		mListView.setAdapter(
				new ArrayAdapter<String>(mContext, textViewId, android.R.id.text1, source));
	}

	public void showPopup(View view, int xOffset, int yOffset) {
		this.showAsDropDown(view, xOffset, yOffset);
	}

	/**
	 * 设置其Item点击事件
	 * 
	 * @param onItemClickListener
	 */
	public void setOnClickListener(IPopupClickListener onItemClickListener) {
		mClickListener = onItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mClickListener != null) {
			// position is the index into the source array given to setAdapter.
			mClickListener.onClick(view, position);
		}
	}
}
