/*
 * Binds rows for favourited goods: the name, an introduction with its HTML removed or a fallback
 * line, the price split across two text views, and a thumbnail loaded through ImageDisplay. Each
 * row's holder is kept in its tag, so recycled rows skip the view lookups.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.CollectionCommodityDataGoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

/**
 * 收藏商品适配器
 */
public class CollectionCommodityAdapter extends BaseAdapter {
	// 填充数据的list
	private List<CollectionCommodityDataGoodsBean> listitems;  
	// 视图容器
	private LayoutInflater listContainer;  
	// 自定义控件集合 
	private ListItemView listItemView;
	// 定义Context
	private Context context;

	// 自定义控件集合
	public class ListItemView { 
			public TextView comment_name; // 商品名称
			public TextView comment_stars; // 商品简介
			public TextView distance; // 商品价格整数部分
			public ImageView gridview_img; // 商品小图
			public TextView store;
			public TextView money; // 商品价格小数部分
	}

	//获取(上下文 + 本地数据list)
	public CollectionCommodityAdapter(Context context,
			List<CollectionCommodityDataGoodsBean> fill) {
		this.context = context;
		listitems = fill;
		listContainer = LayoutInflater.from(context);
	}
	public int getCount() {
		return listitems.size();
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
	public View getView(int position,View convertView,ViewGroup parent) {
		// 获取list_item布局文件的视图
		if (convertView == null) {
			listItemView = new ListItemView(); // 自定义控件集合
			// Inflating against the parent without attaching gives the root layout params matching
			// the parent's type.
			convertView = listContainer.inflate(R.layout.itemfragmentadapter_item,parent, false);
			listItemView.gridview_img = (ImageView) convertView.findViewById(R.id.img);
			// 商品图片宽高（根据手机分辨率）
			LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// The thumbnail side is element 1 of the display size array divided by 5, and is
			// applied to both height and width.
			int size = MyApplication.getInstance().getDisplayHightAndWightPx()[1]/5;
			localLayoutParams.height = size;
			localLayoutParams.width = size;
			listItemView.gridview_img.setLayoutParams(localLayoutParams);
			
			listItemView.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			listItemView.comment_stars = (TextView) convertView.findViewById(R.id.comment_stars);
			listItemView.distance = (TextView) convertView.findViewById(R.id.distance);
			listItemView.money = (TextView) convertView.findViewById(R.id.money);
			listItemView.store = (TextView) convertView.findViewById(R.id.store);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
			
		//商品信息赋值
		CollectionCommodityDataGoodsBean goods =listitems.get(position);
		listItemView.comment_name.setText(goods.getName());
		if(!TextUtils.isEmpty(goods.getIntroduction())){
			// Null, empty and one-character introductions all show the placeholder text.
			if (goods.getIntroduction().length() > 1) {
				// 去除HTML便签
				String str = goods.getIntroduction().replaceAll("</?[^>]+>", "");
				// 去除&nbsp指令
				String str1 = str.replaceAll("&nbsp;", "");
				// 去除换行并去掉首尾空白
				listItemView.comment_stars.setText(str1.replaceAll("\n\r", "").trim());
			} else {
				listItemView.comment_stars.setText("该鲜花暂无简介");
			}
        }else{
        	listItemView.comment_stars.setText("该鲜花暂无简介");
        }
		//进行数字的分割
		String price=goods.getPrice();
		// Splits on a literal dot, so "12.5" shows "12." and "5", and "30" shows "30." and "00";
		// the decimal part is shown as stored, not padded.
		String[] prices=price.split("\\.");
		listItemView.distance.setText(prices[0]+".");
	 	listItemView.money.setText(prices.length > 1 ? prices[1] : "00");

		// 下载图片的方式
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, listitems.get(position).getImge(),false);
		return convertView;
	}
}
