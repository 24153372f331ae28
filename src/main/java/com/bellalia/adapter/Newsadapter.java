/*
 * Lists messages as title and content pairs from a list given at construction, with a holder kept
 * in each row's tag.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.NewsDataBean;

import java.util.List;

/**
 * 消息中心：消息标题和内容
 */
public class Newsadapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<NewsDataBean> mData;

	public Newsadapter(Context context, List<NewsDataBean> data) {
		listContainer = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		// Null data counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.news_item, parent, false);
			listItemView.title = (TextView) convertView.findViewById(R.id.news_item_title);
			listItemView.content = (TextView) convertView.findViewById(R.id.news_item_content);
			// The holder is stored once at inflation; recycled rows read it back instead of
			// searching the layout again.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		NewsDataBean bean = mData.get(position);
		// Both texts are set on every bind, so a recycled row never keeps the last message's text.
		listItemView.title.setText(bean.getTitle());
		listItemView.content.setText(bean.getContent());
		return convertView;
	}

	public class ListItemView {
		private TextView title;
		private TextView content;
	}
}
