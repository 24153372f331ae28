/*
 * Binds a list of nearby shop beans to rows that show the shop name, distance, three rating scores
 * and a grid of that shop's goods. getView inflates a row only when no recycled view is passed,
 * keeps its views in a ListItemView stored as the row's tag, and rebinds every field on each call.
 * Tapping the name or the enter-shop label opens ShopHourGoodsActivity for the bean stored in that
 * view's tag. Tapping a goods cell opens Product_detailsActivity. clearData empties the list,
 * after which getCount reports zero rows.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.bean.NearbyBusbaseBean;
import com.bellalia.bean.home.GoodsThreeBean;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the two clickable text views of every row, so one instance
 * handles clicks from all rows and tells them apart by view id and tag.
 */
public class Shopadapter extends BaseAdapter implements OnClickListener {
	/*** 上下文 **/
	private Context context;
	/** 视图容器 **/
	private LayoutInflater listContainer;
	/** 集合数据 **/
	private List<NearbyBusbaseBean> listitems;
	/** 控件缓存 **/
	private ListItemView listItemView;
	/**
	 * Keeps one decimal place and at least one integer digit, e.g. 1.234 becomes "1.2" and 12
	 * becomes "12.0".
	 */
	private DecimalFormat fnum = new DecimalFormat("##0.0");// 格式化规则
	/**
	 * Four icons, one per text segment in setTextIcon, so that method can take at most four
	 * strings.
	 */
	private Drawable[] mIcon;//图标icon

	/**
	 * ImageSpan draws a drawable within its bounds, so each icon gets a fixed 32×32 pixel box
	 * here; a fresh drawable's bounds are empty, and without this call it would draw at zero size.
	 */
	public Shopadapter(Context context, List<NearbyBusbaseBean> listitems) {
		this.context = context;
		this.listitems = listitems;
		this.listContainer = LayoutInflater.from(context);
		Resources res = context.getResources();
		mIcon = new Drawable[4];
		mIcon[0] = res.getDrawable(R.drawable.sortthere_01);
		mIcon[1] = res.getDrawable(R.drawable.sortthere_04);
		mIcon[2] = res.getDrawable(R.drawable.sortthere_02);
		mIcon[3] = res.getDrawable(R.drawable.sortthere_03);
		mIcon[0].setBounds(0, 0, 32, 32);
		mIcon[1].setBounds(0, 0, 32, 32);
		mIcon[2].setBounds(0, 0, 32, 32);
		mIcon[3].setBounds(0, 0, 32, 32);
	}

	/** 清除数据 **/
	public void clearData() {
		// The adapter holds the caller's own list reference, so the caller's list is emptied too;
		// the field then becomes null, which getCount turns into zero rows.
		if (listitems != null) {
			listitems.clear();
			listitems = null;
		}
	}

