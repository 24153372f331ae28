/*
 * Fills two CartWheelView wheels, one with the caller's dates and one with the fixed time slots,
 * hides the third wheel of the shared layout and reports the chosen pair. Confirm closes through
 * dismiss; the cancel button and back key close through cancel, so the OnCancelListener fires
 * onCancle.
 */
package com.bellalia.cartview;

import java.util.Arrays;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellalia.R;

/**
 * 配送时间选择对话框(立即购买页)：左边滚轮是可选日期(由调用方传入，yyyy-MM-dd)，右边是时间段。
 * 确定时回调 onClick(日期, 时间段, "", "")；点取消或返回键关闭时回调 onCancle()。
 */
public class PageFlowersAddressDialog extends Dialog implements View.OnClickListener {

	/** 时间段："不限时间段" 或 "开始-结束"，结束时间不晚于21点 */
	private static final String[] TIME_SLOTS = { "不限时间段", "09:00-11:00", "11:00-13:00", "13:00-15:00",
			"15:00-17:00", "17:00-19:00", "19:00-21:00" };

	private final Context context;
	/**
	 * Shown as given and indexed directly on confirm; the reference is kept, not copied or sorted.
	 */
	private final String[] dates;

	private CartWheelView wvDate;
	private CartWheelView wvTime;

	/** 打开时默认选中的日期和时间段 */
	private String strDate, strTime;
	private OnAddressCListener onAddressCListener;

	public PageFlowersAddressDialog(Context context, String[] dates) {
		super(context);
		this.context = context;
		this.dates = dates;
		// Set in the constructor, so it is in place before the dialog is shown and covers the back
		// key as well as the cancel button.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onAddressCListener != null) {
					onAddressCListener.onCancle();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wheel_address);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		((TextView) findViewById(R.id.wheel_dialog_title)).setText("配送时间");
		findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_dialog_sure).setOnClickListener(this);
		// The shared layout has three wheels; only two are used here.
		findViewById(R.id.wheel_dialog_third).setVisibility(View.GONE);
		wvDate = (CartWheelView) findViewById(R.id.wheel_dialog_first);
		wvTime = (CartWheelView) findViewById(R.id.wheel_dialog_second);

		wvDate.setViewAdapter(new WheelTextAdapter(context, dates));
		// indexOf gives -1 for a null or unknown date, which max turns into the first entry.
		wvDate.setCurrentItem(Math.max(0, Arrays.asList(dates).indexOf(strDate)));
		wvTime.setViewAdapter(new WheelTextAdapter(context, TIME_SLOTS));
		wvTime.setCurrentItem(Math.max(0, Arrays.asList(TIME_SLOTS).indexOf(strTime)));
	}

	/**
	 * 设置打开时默认选中的日期和时间段(找不到时选第一项)
	 */
	public void setAddress(String date, String time) {
		this.strDate = date;
		this.strTime = time;
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_dialog_sure) {
			if (onAddressCListener != null) {
				// Each wheel index matches an array index because each wheel's adapter was built
				// from that same array.
				onAddressCListener.onClick(dates[wvDate.getCurrentItem()], TIME_SLOTS[wvTime.getCurrentItem()], "", "");
			}
			// dismiss, unlike cancel, does not run the OnCancelListener, so confirming never also
			// reports a cancel.
			dismiss();
		} else {
			// 经 OnCancelListener 回调 onCancle
			cancel();
		}
	}

	public interface OnAddressCListener {
		public void onClick(String date, String time, String area, String cityid);

		public void onCancle();
	}
}
