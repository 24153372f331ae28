/*
 * Binds a caller-supplied list of payment entries to rows that each show a label and an icon, and
 * highlights the row whose position equals the pay index held by the MyApplication singleton.
 * getView reuses recycled rows through a holder stored in the view tag, picks the icon and text by
 * matching the entry's name, then sets either the selected or the unselected background. The
 * highlight is read from the singleton on every bind, so after that index changes the list has to
 * be redrawn (for example through notifyDataSetChanged) before the highlight moves.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.AllPaymentListDataBean;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class PaymentoptionsAdapter extends BaseAdapter {
	private List<AllPaymentListDataBean> lstDate;
	private Context mContext;
	private ListItemView listItemView;
	/**
	 * Icons are picked by the name match in getView: index 0 for the first name, index 2 for the
	 * second, and index 1 for every other name.
	 */
	int[] ItemImage = new int[] { R.drawable.pay0, R.drawable.pay1,
			R.drawable.pay3 };

	public PaymentoptionsAdapter(Context context,
			List<AllPaymentListDataBean> list) {
		lstDate = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated against the parent for layout params without being attached. The
		// holder is kept as the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.paymentoptions_item, parent, false);
			listItemView.mLLRoot = (LinearLayout) convertView
					.findViewById(R.id.item_pay_ll);
			listItemView.payimg = (ImageView) convertView
					.findViewById(R.id.payimg);
			listItemView.paytextview = (TextView) convertView
					.findViewById(R.id.paytextview);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		AllPaymentListDataBean payment = lstDate.get(position);
		// Matching uses exact string equality, so a null name throws here. A name that matches
		// neither literal falls to the else branch, which shows a fixed label instead of the
		// entry's own name.
		if (payment.getName().equals("支付宝")) {
			listItemView.paytextview.setText(payment.getName());
			listItemView.payimg.setImageResource(ItemImage[0]);
		} else if (payment.getName().equals("财付通")) {
			listItemView.paytextview.setText(payment.getName());
			listItemView.payimg.setImageResource(ItemImage[2]);
		} else {
			listItemView.paytextview.setText("微信");
			listItemView.payimg.setImageResource(ItemImage[1]);
		}
		// Both branches set a background so that a recycled row never keeps the highlight from the
		// position it showed before. Example: with a pay index of 1, only position 1 gets the
		// selected background.
		if(position ==MyApplication.getInstance().getPayid()){
			listItemView.mLLRoot.setBackgroundResource(R.drawable.pay_selected_background);
		}else{
			listItemView.mLLRoot.setBackgroundResource(R.drawable.pay_unselected_background);
		}
		return convertView;
	}
	public class ListItemView {
		private LinearLayout mLLRoot;
		private ImageView payimg;
		private TextView paytextview;
	}
}
