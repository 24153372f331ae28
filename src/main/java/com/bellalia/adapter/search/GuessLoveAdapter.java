/*
 * Binds goods beans to the list rows supplied by AbstractQueryAdapter and supports paging by
 * appending further pages to the same list.
 */
package com.bellalia.adapter.search;

import android.content.Context;

import com.bellalia.bean.home.search.GuessLoveBean;
import com.bellalia.imagedisplay.ImageDisplay;

import java.util.List;

/**
 * 猜你喜欢 / 一小时达商品列表 共用
 *	@see com.bellalia.adapter.search.AbstractQueryAdapter
 */
public class GuessLoveAdapter<T> extends AbstractQueryAdapter<T> {

	public GuessLoveAdapter(Context context, List<T> data) {
		super(context, data);
	}

	/**
	 * 加载下一页：新数据接在已有数据后面
	 */
	public void refreshData(List<T> data) {
		// The first list passed in becomes the adapter's own, so later pages are appended into
		// that caller's list. data must not be null once a list exists.
		if (mData == null) {
			mData = data;
		} else {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	protected void setViewData(ViewHolder viewHolder, T object) {
		try {
			// T must be GuessLoveBean here, because this cast is outside the exceptions caught
			// below.
			GuessLoveBean goods = (GuessLoveBean) object;
			viewHolder.mTVName.setText(goods.getName());
			viewHolder.mTVPrice.setText("￥" + goods.getPrice());
			ImageDisplay.getSingleton().ImageLoader(viewHolder.mIVPicture, goods.getImge(), false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
