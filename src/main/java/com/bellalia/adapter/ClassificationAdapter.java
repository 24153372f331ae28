/*
 * Binds a grid of category cells: each shows the "ItemText" entry of one map in the list as its
 * label and a fixed drawable chosen by position.
 */
package com.bellalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassificationAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> lstDate;
	private Context context;
	// 资源
	int[] ItemImage = {R.drawable.home_flower1,R.drawable.home_flower2,
			R.drawable.home_flower3,R.drawable.home_flower4,R.drawable.home_flower1,
			R.drawable.home_flower2,R.drawable.home_flower3,R.drawable.home_flower4,};
	//自定义控件集合
	public class ListItemView{
		private ImageView gridview_img;
		private TextView gridview_text;
	}
		
	private LayoutInflater listContainer;//使用LayoutInflater装配item
	
	//获取(上下文 + 本地数据list)
	public ClassificationAdapter(Context context ,ArrayList<HashMap<String, Object>>lstDate1) {
		this.context = context;
		lstDate = lstDate1;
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
		// A new holder is made only on a fresh inflation; recycled cells return the one stored in
		// their tag.
		ListItemView  listItemView = null;// 自定义控件集合 
		//获取自定义控件
		if(convertView == null){
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.fragment_classfication_item, null);
			
			listItemView.gridview_img = (ImageView)convertView.findViewById(R.id.gridview_img);
		    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
		    WindowManager wm = ((Activity) context).getWindowManager();
		    // Icons are squares one seventh of the display width, so 1080 px gives 154 px after
		    // integer division; the cast above needs the context to be an Activity.
		    int size = wm.getDefaultDisplay().getWidth()/7;
		    localLayoutParams.height = size;
			localLayoutParams.width = size;
			listItemView.gridview_img.setLayoutParams(localLayoutParams);

			listItemView.gridview_text = (TextView) convertView.findViewById(R.id.gridview_text);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}
		//给control赋值
		listItemView.gridview_text.setText(lstDate.get(position).get("ItemText").toString());
		//给control赋值
		listItemView.gridview_img.setImageResource(ItemImage[position]);
		return convertView;
	}
	
	
}