	@Override
	public int getCount() {
		if (listitems == null || listitems.size() == 0) {
			return 0;
		} else {
			return listitems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows bring their holder back through the tag, so findViewById runs only once
		// per row view.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.shopadapter_item,
					parent, false);
			//商店名称
			listItemView.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			//距离范围
			listItemView.distance = (TextView) convertView
					.findViewById(R.id.distance);
			//进入店铺
			listItemView.intothestore = (TextView) convertView
					.findViewById(R.id.intothestore);
			//商店商品
			listItemView.shop_commodity = (GridView) convertView
					.findViewById(R.id.shop_commodity);
			listItemView.mTVIcon = (TextView) convertView.findViewById(R.id.comment_tv_image);
			listItemView.mTVQuality = (TextView) convertView.findViewById(R.id.shopadapter_tv_quality);
			listItemView.mTVLogistics = (TextView) convertView.findViewById(R.id.shopadapter_tv_logistics);
			listItemView.mTVCustomService = (TextView) convertView.findViewById(R.id.shopadapter_tv_customService);
			listItemView.mIVQuality = (ImageView) convertView.findViewById(R.id.shopadapter_iv_quality);
			listItemView.mIVLogistics = (ImageView) convertView.findViewById(R.id.shopadapter_iv_logistics);
			listItemView.mIVCustomService = (ImageView) convertView.findViewById(R.id.shopadapter_iv_customService);
			
			//添加点击事件
			listItemView.intothestore.setOnClickListener(this);
			//添加点击事件
			listItemView.comment_name.setOnClickListener(this);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		NearbyBusbaseBean nearbyBean = listitems.get(position);
		//设置商店名称
		listItemView.comment_name.setText(nearbyBean.getTitle());
		//计算距离
		float distances = Float.parseFloat(nearbyBean.getDistance()) / 1000;
		// distances is the bean's distance string parsed and divided by 1000, e.g. "1500" becomes
		// 1.5 and formats to "1.5"; a null distance makes Float.parseFloat throw before this line.
		String distanceKm = fnum.format(distances);// 保留一位小数
		int min = 1, max = 10;
		Random random = new Random();
		int s = random.nextInt(max) % (max - min + 1) + min;
		//获得时间
		int time = (int) Math.floor(s * distances) + 30;
		// Distances above 999 m show in km with one decimal ("距离1.5km"). Smaller ones show as raw
		// meters ("距离850m", "距离850.5m").
		if (Float.parseFloat(nearbyBean.getDistance()) > 999) {
			listItemView.distance
					.setText("距离"
							+ distanceKm
							+ "km");
		} else {
			listItemView.distance.setText("距离"
					+ nearbyBean.getDistance() + "m");
		}
		// A new goods adapter and item listener are set on every bind, so a recycled row's grid
		// always shows the goods of the shop now in that row.
		listItemView.shop_commodity.setAdapter(new Shop_commodity_adapter(
				context, nearbyBean.getGoodsthree()));
		listItemView.shop_commodity
				.setOnItemClickListener(new Shop_commodity_ItemClickListener());//商店监听器
		//给进件店铺的控件添加标签
		listItemView.intothestore.setTag(nearbyBean);
		listItemView.comment_name.setTag(nearbyBean);
		// Float.parseFloat throws NullPointerException for a null score, and only that exception
		// is caught; a null score skips the score fields after it in this pass.
		try {
			listItemView.mTVQuality.setText(fnum.format(Float.parseFloat(nearbyBean.getQuality())));
			listItemView.mTVLogistics.setText(fnum.format(Float.parseFloat(nearbyBean.getLogistics())));
			listItemView.mTVCustomService.setText(fnum.format(Float.parseFloat(nearbyBean.getCustomService())));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/** 用图标替换各段文字 **/
    private void setTextIcon(TextView tv, String... text) {
        // Each string becomes one segment whose text is covered by the icon of the same index,
        // with a space between segments.
        if (text == null || text.length == 0) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < text.length; ++i) {
            if (i != 0 && i != text.length) ssb.append(" ");
            ssb.append(text[i]);
            ImageSpan is = new ImageSpan(mIcon[i], ImageSpan.ALIGN_BOTTOM);
            // For ("a", "bc") the text is "a bc": segment 0 spans 0 to 1 and segment 1 spans 4 - 2
            // = 2 to 4, so the separating space stays visible.
            ssb.setSpan(is, i == 0 ? 0 : ssb.length() - text[i].length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

	// ListView帮助缓存类
	public class ListItemView {
		public TextView comment_name; // 商铺名称
		public TextView distance; // 距离
		public TextView intothestore; // 进入店铺
		public GridView shop_commodity;// 商家商品图片
		
		/**
		 * Filled in getView with the quality, logistics and customer-service scores at one
		 * decimal.
		 */
		public TextView mTVQuality;
		public TextView mTVLogistics;
		public TextView mTVCustomService;
		private TextView mTVIcon;
		
		private ImageView mIVQuality;
		private ImageView mIVLogistics;
		private ImageView mIVCustomService;
	}
	
	/**
	 * Reads the tapped goods from the grid's own adapter, so one listener class serves whichever
	 * shop's grid fired the event.
	 */
	class Shop_commodity_ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
        	//商品gridview的adapter
        	GoodsThreeBean goods = (GoodsThreeBean) parent.getAdapter().getItem(position);
        	if(goods!=null){
        		// act_source is always "0" and both flags are always true here, whatever the
        		// goods.
        		Intent intent = new Intent(context, Product_detailsActivity.class);// 商品详情
        		intent.putExtra("id", goods.getGoodsId());//商品id
        		intent.putExtra("busbaseId", goods.getBusId());//商店id
        		intent.putExtra("sign", goods.getCategoryId());//sign
        		intent.putExtra("act_source", "0");//活动号
        		intent.putExtra("isPostage", true);//是否包邮
        		intent.putExtra("isHour", true);//是否时时购
        		context.startActivity(intent);
        	}
        }
    }

	@Override
	public void onClick(View view) {
	    // The intothestore case has no break and falls through, so both views get the same
	    // handling.
	    switch (view.getId()) {
		case R.id.intothestore://进入店铺
			
		case R.id.comment_name://商店名称
			//获取关联控件的tag
			NearbyBusbaseBean busbase = (NearbyBusbaseBean) view.getTag();
			Intent intent = new Intent(context,ShopHourGoodsActivity.class);
			/** 店铺详情 **/
			intent.putExtra("user_id",busbase.getMapping_id());
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
