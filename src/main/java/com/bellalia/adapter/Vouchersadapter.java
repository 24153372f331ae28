/*
 * Lists vouchers, and each row shows the amount, the expiry date, a source label and a minimum
 * order price derived from the amount. The pos value fixed at construction picks one styling for
 * every row. A pos of 0 sets the accented icon, divider color and colored amount, and 1 sets the
 * imgview_view background. Any other value shows the plain amount only. Child views are looked up
 * once per inflated row and cached as the view's tag for reuse.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.EvaluationDatavoucherBean;

import java.util.List;

public class Vouchersadapter extends BaseAdapter {

	private LayoutInflater listContainer; 
	private List<EvaluationDatavoucherBean> lstDate;
	/**
	 * Style selector shared by all rows, set only in the constructor.
	 */
	private int pos = 0;
	
	public Vouchersadapter(Context context, List<EvaluationDatavoucherBean> lst,int position){
		
		this.pos = position;
		this.lstDate = lst; 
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

	
	 
	@Override
	    public View getView(int position, View convertView, ViewGroup parent){

		ListItemView listItemView = null; 
			if (convertView == null) { 
				// 获取vouchers_item布局文件的视图 
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.vouchers_item, null);

				// 获取布局中控件的资源 
				listItemView.description = (TextView) convertView.findViewById(R.id.description);
				listItemView.money = (TextView) convertView.findViewById(R.id.money);
				listItemView.source = (TextView) convertView.findViewById(R.id.source);
				listItemView.amountcontrol = (TextView) convertView.findViewById(R.id.amountcontrol);
				listItemView.title_img = (ImageView) convertView.findViewById(R.id.title_img);
				listItemView.view01 = convertView.findViewById(R.id.view01);
				listItemView.imgview_view= (ImageView) convertView.findViewById(R.id.imgview_view);

				convertView.setTag(listItemView); 
			} else { 
				listItemView = (ListItemView) convertView.getTag();
			}
		 
		 	String amount = lstDate.get(position).getMoney();
		 	
		 	// Since pos never changes after construction, every row takes the same branch, so a
		 	// recycled row never carries styling from another branch.
		 	if(pos==0){
		 		listItemView.title_img.setBackgroundResource(R.drawable.icon_youhuiquan_weishiyong);
		 		listItemView.view01.setBackgroundResource(R.color.bg_980065);
		 		// In this style the image takes no space.
		 		listItemView.imgview_view.setVisibility(View.GONE);
			 	// Html.fromHtml turns the font tag into colored text, so the whole amount
			 	// including the currency sign is colored.
			 	listItemView.money.setText(Html.fromHtml("<font color='#980065'>￥"+amount+"</font>"));
		 	}else if (pos==1){
		 		listItemView.money.setText("￥"+amount);
		 		listItemView.imgview_view.setBackgroundResource(R.drawable.icon_yiyong);
		 	}else{
		 		listItemView.money.setText("￥"+amount);
		 	}
		 
		 			  listItemView.description.setText("有效期至:\t"+lstDate.get(position).getEffectiveData());
		 			  
		 			  // The minimum order price is four times the voucher amount, so an amount of
		 			  // "25" gives ￥100. parseInt throws NumberFormatException for text that is
		 			  // not a plain integer, such as "25.5" or an empty string, and nothing here
		 			  // catches it.
		 			  int intamount = Integer.parseInt(amount) * 4;
		 			  
		 			  // Only the threshold figure inside the font tag is colored, and the
		 			  // surrounding sentence keeps the default text color.
		 			  listItemView.amountcontrol.setText(Html.fromHtml("订单支付价格超过 <font color='#ff6666'>￥"+intamount+"</font> 可用"));
		 			  
		 			  // A fixed label is prefixed to the source text of each voucher.
		 			  listItemView.source.setText("鲜花易"+lstDate.get(position).getSource());

	     return convertView;   
	        
	    }
	
	
	 public class ListItemView{ 
	  

		 private TextView description;
		 private TextView money;
		 private TextView source;
		 private TextView state;
		 private ImageView title_img;
		 private View view01;
		 private TextView amountcontrol;
		 private ImageView imgview_view;
	 } 
	 
	 
	 
	 
	 

}
