/*
 * Lays out the points-mall grid of products, each with an image, points price, name and exchange
 * button. Pressing exchange posts the stored member id to a default-receiver endpoint. A "success"
 * status opens IntegralexchangeActivity with the product's details. Any other status shows a
 * dialog that offers to open AddressActivity.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.AddressActivity;
import com.bellalia.activity.IntegralexchangeActivity;
import com.bellalia.bean.Integralmall_DataIntegralMallBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 积分商城适配类
 */
public  class Integralmalldapter extends BaseAdapter { 
		private LayoutInflater listContainer;
		private List<Integralmall_DataIntegralMallBean> lstDate;
		private Context context;
		/**
		 * Preferences file "id", whose "id" key holds the member id sent with each exchange
		 * request.
		 */
		private SharedPreferences Loginid;
		
		public Integralmalldapter(Context mContext,List<Integralmall_DataIntegralMallBean> list) {
			context=mContext;
			lstDate = list;
			Loginid=mContext.getSharedPreferences("id",Context.MODE_PRIVATE);
			listContainer = LayoutInflater.from(mContext);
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
			ListItemView  listItemView;     
		if (convertView == null) { 
			listItemView = new ListItemView();
		convertView = listContainer.inflate(R.layout.integralmall_item, null);
		listItemView.image = (ImageView)convertView.findViewById(R.id.gridview_img);
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) listItemView.image.getLayoutParams();
		// The image is made square, with its side set to element 1 of the display size array, less
		// 30dp, halved. For example, 1080px with dp2px(30) = 90 gives (1080 - 90) / 2 = 495px.
		// This runs only when a row is first inflated, and recycled rows keep that size.
		int height=(MyApplication.getInstance().getDisplayHightAndWightPx()[1]-MyApplication.getInstance().dp2px(30))/2;
		layoutParams.height=height;
		layoutParams.width=height;
		listItemView.image.setLayoutParams(layoutParams);
		listItemView.integral=(TextView)convertView.findViewById(R.id.gridview_text);
		listItemView.description=(TextView)convertView.findViewById(R.id.description);
		listItemView.exchange_btn_item=(TextView)convertView.findViewById(R.id.exchange_btn_item);
		convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();          
		}
		// Final so the click listener below can capture it; the listener is set again on every
		// bind, so a recycled button always acts on the product now shown.
		final Integralmall_DataIntegralMallBean goods = lstDate.get(position);
		listItemView.description.setText(goods.getName());

		listItemView.integral.setText(goods.getIntegrate());
		ImageDisplay.getSingleton().ImageLoader(listItemView.image,goods.getImgpath(), false);
		//跳转兑换界面
		listItemView.exchange_btn_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading prompt opens before the request is sent.
				Prompt.Loading(context, "数据加载中...");
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				client.setTimeout(10000);
				final String URL="https://m.flowershop.example/shop/api/store/receiver!getDefaultReceiver.action";
				// An empty string is sent when no member id has been stored.
				params.put("memberId", Loginid.getString("id", ""));
				client.post(URL, params, new FlowersJsonHttpResponseHandler(context,URL) {
					@Override
					public void onSuccess(String jsonData) {
						try {
							JSONObject jsonobject=new JSONObject(jsonData);
							// A "success" status is the sign that a default receiver address
							// exists, which the exchange screen needs.
							if (jsonobject.getString("status").equals("success")) {
								//跳转兑换页面
								Intent intent=new Intent(context,IntegralexchangeActivity.class);
								intent.putExtra("imgpath", goods.getImgpath());
								intent.putExtra("name", goods.getName());
								intent.putExtra("stock", goods.getIntegrate());
								// The integral-mall id is passed under the "content" extra, and
								// the points value under "stock".
								intent.putExtra("content",goods.getIntegralMallId());
								context.startActivity(intent);
							}else {
								CustomDialog.Builder builder = new CustomDialog.Builder(context);
								builder.setTitle("温馨提示");
								builder.setMessage("您还未添加任何收货地址!");
								builder.setPositiveButton("立即添加",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												Intent intent=new Intent(context,AddressActivity.class);
												context.startActivity(intent);
												dialog.dismiss();
											}
										});
								builder.setNegativeButton("暂不添加",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						} catch (Exception e) {
							
							// A malformed response or a missing "status" key lands here and is
							// only logged, so the user sees no dialog and no new screen.
							e.printStackTrace();
						}
						
					}
					@Override
					public void onFailures() {
						// Shown when FlowersJsonHttpResponseHandler reports a failure, which
						// covers the 10-second timeout set above.
						MyApplication.getInstance().Toast(context, "数据请求超时,请检查您的当前网络!");
					}
				});
			}
		});
		return convertView;
		}   
		public class ListItemView{      //自定义控件集合  
			private ImageView image;
			private TextView integral;
			private TextView description;
			private TextView exchange_btn_item;
		} 
}
