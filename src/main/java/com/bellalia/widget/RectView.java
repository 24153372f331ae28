/*
 * LinearLayout that draws, over its children, a tab-style outline: a baseline along the bottom
 * that rises into an open-bottomed box around the selected slot. onSizeChanged computes the slot
 * width and the line positions, setSelected chooses the slot and redraws, and setPaintWidth
 * changes the stroke thickness.
 */
package com.bellalia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.util.LogCatUtil;

public class RectView extends LinearLayout {
	private static final String TAG = "RectView";
	private Paint mPaint;
	/**
	 * Replaced in onSizeChanged by half the stroke width.
	 */
	private float offset = 3.0f; // 偏移量,也是mPaint的默认宽度
	private float mSpacing;
	private float mRectWidth, mRectHeight;// 矩形的宽和高
	private int num = 0;//选中项的位置

	public RectView(Context context) {
		this(context, null);
	}

	public RectView(Context context, AttributeSet attrs) {
		// Uses the style attribute set in the XML as the default style, or 0 when there are no
		// attributes.
		this(context, attrs, (attrs == null ? 0 : attrs.getStyleAttribute()));
	}

	public RectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		mPaint.setColor(res.getColor(R.color.bg_e4e4e4));

		mPaint.setStrokeWidth(3.0f);
		mSpacing = res.getDimension(R.dimen.indicator_right_padding);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each slot is a third of the width minus 20dp; for example, if w is 1080 and 20dp is 60
		// px, the slot width is about 340.
		mRectWidth = (w - MyApplication.getInstance().dp2px(20)) / 3;
		LogCatUtil.E(RectView.this, "rectwidth=" + mRectWidth + " w=" + w);
		// Lines are drawn centred on their coordinates, so insetting by half the stroke keeps the
		// top and bottom lines from being clipped.
		offset = mPaint.getStrokeWidth() / 2;// 为了精确 绘制直线，stroke的宽度的一半作为mRectHeight的偏移量
		mRectHeight = h - offset;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float spacing = mSpacing * num;
		// Slot n starts after n slots and n gaps; with a slot width of 340, a gap of 30 and num 1,
		// x1 is 370 and x2 is 710.
		float x1 = num * mRectWidth + spacing;
		float x2 = (num + 1) * mRectWidth + spacing;
		// Drawn in order: baseline up to the box, left side, top, right side, then baseline to the
		// right edge.
		canvas.drawLine(offset, mRectHeight, x1, mRectHeight, mPaint);
		canvas.drawLine(x1, mRectHeight, x1, offset, mPaint);
		canvas.drawLine(x1, offset, x2, offset, mPaint);
		canvas.drawLine(x2, offset, x2, mRectHeight, mPaint);
		canvas.drawLine(x2, mRectHeight, getMeasuredWidth(), mRectHeight, mPaint);
	}

	/**
	 * 设置选中项的位置
	 * 
	 * @param number
	 */
	public void setSelected(int number) {
		// number is the zero-based slot index used by dispatchDraw.
		num = number;
		invalidate();
	}

	/**
	 * 设置画笔的宽度，通过Paint的stroke方式绘制
	 * 
	 * @param width 宽 px
	 */
	public void setPaintWidth(float width) {
		// Widths of 1 px or less are replaced with 2 px.
		width = width <= 1.0F ? 2.0F : width;
		// mRectHeight is recomputed from offset only in onSizeChanged, and no redraw is requested
		// here.
		offset = width / 2;
		mPaint.setStrokeWidth(width);
	}
}
