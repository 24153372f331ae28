/*
 * Backs a grid of goods cards, where each cell shows a square image, a name and a price from one
 * PageGoodsBean in the list given at construction. getView inflates a cell only when no recycled
 * view is offered. It sizes that cell's image once and keeps the looked-up child views in a
 * ListItemView stored as the view's tag. A recycled cell therefore only gets new text and a new
 * image load.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.PageGoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.SelectableRoundedImageView;

import java.util.List;

public class Viewpagecommodityadapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater listContainer; 
	/**
	 * Held by reference, not copied, and getCount reads its size on every call, so later changes
	 * to the list show up after a redraw.
	 */
	private List<PageGoodsBean> lstDate;
	
	public Viewpagecommodityadapter(Context context,List<PageGoodsBean> lst){
		
		this.lstDate = lst;
		this.mContext = context;
		listContainer = LayoutInflater.from(context); //获得Layout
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

	
	 
	 @SuppressLint("InflateParams")
	@Override
	    public View getView(int position, View convertView, ViewGroup parent){

		ListItemView listItemView = null; 
			if (convertView == null) { 
				// 获取homecommodity_item布局文件的视图 
				listItemView = new ListItemView();
				// Inflated without a parent, so the layout's root params from XML are not applied
				// here.
				convertView = listContainer.inflate(R.layout.homecommodity_item, null);

				// 获取布局中ImageView的资源 
				listItemView.image = (SelectableRoundedImageView) convertView.findViewById(R.id.gridview_img);
				// The cast holds only while the image's parent in homecommodity_item is a
				// LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItemView.image.getLayoutParams();
				// Side of the square image is the second entry of the display size array minus
				// 20dp, halved. For example, 1080px with 20dp at 3x density (60px) gives (1080 -
				// 60) / 2 = 510px.
				int value = (MyApplication.getInstance().getDisplayHightAndWightPx()[1]-(MyApplication.getInstance().dp2px(20)))/2;
				layoutParams.height= value;
				layoutParams.width= value;
				listItemView.image.setLayoutParams(layoutParams);
				
				// 获取布局中TextView的资源 
				listItemView.price=(TextView) convertView.findViewById(R.id.gridview_text);
				listItemView.description=(TextView) convertView.findViewById(R.id.description);

				convertView.setTag(listItemView); 
			} else { 
				// A recycled view already carries its holder and its sized image, so only the
				// binding below runs.
				listItemView = (ListItemView) convertView.getTag();
			}
	      //设置文字和图片
		 PageGoodsBean goods = lstDate.get(position);
		 listItemView.description.setText(goods.getName());//名字
		 listItemView.price.setText("￥" + goods.getPrice());//商品价格
		 // Runs on every bind, so a recycled image view is given the new item's image.
		 ImageDisplay.getSingleton().ImageLoader(listItemView.image, goods.getImge(), false);

	     return convertView;   
	        
	    }
	
	
	 public class ListItemView{ 
	  
		 private SelectableRoundedImageView image;
		 private TextView description;
		 private TextView price;
		
	 } 
	 
	 

}
