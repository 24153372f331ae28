/*
 * Fills grid cells with recommended goods: an image, the name, and a price split into whole and
 * fractional parts. getView reuses cells through the ListItemView tag and reads the bean at each
 * position from the list passed to the constructor.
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
import com.bellalia.bean.RecommendDatagoodsBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class DateAdapter extends BaseAdapter {

	private List<RecommendDatagoodsBean> lstDate = null;
	private Context context;
	/** 视图容器 */
	private LayoutInflater listContainer;
	public DateAdapter(Context mContext, List<RecommendDatagoodsBean> lstDate) {
		context = mContext;
		this.lstDate = lstDate;
		listContainer = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return lstDate.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// With a null root the cell's own layout attributes get no parent to apply to. The
			// image's params still come from its container inside the layout, and the LinearLayout
			// cast below depends on that.
			convertView = listContainer.inflate(R.layout.gridview_item, null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.gridview_img);
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)listItemView.image.getLayoutParams();
			int  displaySize[]= MyApplication.getInstance().getDisplayHightAndWightPx();
			// The image is a square one quarter of the second display value, e.g. 1080 gives 270
			// px.
			int size=displaySize[1]/4;
			layoutParams.height=size;
			layoutParams.width=size;
			listItemView.image.setLayoutParams(layoutParams);
			listItemView.price = (TextView) convertView
					.findViewById(R.id.gridview_text);
			listItemView.money = (TextView) convertView
					.findViewById(R.id.money);
			listItemView.description = (TextView) convertView
					.findViewById(R.id.description);
			convertView.setTag(listItemView);// 绑定listitemview对象
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// getPrice must return non-null, since split is called on it directly.
		RecommendDatagoodsBean goods=lstDate.get(position);
		listItemView.description.setText(goods.getName());
		
		// split takes a regex, so the dot must be escaped.
		String price[]=goods.getPrice().split("\\.");
		// For "12.50" this shows "12." here and "50" in money; "12" shows "12." and "00".
		listItemView.price.setText(price[0]+".");
		// Only the first two dot-separated parts are shown, so "1.2.3" shows "1." and "2".
		listItemView.money.setText(price.length > 1 ? price[1] : "00");
		ImageDisplay.getSingleton().ImageLoader(listItemView.image,goods.getImge(), false);
		return convertView;
	}

	public class ListItemView{
		private ImageView image;
		private TextView price,description,money;
	}


}
