/*
 * Shows recommended goods in a grid. Each cell has a square image a quarter of the display wide,
 * the goods' name, and the price split into a whole part and a fractional part. The goods list
 * comes from the constructor and is read by position. Images load through Universal Image Loader
 * from a fixed base address plus the goods' image path, are cached on disk but not in memory, are
 * drawn with rounded corners, and go through AnimateFirstDisplayListener. The context must be an
 * Activity because getView casts it to reach the window manager.
 */
package com.bellalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.RecommendDatagoodsBean;
import com.bellalia.cache.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class Recommendadapter extends BaseAdapter {
	private Context context;
	private List<RecommendDatagoodsBean> lstDate;
	private LayoutInflater listContainer; // 视图容器
	
	public Recommendadapter(Context context,List<RecommendDatagoodsBean> list){
		this.context = context;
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
		// The holder is a local here, so each call works only on the holder of the row being
		// bound.
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView(); // 获取list_item布局文件的视图  
			// The row is inflated with no parent, so the root's XML layout params are dropped. The
			// image's own params still come from its parent, which the LinearLayout cast below
			// requires.
			convertView = listContainer.inflate(R.layout.gridview_item, null); 
			listItemView.image = (ImageView) convertView.findViewById(R.id.gridview_img);
			//手动设置ImageView的宽高相等
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItemView.image.getLayoutParams();
			WindowManager wm = ((Activity) context).getWindowManager();
			// Example: a 1080 px wide display gives 270 px square images.
			int width = wm.getDefaultDisplay().getWidth()/4;
			layoutParams.height = width;
			layoutParams.width = width;
			listItemView.image.setLayoutParams(layoutParams);
			
			listItemView.price = (TextView) convertView.findViewById(R.id.gridview_text);
			listItemView.money = (TextView) convertView.findViewById(R.id.money);
			listItemView.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		RecommendDatagoodsBean goods = lstDate.get(position);
		listItemView.description.setText(goods.getName());
		// A null price throws on the split below.
		String price = goods.getPrice();
		// split takes a regex, so the dot is escaped. "12.50" shows "12." and "50"; "12" shows
		// "12." and "00".
		String prices[] = price.split("\\.");
		// The whole part always carries the trailing dot, so the two views read as a single
		// number.
		listItemView.price.setText(prices[0]+".");
		listItemView.money.setText(prices.length > 1 ? prices[1] : "00");
		// A new options object is built on every bind. RGB_565 stores 2 bytes per pixel instead of
		// ARGB_8888's 4, and disk caching keeps fetched images across scrolling while memory
		// caching stays off.
		ImageLoader.getInstance().displayImage("https://m.flowershop.example/shop"+goods.getImge(),listItemView.image,new DisplayImageOptions.Builder()
		.cacheInMemory(false)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片格式为RGB_565
		.displayer(new RoundedBitmapDisplayer(5))
		.build(),new AnimateFirstDisplayListener());
		
		
		return convertView; 
	}
	
	public class ListItemView{
		private ImageView image;
		private TextView price;
		private TextView description;
		private TextView money;
	}

}
