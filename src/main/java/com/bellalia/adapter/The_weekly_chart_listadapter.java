/*
 * Lists the weekly shop ranking kept in the shared FlowersDataPersistence store rather than in the
 * adapter. getCount and getView both read the busbase list from that store on each call, so the
 * store must be loaded before the list is shown. Each row shows a rank icon, the shop name, a star
 * rating, the order count and the shop logo. Row views are reused through a holder stored as the
 * view's tag.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.The_weekly_chart_listDataBusbaseBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

/*** 周排行列表 ***/
public class The_weekly_chart_listadapter extends BaseAdapter {
    private Context context;//上下文获取
    private LayoutInflater listContainer;  //视图容器
    /**
     * Written again on every getView call, so it holds only the holder of the row being bound.
     */
    private ListItemView listItemView; // 控件容器
    public The_weekly_chart_listadapter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}
    //得到商店的数量
    public int getCount() {
        // 列表商店数量
    	return FlowersDataPersistence.getMthe_weekly_chart_listbean().getData().getBusbase().size();
    }
    /**
     * getItem returns null and getItemId returns 0, so rows can't be looked up through the
     * adapter.
     */
    public Object getItem(int arg0) {
        return null;
    }
    public long getItemId(int arg0) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent){
    	if (view==null) {
    		listItemView = new ListItemView();// 初始化ListItemView对象
    		view = listContainer.inflate(R.layout.ranking_listadapter_item, parent,false);// 获取布局文件所对应的View对象
			// 店铺logo
			listItemView.gridview_img = (ImageView) view.findViewById(R.id.img);//加载图片控件
			/*读取布局参数*/
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			//获取宽度
			int Width=MyApplication.getInstance().getDisplayHightAndWightPx()[1]/7;
			// The logo is made square, with a side equal to the second value of
			// getDisplayHightAndWightPx() divided by 7. For example, 1080 gives 154 pixels. This
			// is done only at inflation, and recycled views keep these params.
			layoutParams.height=Width;
			layoutParams.width=Width;
			//设置布局参数
			listItemView.gridview_img.setLayoutParams(layoutParams);
			// 标题
			listItemView.comment_name = (TextView) view.findViewById(R.id.comment_name);
			//图片view
			listItemView.sort_view = (ImageView) view.findViewById(R.id.sort_view);
			// 星级
			listItemView.comment_stars = (RatingBar) view.findViewById(R.id.comment_stars);
			// 销量
			listItemView.distance = (TextView) view.findViewById(R.id.distance);
			//保持控件数据
			view.setTag(listItemView);
		} else {
			//获取控件数据
			listItemView = (ListItemView) view.getTag();
		}
    	//判断是否为前三名
    	if(position==0){
    		// Positions 0 to 2 get their own rank icons and every later row gets the trophy icon.
    		// Each branch sets the background, so a recycled row never keeps an earlier rank.
    		listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_1);
    	}else if(position==1){
    		listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_2);
    	}else if(position==2){
    		listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_3);
    	}else{
    		listItemView.sort_view.setBackgroundResource(R.drawable.iconfont_trophy);
    	}
    	//获取列表数据
    	The_weekly_chart_listDataBusbaseBean bean = FlowersDataPersistence.getMthe_weekly_chart_listbean().getData().getBusbase().get(position);
    	//设置店铺的名称
        listItemView.comment_name.setText(bean.getShopName());
        //设置店铺的星级
        listItemView.comment_stars.setRating(Float.parseFloat(bean.getLevel()));
        //销量数
        listItemView.distance.setText(bean.getTotalOrder());
        // 加载图片logo
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, bean.getShopLogo(),true);
		//返回更新视图
        return view;
    }
    
    // ListView帮助缓存类
    public class ListItemView {
    	/**
    	 * Logo view whose size is set to a square once, when the row is inflated.
    	 */
    	public ImageView gridview_img; // 店铺logo
    	public ImageView sort_view;// 名次图标
    	public TextView comment_name; // 商店名称
        /**
         * Rating is the bean's level string parsed as a float, e.g. "4" sets 4.0; a non-numeric
         * level throws NumberFormatException.
         */
        public RatingBar comment_stars; // 星级
        /**
         * Despite its name, this view shows the shop's total order count.
         */
        public TextView distance; // 销量
    }
}
