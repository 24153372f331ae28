/*
 * Fills a grid of order-status shortcuts, each with an icon, a label and an optional count badge,
 * from a list of StatusBean entries. Icons come from a fixed array by position, so the list order
 * must match that array. The grid shows one cell fewer than the list holds.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.StatusBean;
import com.bellalia.pattern.MyApplication;

import java.util.List;

/**
 * 个人中心订单列表
 * 
 *
 */
public class Order_grapegridAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<StatusBean> lstDate;// 信息集合
	private LayoutInflater listContainer;// 定义一个载入器
	//各订单状态的图标
	int[] ItemImage = new int[] { R.drawable.tobepaid,R.drawable.tobeshipped,R.drawable.tobeevaluated,R.drawable.comment,R.drawable.cancelled};

	public Order_grapegridAdapter(Context mContext, List<StatusBean> lstDate) { // 上下文参数载入器初始化
		context = mContext;
		this.lstDate = lstDate;
		listContainer = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Drops the final list entry from the grid: a six-entry list gives five cells, one per
		// icon.
		return lstDate.size()-1;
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
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.classification_item,parent,false);
			listItemView.order_rgimg= (RelativeLayout) convertView.findViewById(R.id.order_rgimg);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.order_rgimg.getLayoutParams();
		    // All three sizes come from element 1 of getDisplayHightAndWightPx with integer
		    // division. For 1080 the cell is 120, the icon 83 and the badge 54 pixels square.
		    int rgwidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 9;
			params.height = rgwidth;//设置高度  
		    params.width = rgwidth;//设置宽度  
		    listItemView.order_rgimg.setLayoutParams(params);
			listItemView.order_imgview = (ImageView) convertView.findViewById(R.id.order_imgview);
			RelativeLayout.LayoutParams imgparams =(RelativeLayout.LayoutParams)listItemView.order_imgview.getLayoutParams();
		    int imgwidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 13;
			imgparams.height = imgwidth;//设置高度  
			imgparams.width = imgwidth;//设置宽度  
		    listItemView.order_imgview.setLayoutParams(imgparams);
		    //数量提示角标
		    listItemView.prompt_bg = (RelativeLayout) convertView.findViewById(R.id.prompt_bg);
		    RelativeLayout.LayoutParams promptparams = (RelativeLayout.LayoutParams) listItemView.prompt_bg.getLayoutParams();
		    int promptwidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 20;
			promptparams.height = promptwidth;//设置高度  
		    promptparams.width = promptwidth;//设置宽度  
		    listItemView.prompt_bg.setLayoutParams(promptparams);
			listItemView.gridview_text = (TextView) convertView.findViewById(R.id. gridview_text);
			listItemView.order_text = (TextView) convertView.findViewById(R.id.order_text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		StatusBean bean= lstDate.get(position);
		listItemView.gridview_text.setText(bean.getItemtext());
		listItemView.order_imgview.setBackgroundResource(ItemImage[position]);
		// The badge is hidden when the count is "0" or the text "null", and always for the fifth
		// cell; otherwise it shows the status string as the count. Both branches set visibility,
		// so a recycled cell never keeps an earlier badge.
		if (bean.getStatus().equals("0")||bean.getStatus().equals("null")||position==4) {
			listItemView.prompt_bg.setVisibility(View.GONE);
		}else {
			listItemView.prompt_bg.setVisibility(View.VISIBLE);
			listItemView.order_text.setText(bean.getStatus());
		}
		return convertView;

	}

	public class ListItemView { // 自定义控件集合
		private RelativeLayout order_rgimg;
		private ImageView order_imgview;
		private TextView gridview_text;
		private TextView order_text;
		private RelativeLayout prompt_bg;

	}
}
