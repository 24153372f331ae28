/*
 * Shows an order review's chosen voucher images in a grid, loading each stored path as a local
 * file URI, with a delete icon on every cell. Each bind writes the row's position into the delete
 * icon's content description; a click parses that text back, removes that index from the list and
 * refreshes. notifyDataSet swaps in a new list and redraws.
 */
package com.bellalia.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellalia.R;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.util.LogCatUtil;

import java.util.List;

/**
 * 订单评价 凭证图片适配器
 * 
 */
public class EvaluateVoucherAdapter extends BaseAdapter implements View.OnClickListener {
	private List<String> list;
	private Context mContext = null;

	public EvaluateVoucherAdapter(Context context, List<String> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; no null check is made here.
		return list.size();
	}

	public void notifyDataSet(List<String> list1) {
		this.list = list1;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_order_evaluate_voucher, parent, false); //获取子布局
			vh.mIVDelete = (ImageView) convertView.findViewById(R.id.item_voucher_iv_delete); //获取实例 ImageView对象-删除图标
			vh.mIVPicture = (ImageView) convertView.findViewById(R.id.item_voucher_iv); //  获取实例 ImageView对象-展示图片
			vh.mIVDelete.setOnClickListener(this); // 点击事件
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind so a recycled delete icon always points at its current row.
		vh.mIVDelete.setContentDescription(position + "");
		if (list.size() != 0) {
			String path = list.get(position).toString();
			LogCatUtil.E(this, "图片地址===" + path + "  arg0=" + position);
			ImageDisplay.getSingleton().ImageLoader(vh.mIVPicture, "file:///" + path, false);
		} else {
			// Only reached with an empty list; the hidden views stay hidden if the holder is later
			// reused.
			vh.mIVDelete.setVisibility(View.GONE);
			vh.mIVPicture.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		String id = v.getContentDescription().toString();
		try {
			if (!TextUtils.isEmpty(id)) {
				// parseInt returns a primitive int, so remove(int) deletes by index, not by value.
				list.remove(Integer.parseInt(id));
				notifyDataSetChanged();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		private ImageView mIVPicture;
		private ImageView mIVDelete;
	}
}
