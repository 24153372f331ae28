/*
 * Binds a list of shop beans to rows showing the shop's name, logo, three rating texts and a strip
 * of icons. The constructor loads and sizes four drawables once. getView inflates or reuses a row,
 * keeps its views in a ListItemView stored as the row's tag, and then fills them from the bean at
 * that position. setTextIcon reads mIcon, so it relies on the constructor having filled it.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.CollectionShopDataBusbaseBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class CollectionShopadapter extends BaseAdapter{

	private Context context;
	/** 视图容器 */
	private LayoutInflater listContainer;
	/** 自定义控件集合 */
	private ListItemView listItemView;
	/**
	 * Icons for setTextIcon, indexed by title position, so at most four titles can be shown; a
	 * fifth index would fall outside this array.
	 */
	private Drawable[] mIcon; 
	/** 数据资源 */
	private List<CollectionShopDataBusbaseBean> listitems;

	public CollectionShopadapter(Context context,List<CollectionShopDataBusbaseBean> listitems) {
		this.context = context;
		this.listitems = listitems; 
		this.listContainer = LayoutInflater.from(context);
		Resources res = context.getResources();
		mIcon=new Drawable[4];
		mIcon[0] = res.getDrawable(R.drawable.sortthere_01);
		mIcon[1] = res.getDrawable(R.drawable.sortthere_04);
		mIcon[2] = res.getDrawable(R.drawable.sortthere_02);
		mIcon[3] = res.getDrawable(R.drawable.sortthere_03);
		/* 设置图片的宽高 */
		mIcon[0].setBounds(0, 0, 32, 32);
		mIcon[1].setBounds(0, 0, 32, 32);
		mIcon[2].setBounds(0, 0, 32, 32);
		mIcon[3].setBounds(0, 0, 32, 32);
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
		// A null convertView means no row can be reused, so a row is inflated and its views are
		// looked up once; recycled rows skip the lookups.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.collectionshop_item,
					parent, false);
			listItemView.gridview_img=(ImageView) convertView
					.findViewById(R.id.img);
			// The cast needs the logo's parent in the layout to be a LinearLayout. The logo is a
			// square one seventh of the second value from getDisplayHightAndWightPx, e.g. 1080
			// gives 154 px.
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)listItemView.gridview_img.getLayoutParams();
			int  displaySize[]= MyApplication.getInstance().getDisplayHightAndWightPx();
			int size=displaySize[1]/7;
			layoutParams.height=size;
			layoutParams.width=size;
			listItemView.gridview_img.setLayoutParams(layoutParams);
			listItemView.comment_name=(TextView) convertView
					.findViewById(R.id.comment_name);
			listItemView.mTVIcon=(TextView) convertView
					.findViewById(R.id.comment_tv_image);
			listItemView.mTVQuality=(TextView) convertView
					.findViewById(R.id.shopadapter_tv_quality);
			listItemView.mTVLogistics=(TextView) convertView
					.findViewById(R.id.shopadapter_tv_logistics);
			listItemView.mTVCService=(TextView) convertView
					.findViewById(R.id.shopadapter_tv_customService);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so every field is overwritten and no text from an
		// earlier position remains.
		CollectionShopDataBusbaseBean sshopDataBusbaseBean=listitems.get(position);//数据集合
		listItemView.comment_name.setText(sshopDataBusbaseBean.getName());
		listItemView.mTVQuality.setText(sshopDataBusbaseBean.getQuality());
		listItemView.mTVLogistics.setText(sshopDataBusbaseBean.getLogistics());
		listItemView.mTVCService.setText(sshopDataBusbaseBean.getCustomService());
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img,
				sshopDataBusbaseBean.getLogo(), false);
		setTextIcon(listItemView.mTVIcon, "123", "456", "789","0124");
		return convertView;
	}
	/**
	 * Example: "123" and "456" build "123 456"; the first span covers 0 to 3 and the second 4 to
	 * 7, so the space stays visible between the icons.
	 */
	private void setTextIcon(TextView textView, String... mTitles) {
		if(mTitles == null || mTitles.length == 0){
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for(int i = 0; i < mTitles.length; i++){
            if(!(i == 0 || i == mTitles.length)){
                //除第一个外，每段前加上空格
                ssb.append(" ");
            }
            ssb.append(mTitles[i]);
            ImageSpan is = new ImageSpan(mIcon[i], ImageSpan.ALIGN_BOTTOM);
            // The buffer length minus the title's length is the first character of the title just
            // appended.
            ssb.setSpan(is, (i == 0? 0:ssb.length() - mTitles[i].length()), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

	public class ListItemView { // 自定义控件集合
		public TextView comment_name;
		public ImageView gridview_img;
		private TextView mTVIcon,mTVQuality,mTVLogistics,mTVCService;
	}
}
