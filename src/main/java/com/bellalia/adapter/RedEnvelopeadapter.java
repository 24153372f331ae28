/*
 * Lists red envelope entries with an amount, a source label, two icons and an expiry date. The
 * styling is set by one mode number that is fixed at construction for the whole list. Mode 0 shows
 * the unused icon and a highlighted amount and hides the second image. Mode 1 stamps the second
 * image as used and greys the amount. Any other mode only greys the amount. Rows are recycled
 * through a holder kept in the view tag, and the caller's list is read by position.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.RedEnvelope;

import java.util.List;

public class RedEnvelopeadapter extends BaseAdapter {
	private List<RedEnvelope> lstDate;
	private LayoutInflater listContainer; // 视图容器
	/**
	 * The same mode applies to every row. It is set only in the constructor, so showing a
	 * different mode needs a new adapter.
	 */
	private int pos ;

	public RedEnvelopeadapter(Context context, List<RedEnvelope> list ,int pos) {
		this.pos = pos;
		lstDate = list;
		listContainer = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView(); // 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.redenvelope_item, parent, false);
			// 获取控件对象
			listItemView.description = (TextView) convertView.findViewById(R.id.description);
			listItemView.money = (TextView) convertView.findViewById(R.id.money);
			listItemView.source = (TextView) convertView.findViewById(R.id.source);
			listItemView.imageview_view = (ImageView) convertView.findViewById(R.id.imageview_view);
			listItemView.imgview_view = (ImageView) convertView.findViewById(R.id.imgview_view);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//判断不同颜色
		if (pos ==0) {
			listItemView.imageview_view.setBackgroundResource(R.drawable.icon_hongbao_weishiyong);
			// Html.fromHtml wraps the amount in a font tag to colour it; the yuan sign goes before
			// the amount inside the same span.
			listItemView.money.setText(
					Html.fromHtml("<font color='#980065'>￥" + lstDate.get(position).getAmount() + "</font>"));
			listItemView.source.setText(Html.fromHtml("<font color='#333333'>鲜花易微信红包</font>"));
			listItemView.imgview_view.setVisibility(View.GONE);
		}else if(pos ==1){
			listItemView.source.setText("鲜花易微信红包");
			listItemView.imgview_view.setBackgroundResource(R.drawable.icon_yiyong);
			listItemView.money.setText(
					Html.fromHtml("<font color='#999999'>￥" + lstDate.get(position).getAmount() + "</font>"));
		}else{
			listItemView.source.setText("鲜花易微信红包");
			listItemView.money.setText(
					Html.fromHtml("<font color='#999999'>￥" + lstDate.get(position).getAmount() + "</font>"));
		}
		
		// The tab separates the label from the date. A null end date prints as "null" through
		// string concatenation.
		listItemView.description.setText("有效期至:\t" + lstDate.get(position).getEndDate());

		return convertView;
	}

	public class ListItemView {
		private TextView description;
		private TextView money;
		private TextView source;
		private ImageView imageview_view;
		private ImageView imgview_view;
	}

}
