/*
 * Custom-drawn two-state toggle: one outlined pill split into two halves, with a filled slider
 * over the left half when checked and over the right half otherwise, and a label centred in each
 * half. A click flips the state through changeChecked. That method redraws and notifies the
 * listener only when the state really changes, so setting the current value again is silent. There
 * is no (Context, AttributeSet) constructor, so the view is created from code and cannot be
 * inflated from layout XML.
 */
package com.bellalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 首页标题栏上的"商品 / 店铺"切换开关。选中(checked)时滑块在左边的"商品"上，否则在右边的"店铺"上；
 * 点击切换，状态改变时回调 OnCheckedChangeListener。
 */
public class SwitchView extends View implements View.OnClickListener {

	private static final String TEXT_CHECKED = "商品";
	private static final String TEXT_UNCHECKED = "店铺";

	private boolean isChecked;
	private OnCheckedChangeListener onCheckedChangeListener;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float density;

	public SwitchView(Context context, boolean isChecked) {
		super(context);
		this.isChecked = isChecked;
		density = context.getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * density);
		setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 120 × 30 dp. resolveSize returns that under UNSPECIFIED, caps it at the
		// parent's limit under AT_MOST, and uses the parent's size under EXACTLY.
		int width = resolveSize((int) (120 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float stroke = density;
		float radius = h / 2;

		// 外框
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.WHITE);
		// Inset by half the stroke, because the 1 dp outline is centred on the rectangle's edge
		// and would otherwise be cut off by the view bounds.
		mRect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// 滑块
		mPaint.setStyle(Paint.Style.FILL);
		// The slider is filled with the white still set from the outline, and it runs from the
		// inner edge to the middle of the view.
		if (isChecked) {
			mRect.set(stroke, stroke, w / 2, h - stroke);
		} else {
			mRect.set(w / 2, stroke, w - stroke, h - stroke);
		}
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// 文字：滑块上的文字用主题色，另一边用白色
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// ascent is negative, so this puts the middle of the glyphs on h / 2. For example, h = 60,
		// ascent = -26 and descent = 7 give 30 + 9.5 = 39.5.
		float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
		mPaint.setColor(isChecked ? 0xFF980065 : Color.WHITE);
		canvas.drawText(TEXT_CHECKED, w / 4 - mPaint.measureText(TEXT_CHECKED) / 2, baseline, mPaint);
		mPaint.setColor(isChecked ? Color.WHITE : 0xFF980065);
		canvas.drawText(TEXT_UNCHECKED, w * 3 / 4 - mPaint.measureText(TEXT_UNCHECKED) / 2, baseline, mPaint);
	}

	@Override
	public void onClick(View v) {
		changeChecked(!isChecked);
	}

	/**
	 * 设置开关状态；状态有变化时重画并回调监听
	 */
	public void changeChecked(boolean checked) {
		if (isChecked == checked) {
			return;
		}
		isChecked = checked;
		invalidate();
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(isChecked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}
}
