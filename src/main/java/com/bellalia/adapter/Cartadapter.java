/*
 * Binds shopping-cart rows from a list of shopBean: image, name, price, quantity, and a checkbox
 * that marks the item for purchase. Quantity changes come from the plus and minus buttons or from
 * a dialog opened by tapping the number. Each change posts the new quantity to the cart update
 * endpoint. Only a "success" reply updates the shared cart data and the row's bean, and then an
 * internal handler sends fresh totals to the outer Handler. Checkbox clicks store the selection in
 * the static position map and in the bean, then report the all-selected flag, total price and
 * total quantity. The outer Handler receives codes 10 to 13.
 */
package com.bellalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.bean.CartListDataCartItemListBean;
import com.bellalia.bean.CartListDataCartItemListCartItem;
import com.bellalia.bean.shopBean;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车的适配器
 */
@SuppressLint("HandlerLeak")
public class Cartadapter extends BaseAdapter {
	// 填充数据list
	private List<shopBean> listitems;
	// 定义Context
	private Context context;
	//定义Handler对象
	private Handler mHandler;
	//自定义控件集合
	public class ListItemView{
		/**
		 * These views are found once when a row is inflated and are reached again through the
		 * row's tag.
		 */
		public TextView cart_money; //商品单价
		public ImageView gridview_img; // 商品小图
		public TextView cart_name; //商品名称
		public TextView cart_num; //商品数量	
		public TextView cart_reduction;//减少数量
		public TextView cart_add;//增加数量
		public CheckBox shop_check; //是否购买	
		public TextView name;
	}
	/**
	 * Holds the holder of the row bound most recently; every getView call assigns it before use,
	 * so it carries nothing from one row to the next.
	 */
	private ListItemView  listItemView;// 自定义控件集合 
	private LayoutInflater listContainer;// 使用LayoutInflater装配item
	//记录每一项CheckBox的选中状态
    private static HashMap<Integer, Boolean> isSelected;
   
	//获取(上下文 + 外部Handler对象 +本地数据list)
	@SuppressLint("UseSparseArrays") public Cartadapter(Context context,Handler mHandler, List<shopBean> listitems1) {
		this.context = context;
		listitems = listitems1;
		listContainer = LayoutInflater.from(context);
		this.mHandler = mHandler;
		// The map is static, so this constructor replaces whatever map an earlier adapter filled,
		// and the static getter and setter always act on the map of the adapter built last.
		isSelected = new HashMap<Integer, Boolean>(); 
		//获取登录用户id的存储
		Loginid = context.getSharedPreferences("id", Context.MODE_PRIVATE);
		//设置默认状态  -- 为了选择哪个购物车的商品使用
		initDate();
	}
	

    // 初始化设置所有checkBox的状态
	@SuppressLint("UseSparseArrays") private void initDate() {
		//设置默认选中状态
    	for(int i = 0; i < listitems.size(); i++) {
    		// Every position from 0 to size-1 starts unchecked, matching the bean list as it stood
    		// when the adapter was built.
    		getIsSelected().put(i, false);
    	}
	}

