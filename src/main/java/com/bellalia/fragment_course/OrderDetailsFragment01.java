/*
 * Shows the log of one order as a list of two-line entries. onCreateView inflates the layout once,
 * and initView finds the list and starts loadOrderLog. That method posts the order_id argument
 * and, on success, turns each log record into text for OrderDetailsFragmentAdapter.
 */
package com.bellalia.fragment_course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.OrderDetailsFragmentAdapter;
import com.bellalia.bean.OrderLogBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.view.CustomNodeListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailsFragment01 extends Fragment{
	
	/**
	 * 
	 *订单日志 
	 */
	private CustomNodeListView listview;
	 View view;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The view is cached in a field, so the request runs only on the first call; later calls
		 // reuse the already filled list.
		 if(view==null){

			 view = inflater.inflate(R.layout.orderdetails_fragment01,container, false);
			 initView();
			 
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
		 listview=(CustomNodeListView) view.findViewById(R.id.listview);
		 loadOrderLog();
		 
	 }
	 private void loadOrderLog(){
		 Prompt.Loading(getActivity(), "订单信息日志拉取中...");
		 AsyncHttpClient client = new AsyncHttpClient();
		 client.setTimeout(10000);
		 RequestParams params = new RequestParams();
		 // Requires arguments carrying order_id, since getArguments() is called without a null
		 // check.
		 params.put("orderId", getArguments().getString("order_id"));
		 final String url = "https://m.flowers.example/gqfshop/api/businessman/order!getOrderLog.action";
		 client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(),url){
			 @Override
			public void onSuccess(String jsonData) {
				System.out.println("看看有日子不？？"+jsonData);
				ObjectMapper mapper=new ObjectMapper();
				try {
					JSONObject object=new JSONObject(jsonData);
					// With any other status nothing is shown and no message appears; parse errors
					// are only printed.
					if(object.getString("status").equals("success")){
						// getString yields the text of the data value, which is parsed again to
						// reach orderLog. Jackson then maps that text into a list of OrderLogBean.
						String orderLogJson=new JSONObject(object.getString("data")).getString("orderLog");
						ArrayList<OrderLogBean> orderLogs=mapper.readValue(orderLogJson, new TypeReference<ArrayList<OrderLogBean>>() {
						});
						List<String> list=new ArrayList<String>();
						for(int i = 0; i < orderLogs.size(); i++) {
							// Each entry is the log type, a line break and the creation date, so a
							// record of type "paid" shows as two lines with the type above the
							// date.
							String logLine = orderLogs.get(i).getOrderLogType()  + "\n" + orderLogs.get(i).getCreateDate();
							list.add(logLine);
						}
						OrderDetailsFragmentAdapter adapter=new OrderDetailsFragmentAdapter(list, getActivity());
						listview.setAdapter(adapter);
						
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
