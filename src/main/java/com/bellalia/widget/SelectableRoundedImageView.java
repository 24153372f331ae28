/*
 * Shows the image view's content clipped to a rounded rectangle that covers the whole view. The
 * radius is converted from dp to pixels once. Every frame rebuilds the clip path from the current
 * width and height, so a size change needs no extra call.
 */
package com.bellalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(首页和分类页商品格子里的商品图)：四个角按 CORNER_RADIUS_DP 的半径裁成圆角。
 */
public class SelectableRoundedImageView extends ImageView {

	/** 圆角半径(dp) */
	private static final float CORNER_RADIUS_DP = 5f;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public SelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// At a density of 2, the 5 dp radius becomes 10 px.
		mRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Saving and restoring keeps the clip to the content alone. The background is drawn before
		// onDraw, so it keeps square corners.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