	 public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Swaps in a whole new map; getView and isAllSelected then read their positions from it.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		Cartadapter.isSelected = isSelected;
	}

	public int getCount() {
		return listitems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * A row is inflated and sized only when no recycled view is given, but every widget and
	 * listener is rebound on each call, because a recycled row may have shown another item.
	 */
	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.cart, null);
			//商品单价
			listItemView.cart_money = (TextView)convertView.findViewById(R.id.cart_money);
			//商品小图片
			listItemView.gridview_img = (ImageView)convertView.findViewById(R.id.img);
			LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) listItemView.gridview_img.getLayoutParams();
			WindowManager wm = ((Activity)context).getWindowManager();
			// The thumbnail is a square one fifth of the display width, so 1080 px gives 216 px
			// per side; the cast above needs the context to be an Activity.
			int size = wm.getDefaultDisplay().getWidth()/5;
			localLayoutParams.height = size;
			localLayoutParams.width = size;
			listItemView.gridview_img.setLayoutParams(localLayoutParams);
			//消费的数量的减少
			listItemView.cart_reduction = (TextView)convertView.findViewById(R.id.cart_reduction);
			//消费的数量的增加
			listItemView.cart_add = (TextView)convertView.findViewById(R.id.cart_add);
			//消费的数量
			listItemView.cart_num = (TextView)convertView.findViewById(R.id.cart_num);
			//	是否勾选购买
			listItemView.shop_check = (CheckBox)convertView.findViewById(R.id.shop_check);
			//商品名称
			listItemView.cart_name = (TextView)convertView.findViewById(R.id.cart_name);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}
		//赋值
		// 下载图片的方式
		ImageDisplay.getSingleton().ImageLoader(listItemView.gridview_img, listitems.get(position).getShopPicture(),true);
		//商品名称
		listItemView.cart_name.setText(listitems.get(position).getShopName());
		//商品单价
		listItemView.cart_money.setText(Html.fromHtml("￥<font color=red>"+listitems.get(position).getShopPrice()+"</font>"));
		 
		// The position tag lets the quantity dialog find this row's bean when its confirm button
		// is pressed.
		listItemView.cart_num.setTag(position);
		listItemView.cart_num.setText(String.valueOf(listitems.get(position).getShopNumber()));
		
		//点击商品数量弹出修改数量的对话框
		listItemView.cart_num.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//修改商品数量
				String str = ((TextView) v).getText().toString();
				// Parses the quantity shown from getShopNumber and opens the dialog with num 1 as
				// the lower bound checked on confirm.
				int count = Integer.valueOf(str);
				showDialog(count,(TextView) v,1);
			}
		});
		
		
		// 监听checkBox并根据原来的状态来设置新的状态
		listItemView.shop_check.setTag(position);
		listItemView.shop_check.setChecked(getIsSelected().get(position));
		listItemView.shop_check.setOnClickListener(new CheckBoxChangedListener());
		
		//增加商品的数量
		listItemView.cart_add.setTag(position);
		listItemView.cart_add.setOnClickListener(new View.OnClickListener() {
			//将商品数量增加网络更新
			public void onClick(View view) {
				// Takes the position from the tag, so the click follows the item the recycled view
				// currently shows.
				final int position = (Integer)view.getTag();
				// The new quantity is kept in the field shopNum, which onSuccess reads again when
				// the reply arrives.
				shopNum = listitems.get(position).getShopNumber();
				shopNum++;
				Prompt.Loading(context, "加载中...");
		   	     //创建网络框架
				 AsyncHttpClient client = new AsyncHttpClient();
				 client.setTimeout(10000);
				 RequestParams params = new RequestParams();
				 params.put("member.id", Loginid.getString("id", ""));
				 params.put("id", listitems.get(position).getShopId());
				 // The server receives the target quantity, not a step, so 3 is sent as 4.
				 params.put("quantity", shopNum);
				 //网络传送地址
				 client.post("https://m.flowershop.example/gqfshop/api/gqf/cart_item!update.action", params,new Filowers_false_JsonHttpResponseHandler() {

					 @Override
					 public void onSuccess(String jsonData) {
						 try {
							 JSONObject object = new JSONObject(jsonData);
							 // Only a success status changes local state: first the cart data
							 // entry, then the row's bean, then a totals refresh. Any other
							 // status, or a parse error, leaves the old quantity in place.
							 if(object.getString("status").equals("success")){
								 cartItem(position).setQuantity(String.valueOf(shopNum));
								 shopBean cartBean = listitems.get(position);
								 cartBean.setShopNumber(shopNum);
								 // Message 1 makes the internal handler send new totals to the
								 // outer handler; its object is never read.
								 handler.sendMessage(handler.obtainMessage(1,shopNum));
							 } 
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
					 }
					
					 @Override
					 public void onFailures() {
						 MyApplication.getInstance().Toast(context, " 数据请求超时,请检查您的当前网络!");
					 }
				 });
			}
		});
		
		listItemView.cart_reduction.setTag(position);
		listItemView.cart_reduction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//将商品数量减少网络更新
				final int position = (Integer)view.getTag();
				shopNum = listitems.get(position).getShopNumber();
				// Minus never goes below 1: at 1 it does nothing and sends no request.
				if(shopNum>1){
					shopNum--;
					Prompt.Loading(context, "加载中...");
			   	     //创建网络框架
					 AsyncHttpClient client = new AsyncHttpClient();
					 client.setTimeout(10000);
					 RequestParams params = new RequestParams();
					 params.put("member.id", Loginid.getString("id", ""));
					 params.put("id", listitems.get(position).getShopId());
					 params.put("quantity", shopNum);
					 //网络传送地址
					 client.post("https://m.flowershop.example/gqfshop/api/gqf/cart_item!update.action", params,new Filowers_false_JsonHttpResponseHandler() {

						 @Override
						 public void onSuccess(String jsonData) {
							 try {
								 JSONObject object = new JSONObject(jsonData);
								 if(object.getString("status").equals("success")){
									 cartItem(position).setQuantity(String.valueOf(shopNum));
									 shopBean cartBean = listitems.get(position);
									 cartBean.setShopNumber(shopNum);
									 handler.sendMessage(handler.obtainMessage(1,shopNum));
								 } 
							 } catch (Exception e) {
								 e.printStackTrace();
							 }
						 }
						
						 @Override
						 public void onFailures() {
							 MyApplication.getInstance().Toast(context, " 数据请求超时,请检查您的当前网络!");
						 }
					 });
				}
			}
		});
		return convertView;
	}
	
	//刷新商品数量
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		//处理UI更新
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 1){
						mHandler.sendMessage(mHandler.obtainMessage(12, getTotalPrice()));
						mHandler.sendMessage(mHandler.obtainMessage(13, getShopNumber()));
					}
				};
	};
	//CheckBox的点击监听
    private class CheckBoxChangedListener implements View.OnClickListener {
     	//CheckBox自己的点击事件
     	public void onClick(View v) {
			// This is a click listener rather than a checked-change listener, so the setChecked
			// call in getView during binding does not fire it.
			int position = (Integer)v.getTag();
			// 改变CheckBox的状态
			getIsSelected().put(position, ((CheckBox)v).isChecked());
	     	// The selection is stored both in the position map, which getView and isAllSelected
	     	// read, and in the bean, which the total methods read.
	     	shopBean cartBean = listitems.get(position);
			//修改商品是否选中
	     	cartBean.setChoosed(((CheckBox)v).isChecked());
			
			// Sends code 11 with whether every row is checked, then code 10 with the total price,
			// then code 13 with the total quantity.
			mHandler.sendMessage(mHandler.obtainMessage(11, isAllSelected()));
			mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPrice()));
			//通知价钱和数量发生改变
			mHandler.sendMessage(mHandler.obtainMessage(13, getShopNumber()));
		}
    }
    
    // 获取选中商品的总价
  	 private float getTotalPrice(){
  		 float money = 0;
  		 for(int i = 0; i < listitems.size(); i++) {
  			 shopBean cartBean = listitems.get(i);
  			 if(cartBean.isChoosed()) {
  				 money += cartBean.getShopPrice() * cartBean.getShopNumber();
  			 }
  		 }
		 // Rounds to two decimals. For example, 19.9 × 3 is about 59.699997 as a float; times 100
		 // that is about 5969.9997, which rounds to 5970 and divides back to 59.7.
		 return (Math.round(money*100))/(float)100;//四舍五入       
  	 }
  	 // 获取选中商品的总数量
  	 private float getShopNumber() {
  		 float num = 0;
  		 for(int i = 0; i < listitems.size(); i++) {
  			 shopBean cartBean = listitems.get(i);
  			 if(cartBean.isChoosed()) {
  				 // Sums quantities of checked rows only, so checked rows with 2 and 3 give 5.0.
  				 num += cartBean.getShopNumber();
  			 }
  		 }
  		 return num;
  	 }
  	 // 购物车数据中与列表第position项同一商品的条目
  	 private CartListDataCartItemListCartItem cartItem(int position) {
  		 // Searches every group of the shared cart data for an item whose product id equals this
  		 // row's shop id, and returns the first match.
  		 for (CartListDataCartItemListBean shop : FlowersDataPersistence.mcartListbean.getData().getCartItemList()) {
  			 for (CartListDataCartItemListCartItem item : shop.getCartItem()) {
  				 if (item.getProductId().equals(listitems.get(position).getShopId())) {
  					 return item;
  				 }
  			 }
  		 }
  		 // With no match this returns null. Callers call setQuantity on the result inside a try,
  		 // so the catch then skips the bean update and the totals refresh.
  		 return null;
  	 }
  	//判断是否全部选中
     private boolean isAllSelected() {
    	 // 初始化默认都是选中
    	 boolean isAllChecked = true;
    	 // Starts true and stops at the first unchecked position, so an empty list counts as all
    	 // selected.
    	 for(int i = 0; i < listitems.size(); i++) {
    		 if(!(getIsSelected().get(i))) {
    			 isAllChecked = false;
    			 break;
    		 }
    	 }
    	 return isAllChecked;
     }
     
	 //修改数量对话框使用的对象
	 private EditText editText;
	 /**
	  * Working value for the dialog's plus and minus buttons, seeded from the current quantity
	  * when the dialog opens.
	  */
	 private int number = 0;
     private int shopNum; //声明商品的数量
     /**
      * Opened in the constructor; its "id" entry, or an empty string if absent, is sent as
      * member.id in every update request.
      */
     private SharedPreferences Loginid;
     //展示修改商品的数量
     private void showDialog(final int shopNum,final TextView textNum,final int num) {
    	 number = shopNum;
    	 // 1、使用Dialog、设置style
    	 final Dialog dialog = new Dialog(context, R.style.sum_Dialog);
    	 // 2、设置布局
    	 dialog.setContentView(R.layout.shrew_exit_dialog);
    	 dialog.show();
    	 final TextView btnSub = (TextView) dialog.findViewById(R.id.numSub);
    	 final TextView btnAdd = (TextView) dialog.findViewById(R.id.numAdd);
    	 editText = (EditText) dialog.findViewById(R.id.edt);
	     // A lone "0" is replaced by "1". That fires the watcher once more with "1", where it
	     // stops.
	     editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(String.valueOf(s).equals("0")){
					editText.setText("1");
				}
			}
		});
		// Set after the watcher is attached, so the starting value also passes through it.
		editText.setText(String.valueOf(shopNum));

		btnSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus acts only on a non-empty field that is not "1", so 5 becomes 4 and 1 stays
				// 1.
				if (editText.getText().length() > 0 && !editText.getText().toString().equals("1")) {
					number = Integer.parseInt(editText.getText().toString());
					number--;
					editText.setText(String.valueOf(number));
				}
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0, so plus then shows 1.
				number = editText.getText().length() > 0 ? Integer.parseInt(editText.getText().toString()) : 0;
				number++;
				editText.setText(String.valueOf(number));
			    }
		      });
		  // 标题加粗
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextPaint paint = title.getPaint();
		paint.setFakeBoldText(true);
		  // 确定按钮
		 TextView bt_confirm = (TextView) dialog.findViewById(R.id.btn_ok);
		 bt_confirm.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
		    	 if(editText.getText().toString().length()>0){
	 				int position = ((Integer)textNum.getTag()).intValue();
	 				// With num 1, an entry below 1 only restores the quantity the dialog opened
	 				// with, locally and with no request. Any other entry is sent as the new
	 				// quantity.
	 				if(Integer.parseInt(editText.getText().toString())<num){
	 					listitems.get(position).setShopNumber(shopNum);
	 				}else{
	 					Prompt.Loading(context, "加载中...");
		 		   	     //创建网络框架
		 				 AsyncHttpClient client = new AsyncHttpClient();
		 				 client.setTimeout(10000);
		 				 RequestParams params = new RequestParams();
			 			 params.put("member.id", Loginid.getString("id", ""));
			 			 params.put("id", listitems.get(position).getShopId());
			 			 params.put("quantity", Integer.parseInt(editText.getText().toString()));
		 				 //网络传送地址
		 				 client.post("https://m.flowershop.example/gqfshop/api/gqf/cart_item!update.action", params,new Filowers_false_JsonHttpResponseHandler() {

		 					 @Override
		 					 public void onSuccess(String jsonData) {
		 						 try {
		 							 JSONObject object = new JSONObject(jsonData);
		 							 if(object.getString("status").equals("success")){
		 								 // The row is found again from the tag set in getView, and
		 								 // the entered text is parsed again for both the cart data
		 								 // and the bean.
		 								 cartItem((Integer)textNum.getTag()).setQuantity(editText.getText().toString());
		 								 shopBean cartBean = listitems.get((Integer)textNum.getTag());
		 								 cartBean.setShopNumber(Integer.parseInt(editText.getText().toString()));
		 								 handler.sendMessage(handler.obtainMessage(1,textNum));
		 							 } 
		 						 } catch (Exception e) {
		 							 e.printStackTrace();
		 						 }
		 					 }
		 					
		 					 @Override
		 					 public void onFailures() {
		 						 MyApplication.getInstance().Toast(context, " 数据请求超时,请检查您的当前网络!");
		 					 }
		 				 });
	 				}
	 			// The dialog closes as soon as the request is queued, without waiting for the
	 			// reply; an empty field leaves it open.
	 			dialog.cancel();
		    		}
		        }
		    });
	          // 显示取消按钮
	     TextView bt_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
	      bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel(); // 取消弹出框
		       }
		    });
     }
     
}
