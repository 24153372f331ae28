/*
 * Shows one order's products, recipient, address, memo, blessing, shop and total, plus one action
 * button. Two arguments drive it: order_id selects the order for OrderDetail, and five is both the
 * button label and the value onClick switches on. OrderDetail fills the views and stores pay_id
 * and goodsId from the response. The payment and comment branches pass these on, so they depend on
 * that response having arrived. Confirming receipt posts a second request and opens the comment
 * screen when it succeeds.
 */
package com.bellalia.fragment_course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.activity.CommentActivity;
import com.bellalia.activity.PayimmediatelyActivity;
import com.bellalia.adapter.OrderDetailsadapter;
import com.bellalia.bean.OrderDetailsBean;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class OrderDetailsFragment02 extends Fragment {
	
	/**
	 * 
	 *订单详情 
	 */
	 View view;
	 private ListView listviewexpanded;
	 private String order_id,BusMobile;
	 private TextView shipname,shipaddress,createdate,memo,blessing,bus_name,button;
	 private String five;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 if(view==null){

			 view = inflater.inflate(R.layout.orderdetails_fragment02,container, false);
			 initView();
			 OrderDetail();
		 }
			 // 缓存的view需要判断是否已经被加过parent，

			 // 如果有parent需要从parent删除

			 // 要不然会发生这个view已经有parent的错误。
			 ViewGroup parent = (ViewGroup) view.getParent();
			 if (parent != null) {
			 parent.removeView(view);
			 	}

			 return view;
	}
	 
	 
	 private void initView(){
		 order_id=getArguments().getString("order_id");
		 // five must be present in the arguments, since both the click handler and OrderDetail
		 // call equals on it.
		 five=getArguments().getString("five");
		 listviewexpanded=(ListView) view.findViewById(R.id.listviewexpanded);
		 shipname=(TextView) view.findViewById(R.id.shipname);
		 shipaddress=(TextView) view.findViewById(R.id.shipaddress);
		 createdate=(TextView) view.findViewById(R.id.createdate);
		 memo=(TextView) view.findViewById(R.id.memo);
		 bus_name=(TextView) view.findViewById(R.id.bus_name);
		 button=(TextView) view.findViewById(R.id.button);
		 button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each label maps to one action; 提醒发货, or a label matching none of these, does
				// nothing.
				if(five.equals("提醒发货")){
					return;
				}else if(five.equals("删除订单")){
					MyApplication.getInstance().Toast(getActivity(), "敬请期待...");
				}else if(five.equals("立即评论")){
					Intent intent=new Intent(getActivity(),CommentActivity.class);
					intent.putExtra("order_id", order_id);
					// goodsId is null until OrderDetail has succeeded, so a tap before then sends
					// no goods id.
					intent.putExtra("goodsId", goodsId);
					startActivity(intent);
				}else if(five.equals("确认收货")){
					Prompt.Loading(getActivity(), "数据加载中...");
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					client.setTimeout(10000);
					final String URL= "https://m.flowers.example/gqfshop/api/gqf/order!getGoodsReceipt.action";
					params.put("id",order_id);
					// Only a success status opens the comment screen; any other response, or a
					// parse error, leaves the user here without a message.
					client.post(URL, params, new Filowers_false_JsonHttpResponseHandler(){
						@Override
						public void onSuccess(String jsonData) {
							try {
								JSONObject object=new JSONObject(jsonData);
								if(object.getString("status").equals("success")){
									Intent intent=new Intent(getActivity(),CommentActivity.class);
									intent.putExtra("order_id", order_id);
									intent.putExtra("goodsId", goodsId);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
								}
						}
						
						@Override
						public void onFailures() {
							MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
						}
					});
					
					
				}else if(five.equals("立即付款")){
					Intent intent=new Intent(getActivity(),PayimmediatelyActivity.class);
					// Sends pay_id, the order id returned by OrderDetail, not the order_id
					// argument.
					intent.putExtra("order_id", pay_id);
					startActivity(intent);
				}
				
			}
		});
	 }
	private String pay_id;
	private String goodsId;
	private void OrderDetail(){
		Prompt.Loading(getActivity(), "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		final String URL= "https://m.flowers.example/gqfshop/api/gqf/order!getOrderDetail.action";
		params.put("id",order_id);
		client.post(URL, params, new FlowersJsonHttpResponseHandler(getActivity(),URL){
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object=new JSONObject(jsonData);
					if(object.getString("status").equals("success")){
						// Gson maps the whole response, not only data, onto OrderDetailsBean.
						OrderDetailsBean bean=new Gson().fromJson(jsonData, new TypeToken<OrderDetailsBean>(){}.getType());
						listviewexpanded.setAdapter(new OrderDetailsadapter(getActivity(), bean.getData().getOrder().getProductList()));
						shipname.setText(bean.getData().getOrder().getShipName()+"("+bean.getData().getOrder().getMobile()+")");
						String memoorder=bean.getData().getOrder().getMemo();
						memo.setText(memoorder);
						blessing=(TextView) view.findViewById(R.id.blessing);
						blessing.setText(bean.getData().getOrder().getBlessing());
						shipaddress.setText(bean.getData().getOrder().getShipAddress());
						createdate.setText("下单时间："+bean.getData().getOrder().getCreateDate());
						// The label 全部 hides the button; any other label becomes its text.
						if(five.equals("全部")){
							button.setVisibility(View.GONE);
						}else {
							button.setText(five);
						}
						DecimalFormat format  =new DecimalFormat("#0.00");
						
						// The total is parsed as a double and shown with exactly two decimals:
						// "12.5" gives 12.50 and "3" gives 3.00. A non-numeric total throws here,
						// and since the exception is only printed, the shop name, money, pay_id,
						// goodsId and BusMobile are then left unset.
						String totalAmount =  format.format(Double.parseDouble(bean.getData().getOrder().getTotalAmount()));
						String busName = bean.getData().getOrder().getBusName();
						// A null or empty shop name shows a fixed placeholder instead.
						if(busName != null && !busName.equals("")) {
							bus_name.setText(bean.getData().getOrder().getBusName());
						} else {
							bus_name.setText("未识别店铺名");
						}
						TextView money=(TextView) view.findViewById(R.id.money);
						money.setText("￥"+totalAmount);
						pay_id=bean.getData().getOrder().getOrderId();
						// Takes the first product's id. An empty product list throws here after
						// pay_id was already assigned, so goodsId and BusMobile stay unset.
						goodsId=bean.getData().getOrder().getProductList().get(0).getId();   //商品id
						BusMobile=bean.getData().getOrder().getBusMobile();
						
						
					}else {
						MyApplication.getInstance().Toast(getActivity(), object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
			}
		});
		
	}
}
