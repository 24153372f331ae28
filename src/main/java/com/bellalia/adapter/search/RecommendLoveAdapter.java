/*
 * Binds RecommendDatagoodsBean items into the square product cells of AbstractQueryAdapter,
 * showing the name, the price after a currency sign, and an image loaded through ImageDisplay.
 */
package com.bellalia.adapter.search;

import android.content.Context;

import com.bellalia.bean.RecommendDatagoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;

import java.util.List;

/**
 * 筛选结果列表：使用列表Grid展示 & 推荐购花 共用
 *	@see com.bellalia.imagedisplay.ImageDisplay
 */
public class RecommendLoveAdapter<T> extends AbstractQueryAdapter<T> {

	public RecommendLoveAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	protected void setViewData(ViewHolder viewHolder, T object) {
		try {
			// Every item must be a RecommendDatagoodsBean, because a failed cast is not among the
			// exceptions caught below.
			RecommendDatagoodsBean goods=(RecommendDatagoodsBean)object;
		// 对应UI
		viewHolder.mTVName.setText(goods.getName());
		viewHolder.mTVPrice.setText("￥"+goods.getPrice());
		// 生成图片方法
		ImageDisplay.getSingleton().ImageLoader(viewHolder.mIVPicture, goods.getImge(), false);
		
		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}
	
	
}
