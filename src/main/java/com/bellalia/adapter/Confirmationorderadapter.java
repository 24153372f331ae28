/*
 * Shows the order lines being confirmed, one row per Order_selectedBean in the list passed to the
 * constructor. The adapter stores that list reference, and getCount reads its size on each call.
 * getView inflates a row only when none can be reused and keeps its views in a ListItemView held
 * in the row's tag. It then writes the bean's product name, quantity, money and goods image into
 * those views.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.Order_selectedBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.ArrayList;
import java.util.List;

/*
 * 确认订单
 */
public class Confirmationorderadapter extends BaseAdapter{

	private List<Order_selectedBean> listitems= null;
	private Context context;
	/** 视图容器 */
	private LayoutInflater listContainer;
	ArrayList<String> arr = new ArrayList<String>();
	
/**
 * 初始化
 * @param context
 * @param listitems 订单信息对象
 */
	public Confirmationorderadapter(Context context,List<Order_selectedBean> listitems) {
		this.context = context;
		this.listitems=listitems;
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

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		// The thumbnail is sized only when a row is first inflated; recycled rows keep that size,
		// so only text and image are rebound.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.confirmation_item, parent, false);
			listItemView.description=(TextView) convertView.findViewById(R.id.description);
			listItemView.price=(TextView) convertView.findViewById(R.id.price);
			listItemView.payment_tv_name=(TextView) convertView.findViewById(R.id.payment_tv_name);
			listItemView.payment_tv_price=(TextView) convertView.findViewById(R.id.payment_tv_price);
			listItemView.sum=(TextView) convertView.findViewById(R.id.sum);
			listItemView.img=(ImageView) convertView.findViewById(R.id.img);
			// The thumbnail becomes a square one seventh of the second display value, e.g. 720
			// gives 102 px. The cast fails unless its parent in the layout is a LinearLayout.
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)listItemView.img.getLayoutParams();
			int  displaySize[]= MyApplication.getInstance().getDisplayHightAndWightPx();
			int size=displaySize[1]/7;
			layoutParams.height=size;
			layoutParams.width=size;
			listItemView.img.setLayoutParams(layoutParams);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		//设置数据
		Order_selectedBean orderBean=listitems.get(position);
		listItemView.description.setText(orderBean.getProductName());
		// The quantity gets an "X" prefix, so 3 shows as "X3". Both price fields show the same
		// money value after "￥".
		listItemView.sum.setText("X"+orderBean.getQuantity());
		listItemView.payment_tv_name.setText("啥子名字哦");
		listItemView.price.setText("￥"+orderBean.getMoney());
		listItemView.payment_tv_price.setText("￥"+orderBean.getMoney());
		ImageDisplay.getSingleton().ImageLoader(listItemView.img,
				orderBean.getGoodsImage(), true);
		return convertView;
	}


	public class ListItemView { // 自定义控件集合
		public TextView description,price,payment_tv_name,payment_tv_price,sum;
		public ImageView img;
	}

}
