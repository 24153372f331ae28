/*
 * Builds the goods grid cells, each with a square image, a name, a cleaned introduction, a price
 * split into whole and fractional text views, and the stock. Row view holders are cached in the
 * view tag. Images load through Universal Image Loader from a fixed host prefix joined to each
 * item's image path.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.InemFragmentDataGoodsBean;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.bellalia.pattern.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class Itemfragmentadapter extends BaseAdapter {
	/**
	 * Held as a field instead of a local, so it points to the holder of whichever row was bound
	 * last.
	 */
	private ListItemView  listItemView;
	private Context context;
	private List<InemFragmentDataGoodsBean> listitems;
	private LayoutInflater listContainer;

	public Itemfragmentadapter(Context context, List<InemFragmentDataGoodsBean> listitems) {
		this.context = context;
		this.listitems = listitems;
		listContainer = LayoutInflater.from(context);
	}
	
	@Override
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			listItemView = new ListItemView();
			// Inflating with the parent and false keeps the layout params from the XML; the cast
			// to LinearLayout.LayoutParams below relies on that.
			convertView = listContainer.inflate(R.layout.itemfragmentadapter_item,parent,false);
			listItemView.gridview_img = (ImageView)convertView.findViewById(R.id.img);
			//重新设置图片的比例
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			// Square side is one fifth of element 1 of the display size array; for example 1080
			// gives 216px.
			int height=MyApplication.getInstance().getDisplayHightAndWightPx()[1]/5;
			layoutParams.height=height;
			layoutParams.width=height;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name = (TextView)convertView.findViewById(R.id.comment_name);
			listItemView.comment_stars = (TextView) convertView.findViewById(R.id.comment_stars);
			listItemView.distance = (TextView) convertView.findViewById(R.id.distance);
			listItemView.money = (TextView) convertView.findViewById(R.id.money);
			listItemView.store = (TextView) convertView.findViewById(R.id.store);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		InemFragmentDataGoodsBean item = listitems.get(position);
		listItemView.comment_name.setText(item.getName());
		String jieshao = item.getIntroduction();
		// A non-empty introduction has HTML tags and "&nbsp;" removed, along with the exact "\n\r"
		// sequence only (not "\r\n"), and is then trimmed. For example "<p>Fresh&nbsp;roses</p>"
		// becomes "Freshroses". An empty one shows the placeholder text instead.
		if(!"".equals(jieshao)){
			jieshao = jieshao.replaceAll("</?[^>]+>", ""); //剔出<html>的标签
			jieshao = jieshao.replaceAll("&nbsp;", ""); //剔出空格
			jieshao = jieshao.replaceAll("\n\r", "");
			jieshao = jieshao.trim(); //去除两边的空格
			listItemView.comment_stars.setText(jieshao);
		}else{
			listItemView.comment_stars.setText("该商品暂无简介");
			
		}
		String price = item.getPrice();
		// "12.5" shows "12." and "5"; "12" shows "12." and "00". With more than one dot, only the
		// first two pieces are shown.
		if(price.indexOf(".")!=-1){
			String[] info=price.split("\\.");
			listItemView.distance.setText(""+info[0]+".");
			listItemView.money.setText(info[1]);
		}else{
			listItemView.distance.setText(""+price+".");
			listItemView.money.setText("00");
		}
		
		listItemView.store.setText("库存:	"+item.getStore());
		// The image path is appended straight to the host prefix, so it must begin with a slash.
		// The loader caches on disk but not in memory, and draws with a 5px corner radius.
		ImageLoader.getInstance().displayImage("https://m.flowershop.example/shop"+listitems.get(position).getImge(),
				listItemView.gridview_img,
				new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).bitmapConfig(Bitmap.Config.ARGB_8888).build(),
				new AnimateFirstDisplayListener());
		
		return convertView;
	}

	public class ListItemView {
		public  ImageView gridview_img;
		public TextView comment_name;
		public TextView comment_stars;
		public TextView distance;
		public TextView money;
		public TextView store;
	}
}
