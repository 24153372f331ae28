/*
 * Shows the signed-in member's shopping cart as a checkable list and lets them total, count and
 * delete the selected products. The member id is read from the "id" preferences; Cart_Order posts
 * it to the cart list endpoint and stores the parsed result in
 * FlowersDataPersistence.mcartListbean. getListItems then flattens the store groups into
 * ShoppingCanst.list and binds it to a Cartadapter. Selection lives both in each shopBean's
 * choosed flag and in the adapter's static position-keyed map. The adapter and the select-all box
 * report changes through the handler's codes 10–13, which repaint the total price, the item count
 * and the select-all box.
 */
package com.bellalia.fregment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.VideoListActivity;
import com.bellalia.adapter.Cartadapter;
import com.bellalia.bean.CartListBean;
import com.bellalia.bean.CartListDataCartItemListBean;
import com.bellalia.bean.CartListDataCartItemListCartItem;
import com.bellalia.bean.ShoppingCanst;
import com.bellalia.bean.shopBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FragmentPage3 extends Fragment {
	
	View view;
	private Cartadapter cartAdapter;
	private ListView cart_list;
	private Button delete;		//删除按钮
	private TextView buy;
	private CheckBox checkBox;
	private TextView popTotalPrice;
	/**
	 * Value written into every selection entry by selectedAll; message 11 sets it to the opposite
	 * of the select-all box's new state.
	 */
	private boolean flag=true;
	/**
	 * Same list object as ShoppingCanst.list, rebuilt on every successful cart load; index i here
	 * is position i in the adapter's selection map.
	 */
	private List<shopBean> listItems = null;
	/**
	 * Comma-separated product ids awaiting confirmation; set before the dialog opens and sent by
	 * its positive button.
	 */
	private String cart_id;
	private int sum;
	private float money;
	private LinearLayout cart_prompt,alignparentbottom;
	private TextView	strollaround;
	private RelativeLayout flower ,signin;
	/**
	 * Preferences holding the member id under key "id"; an empty value is treated as not logged
	 * in.
	 */
	private SharedPreferences Loginid;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
			// The view is inflated only once and kept, so switching back to this page reuses it
			// without running init again.
			if(view == null){
				view = inflater.inflate(R.layout.fragment_3, null);
				   SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());      
			      tintManager.setStatusBarTintEnabled(true);      
			      tintManager.setStatusBarTintResource(R.color.platform_bg);//通知栏所需颜色  
			      Loginid = getActivity().getSharedPreferences("id", getActivity().MODE_PRIVATE);
			      // Index 1 is used as the screen width; the title bar gets a fixed 1:8 ratio,
			      // e.g. width 1080 gives a 1080×135 bar.
			      int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
					RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,width/8);
					title.setLayoutParams(linearParams); //使设置好的布局参数应用到标题栏
					Prompt.Loading(getActivity(), "数据加载中...");
					init();
			}
		// A cached view may still be attached to the container it had before, and Android refuses
		// to add a child that already has a parent, so it is detached first.
		ViewGroup viewgroup = (ViewGroup) view.getParent();
		if (viewgroup != null) {
			viewgroup.removeView(view);
		}
	return view;
	}
	@Override
	public void onResume() {
		// Reloads the cart every time the page comes back into view, so deletions or logins made
		// elsewhere show up.
		Cart_Order();
		super.onResume();
	}
	private void init(){
		delete = (Button) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Does nothing before the first load with items, because listItems is still null
				// then.
				if (listItems != null && listItems.size()>0) {
					//得到要删除的商品
					String shopIndex = DeleteOrCheckOutShop();
					if (shopIndex.equals("") || shopIndex == null) {
						MyApplication.getInstance().Toast(getActivity(), "请先选择要删除的商品!");
					}else  {
						// Saved in a field because the dialog listener has no other way to get the
						// ids.
						cart_id = shopIndex;
						showDialogDelete(shopIndex);
					}
				}
			}
		});
	
		flower = (RelativeLayout) view.findViewById(R.id.flower);
		flower.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Request code 2 makes onActivityResult reload the cart when this activity
				// returns.
				Intent intent = new Intent(getActivity(), VideoListActivity.class);
		    startActivityForResult(intent, 2);
				

			}
		});
		signin = (RelativeLayout) view.findViewById(R.id.signin);
		signin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// The prompt label doubles as state: Cart_Order sets "立即登录" only when no member id
				// is stored, and sets "去逛逛" for an empty cart, which sends the user to another
				// page through the parent activity.
				if(strollaround.getText().equals("立即登录")){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					 startActivityForResult(intent, 2);
                
				}else{
					
					MainActivity parentActivity = (MainActivity) getActivity();
					parentActivity.pageListener();
				
				}
				
			}
		});
		cart_prompt = (LinearLayout) view.findViewById(R.id.cart_prompt);
		strollaround = (TextView) view.findViewById(R.id.strollaround);
		 alignparentbottom = (LinearLayout) view.findViewById(R.id.alignparentbottom);
		cart_list = (ListView) view.findViewById(R.id.cart_list);
		
		cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
			
			}
		});
		//总计
		buy = (TextView) view.findViewById(R.id.buy);
		buy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Only the emptiness of the selection is checked; with some items selected the
				// click has no further effect here.
				String shopIndex = selectedIndexes();
				if (shopIndex.equals("") || shopIndex == null) {
					MyApplication.getInstance().Toast(getActivity(), "请先选择要购买的商品!");
				}
			}
		});
		// Must run after all the views above are found, because Cart_Order changes their
		// visibility.
		Cart_Order();
	}
	/*
	 * 根据购物车数据生成商品列表
	 */
	private void getListItems() {
		  // Groups are walked in order and each group's items in order, the same order that
		  // cartItem uses to map a list position back to its cart item.
		  ShoppingCanst.list = new ArrayList<shopBean>();
		  for (int i = 0; i <  FlowersDataPersistence.mcartListbean.getData().getCartItemList().size(); i++) {
			 for (int j = 0; j <  FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().size(); j++) {
			   	shopBean shopList = new shopBean();
			   	shopList.setShopId( FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().get(j).getProductId());
		        // Price and quantity arrive as strings; a value that does not parse throws, and
		        // the exception is caught and printed in Cart_Order's success handler.
		        shopList.setShopPrice(Float.parseFloat(FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().get(j).getProductPrice()));
		        shopList.setShopNumber(Integer.parseInt(FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().get(j).getQuantity()));
		        shopList.setShopName(FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().get(j).getProductName());
		        shopList.setShopPicture(FlowersDataPersistence.mcartListbean.getData().getCartItemList().get(i).getCartItem().get(j).getGoodsImage());
		        shopList.setChoosed(false);
		    	ShoppingCanst.list.add(shopList);
			 }
			  }
		 // Replacing the adapter on each load also resets the select-all box, the total and the
		 // count shown below.
		 listItems = ShoppingCanst.list;
			
		// The handler is passed in so the adapter can post codes 10–13 when a row's check or
		// quantity changes.
		cartAdapter = new Cartadapter(getActivity(),handler, listItems);

		cart_list.setAdapter(cartAdapter);
		popTotalPrice = (TextView) view.findViewById(R.id.poptotalprice);
		checkBox = (CheckBox) view.findViewById(R.id.all_check);
		 checkBox.setChecked(false);
        flag = true;
        popTotalPrice.setText("￥0.00");
        buy.setText("结算[0]");
		checkBox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View cb) {
				// Updates both the adapter's map and each bean's choosed flag, because totals read
				// the flag while id collection reads the map.
				if (((CheckBox) cb).isChecked()) { // 全选
					for (int i = 0; i < listItems.size(); i++) {
						Cartadapter.getIsSelected().put(i, true);
						shopBean shopList = listItems.get(i);
						shopList.setChoosed(true);
					}
				
				}else { // 反选
					for (int i = 0; i < listItems.size(); i++) {
						Cartadapter.getIsSelected().put(i, false);
						shopBean shopList = listItems.get(i);
						shopList.setChoosed(false);
					}
					// 总计
					popTotalPrice.setText("￥0.00");
					buy.setText("结算[0]");
				}
				// Totals are recomputed from the flags and sent through the handler, so the same
				// display rules apply as for single-row changes.
				handler.sendMessage(handler.obtainMessage(10, getTotalPrice()));
				handler.sendMessage(handler.obtainMessage(13, getShopNumber()));
				cartAdapter.notifyDataSetChanged();
				
			}
			
		});
		
	}
	/**
	 * Sets every position to the current flag and redraws; used after a delete with flag briefly
	 * false to clear all checks.
	 */
	private void selectedAll(){
		for (int i = 0; i < listItems.size(); i++) {
			Cartadapter.getIsSelected().put(i, flag);
		}
		cartAdapter.notifyDataSetChanged();
	
	}
	private float getTotalPrice() {
		float totalPrice = 0;
		for (int i = 0; i < listItems.size(); i++) {
			shopBean shopList = listItems.get(i);
			if (shopList.isChoosed()) {
				totalPrice += shopList.getShopNumber() * shopList.getShopPrice();
			}
		}
		// Rounds to cents: 3 × 33.333 gives 99.999, Math.round(9999.9) is 10000, so the result is
		// 100.0.
		totalPrice = (float) (Math.round(totalPrice* 100)) / 100;
		return totalPrice;
	}
	/**
	 * Sums quantities, not rows: two selected rows with quantities 2 and 3 give 5.
	 */
	private float getShopNumber() {
		float shopNumber = 0;
		for (int i = 0; i < listItems.size(); i++) {
			shopBean shopList = listItems.get(i);
			if (shopList.isChoosed()) {
				shopNumber += shopList.getShopNumber();
			}
		}
		return shopNumber;
	}
	/**
	 * 删除商品的时候,确定哪些商品要删除,即收集选中商品的商品ID
	 * 
	 * @return
	 *           选中商品的商品ID,以","号隔开
	 */
	private String DeleteOrCheckOutShop() {
		// Reads each position's check from the adapter's map and joins the product ids, e.g.
		// "101,205"; returns "" when nothing is checked.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < listItems.size(); i++) {
			if (Cartadapter.getIsSelected().get(i)) {
				sb.append( cartItem(i).getProductId());
				sb.append(",");
			}
		}
		// Drops the trailing comma left by the loop.
		if (!sb.toString().equals("") && sb.toString() != null) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	/**
	 * Same as DeleteOrCheckOutShop but joins cart item ids; the handler uses it only to see
	 * whether anything is selected.
	 */
	private String selectedCartItemIds() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < listItems.size(); i++) {
			if (Cartadapter.getIsSelected().get(i)) {
				sb.append( cartItem(i).getCartItemId());
				sb.append(",");
			}
		}
		if (!sb.toString().equals("") && sb.toString() != null) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	/**
	 * 列表第position件商品: 各店铺的商品依次排在一起
	 */
	private CartListDataCartItemListCartItem cartItem(int position) {
		// With group sizes 2 and 3, position 3 is past the first group, becomes 1, and returns the
		// second item of the second group; past the end it returns null.
		for (CartListDataCartItemListBean group : FlowersDataPersistence.mcartListbean.getData().getCartItemList()) {
			if (position < group.getCartItem().size()) {
				return group.getCartItem().get(position);
			}
			position -= group.getCartItem().size();
		}
		return null;
	}
	/**
	 * @return
	 *           选中商品的下标,以","号隔开
	 */
	private String selectedIndexes() {
		// Joins selected positions, e.g. "0,2", for the buy button's empty check.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < listItems.size(); i++) {
			if (Cartadapter.getIsSelected().get(i)) {
				sb.append(i);
				sb.append(",");
			}
		}
		if (!sb.toString().equals("") && sb.toString() != null) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	/**
	 * 显示确定是否删除商品的对话框
	 * 
	 * @param str
	 *            以","号隔开的商品ID,用来计算删除的商品的数量
	 */
	private void showDialogDelete(String str) {
		
		// The count shown is the number of comma-separated ids, so "101,205" reads as 2 items.
		String[] delShopIndex = str.split(",");
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		//设置标题
		builder.setTitle("温馨提示");
		builder.setMessage("您确定删除这" + delShopIndex.length + "商品？");
		builder.setPositiveButton("确定", dialogButtonClickListener);
		builder.setNegativeButton("取消", dialogButtonClickListener);
		builder.create().show();
	}
	/**
	 * 对话框按钮的监听器
	 * 
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Without an active network no request is sent and only a toast is shown.
				ConnectivityManager conn = (ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
			    NetworkInfo net = conn.getActiveNetworkInfo();
			    if(net != null){
			    	 Prompt.Loading(getActivity(), "加载中...");
				 AsyncHttpClient client = new AsyncHttpClient();
				 client.setTimeout(10000);
				 RequestParams params = new RequestParams();
				 final String url =  "https://m.shop.example/gqfshop/api/gqf/cart_item!delete.action";
				 // All selected product ids go in one request as a single comma-separated string.
				 params.put("productIdStr",cart_id);
				 params.put("member.id", Loginid.getString("id", ""));
				 client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
						@Override
						public void onSuccess(String jsonData) {
						try {	
							
						JSONObject object;
						object = new JSONObject(jsonData);
						// On success the list is reloaded from the server and, until that reply
						// arrives, the chosen rows are removed locally and the totals reset.
						if(object.getString("status").equals("success")){
							Cart_Order();
							MyApplication.getInstance().Toast(getActivity(),object.getString("message"));	
							Iterator<shopBean> iterator = listItems.iterator();
			                while (iterator.hasNext()) {
			                	shopBean temp = iterator.next();
			                    if (temp.isChoosed()) {
			                    	// 从数据源移除
			                        iterator.remove();
			                        popTotalPrice.setText("￥0.00");
			                        buy.setText("结算[0]");
			                    }
			                }
			                // Clears selection for the remaining positions, then restores flag so
			                // a later select-all sets true again.
			                flag = false;
							selectedAll();
							flag = true;
						}else{
							MyApplication.getInstance().Toast(getActivity(),object.getString("message"));	
						}
						
						} catch (Exception e) {
							 e.printStackTrace();
						} 
						}
						@Override
						public void onFailures() {
							MyApplication.getInstance().Toast(getActivity(),"数据请求超时,请检查您的当前网络!");	
						}
					});
			    }else{
			    	MyApplication.getInstance().Toast(getActivity(),"网络异常,请检查您的当前网络!");	
			    }
				
				// The dialog is closed right after the request is sent, without waiting for its
				// reply.
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	
	};
	/**
	 * Codes: 10 sets the total price, 11 syncs the select-all box, 12 redraws the list then sets
	 * the price, 13 sets the item count on the buy button.
	 */
	@SuppressLint("UseValueOf")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A positive total is shown only if some cart item id is selected; otherwise the
			// display falls back to ￥0.00.
			if (msg.what == 10) {
				float totalPrice = (Float) msg.obj;
				if (totalPrice > 0) {
					String shopIndex = selectedCartItemIds();
					if (shopIndex.equals("") || shopIndex == null) {
						popTotalPrice.setText("￥0.00");
					}else if (totalPrice > 0){
						money = totalPrice;
						popTotalPrice.setText("￥"+ totalPrice+"");
					}
				}else {
					popTotalPrice.setText("￥0.00");
				}
			}else if (msg.what == 11) {//选中0 或者没选中
				// The box shows the adapter's all-selected state, and flag becomes its opposite
				// for selectedAll.
				flag = !((Boolean)msg.obj);
				checkBox.setChecked((Boolean)msg.obj);
			}else if (msg.what == 12) {
				cartAdapter.notifyDataSetChanged();
				float totalPrice = (Float) msg.obj;
				if (totalPrice > 0) {
					String shopIndex = selectedCartItemIds();
					if (shopIndex.equals("") || shopIndex == null) {
						popTotalPrice.setText("￥0.00");
					}else if (totalPrice > 0){
						 money = totalPrice;
						popTotalPrice.setText("￥"+ totalPrice+"");
					}
				}
			}else if (msg.what == 13) {
				float shopNumber = (Float) msg.obj;
				// The float count is truncated to an int, e.g. 3.0 becomes 3.
				sum = new Double(new Float(shopNumber).doubleValue()).intValue();
				if (sum > 0) {
					String shopIndex = selectedCartItemIds();
					if (shopIndex.equals("") || shopIndex == null) {
						buy.setText("结算[0]");
					}else if(shopNumber > 99){
						buy.setText("结算[99+]");
					}else {
						buy.setText("结算["+ (new Double(new Float(shopNumber).doubleValue()).intValue()) +"]");
					}
				}else {
					buy.setText("结算[0]");
				}
			}
		};
	};
	private void Cart_Order(){
		// With no stored member id no request is made; the loading prompt is closed and the login
		// prompt is shown instead.
		if(Loginid.getString("id", "").equals("")){
			Prompt.cloase();
			delete.setVisibility(View.GONE);
			cart_list.setVisibility(View.GONE);
			alignparentbottom.setVisibility(View.GONE);
			cart_prompt.setVisibility(View.VISIBLE);
			strollaround.setText("立即登录");
		}else  {

			 AsyncHttpClient client = new AsyncHttpClient();
			 client.setTimeout(10000);
			 RequestParams params = new RequestParams();
			 final String url = "https://m.shop.example/gqfshop/api/gqf/cart_item!list.action";
			 params.put("member.id", Loginid.getString("id", ""));
			 params.put("v","1.0.1");
			 System.out.println("访问链接+" + url+"?"+ params);
			 client.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
				@Override
				public void onSuccess(String jsonData) {
					System.out.println("=======>>"+ jsonData);
					ObjectMapper mapper = new ObjectMapper();
				try { 
				JSONObject object = new JSONObject(jsonData);
			
					// The "data" field is read as a string and parsed again, so it must hold a
					// JSON object with a cartItemList array.
					JSONObject cartData = new JSONObject(object.getString("data"));
					if(cartData.getJSONArray("cartItemList").length()>0){//购物车有询
						    cart_list.setVisibility(View.VISIBLE);
		            		delete.setVisibility(View.VISIBLE);
		            		alignparentbottom.setVisibility(View.VISIBLE);
		            		cart_prompt.setVisibility(View.GONE);
		            		
							// The whole reply is mapped into CartListBean and kept in a static
							// field, which getListItems and cartItem both read.
							FlowersDataPersistence.mcartListbean = mapper.readValue(jsonData, new TypeReference<CartListBean>(){});
							getListItems();
					}else{//购物车无询
						delete.setVisibility(View.GONE);
	            		cart_list.setVisibility(View.GONE);
	            		alignparentbottom.setVisibility(View.GONE);
	            		cart_prompt.setVisibility(View.VISIBLE);
	            		strollaround.setText("去逛逛");
					}
				} catch (Exception e) {
					 e.printStackTrace();
				} 
					}
				@Override
				public void onFailures() {
					MyApplication.getInstance().Toast(getActivity(),"数据请求超时,请检查您的当前网络!");	
				}
			});
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the login screen and the video list use request code 2, so returning from either
		// reloads the cart whatever the result code.
		if (requestCode == 2) {
			Cart_Order();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
		   
}
