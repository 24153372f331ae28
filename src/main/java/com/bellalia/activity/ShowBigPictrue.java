/*
 * Shows product images full screen in a ViewPager with a "current/total" counter and closes on
 * tap. onCreate fills the URL list once, from one of two sources. initView then clamps the start
 * position, and both the adapter and the counter read that same list.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.widget.BaseActivity;

import java.util.ArrayList;

/**
 * 商品大图浏览: 全屏左右滑动, 点击图片关闭
 * extras: "position" 当前图片下标; "array" 图片相对地址列表(商品详情页传入),
 * 没有 "array" 时使用 FlowersDataPersistence.mproductdetailsbean 中的商品图片
 */
public class ShowBigPictrue extends BaseActivity {

	/** 商品详情(旧接口)图片地址前缀 */
	private static final String PRODUCT_DETAILS_IMAGE_HOST = "https://m.flowershop.example/gqfshop";

	private ArrayList<String> urls = new ArrayList<String>();
	private TextView big_picture_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_picture);
		ArrayList<String> array = getIntent().getStringArrayListExtra("array");
		if (array != null) {
			// 相对地址由 ImageDisplay 补全图片服务器前缀
			urls.addAll(array);
		} else if (FlowersDataPersistence.mproductdetailsbean != null
				&& FlowersDataPersistence.mproductdetailsbean.getData() != null
				&& FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList() != null) {
			// Used only when no "array" extra was given; each path gets the fixed host prefix. If
			// the bean, its data or its image list is null, the list stays empty and the pager
			// shows no pages.
			for (String path : FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList()) {
				urls.add(PRODUCT_DETAILS_IMAGE_HOST + path);
			}
		}
		initView(getIntent().getIntExtra("position", 0));
	}

	@Override
	protected String setTakingData() {
		return "商品大图";
	}

	private void initView(int position) {
		big_picture_index = (TextView) findViewById(R.id.big_picture_index);
		ViewPager pager = (ViewPager) findViewById(R.id.big_picture_pager);
		pager.setAdapter(new BigPictureAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An out-of-range start falls back to 0; for example, position 5 with three images opens
		// the first image.
		if (position < 0 || position >= urls.size()) {
			position = 0;
		}
		pager.setCurrentItem(position);
		// Called directly because no page-change event is guaranteed for the initial page.
		showIndex(position);
	}

	private void showIndex(int position) {
		// Position 1 of 3 shows "2/3"; an empty list shows nothing.
		big_picture_index.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}

	class BigPictureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so identity is the matching test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView, and destroyItem removes it from the container when
			// the pager drops it.
			ImageView imageView = new ImageView(ShowBigPictrue.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setContentDescription("商品图片" + (position + 1));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageDisplay.getSingleton().ImageLoader(imageView, urls.get(position), false);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
