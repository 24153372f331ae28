package com.bellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品详情轮播图中的一页图片。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
