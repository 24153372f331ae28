/*
 * Lists the user's orders from the order list held in FlowersDataPersistence and gives each row an
 * action button. The button's label depends on the order's status fields or on the tab title
 * passed in. Binding stores the label and the row position on the button, and the click handler
 * reads both back, so the label text alone selects the action. Delete and confirm-receipt post to
 * the server and, on success, remove the order from the shared list and send message 10 to the
 * given handler. Pay and evaluate open other screens for a result with request code 100.
 */
package com.bellalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.PayimmediatelyActivity;
import com.bellalia.activity.shop.ShopEvaluateActivity;
import com.bellalia.bean.OrderlistOrderBean;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户订单列表;
 * 
 * 
 */
public class Order_Two_adapter extends BaseAdapter {

	private Context context;// 运行上下文
	private LayoutInflater listContainer;// 定义一个载入器
	/**
	 * Tab label that picks the binding mode. The exact string 全部订单 derives each row's state from
	 * its status fields. Any other value is shown as every row's title and fixes one button action
	 * for all rows.
	 */
	private String title;// 当前标题
	/**
	 * Preferences file "id", whose "id" key supplies the memberId sent with delete requests; an
	 * empty string is sent when the key is absent.
	 */
	private SharedPreferences Loginid;
	/**
	 * Gets message 10 after a delete or confirm-receipt succeeds, at which point the order has
	 * already been removed from the shared list.
	 */
	private Handler mHandler;

	public Order_Two_adapter(Context context, String title, Handler mHandler) { // 上下文参数载入器初始化
		this.context = context;
		this.title = title;
		this.mHandler = mHandler;
		listContainer = LayoutInflater.from(context);
		Loginid = context.getSharedPreferences("id", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Counts the shared order list directly, so removing an order there changes the row count
		// the next time the list queries the adapter.
		return FlowersDataPersistence.getMorder_list_two_bean().getOrder().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.order_item, parent,false);
			listItemView.totalamount = (TextView) convertView.findViewById(R.id.totalamount);
			listItemView.money = (TextView) convertView.findViewById(R.id.money);
			listItemView.orderState = (TextView)convertView.findViewById(R.id.orderState);
			listItemView.ordersn = (TextView) convertView.findViewById(R.id.ordersn);
			listItemView.title = (TextView) convertView.findViewById(R.id.title);
			listItemView.quantity = (TextView) convertView.findViewById(R.id.quantity);
			listItemView.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			listItemView.productquantity = (TextView)convertView.findViewById(R.id.productquantity);
			listItemView.img = (ImageView)convertView.findViewById(R.id.img);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.img.getLayoutParams();
		    // The side length is element 1 of getDisplayHightAndWightPx divided by 6; for 1080 the
		    // image becomes 180 by 180 pixels.
		    int imgwidth = MyApplication.getInstance().getDisplayHightAndWightPx()[1] / 6;
			params.height = imgwidth;//设置高度  
		    params.width = imgwidth;//设置宽度  
		    listItemView.img.setLayoutParams(params);
		    listItemView.description = (TextView)convertView.findViewById(R.id.description);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		OrderlistOrderBean data = FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position);
		//保留两位小数
		DecimalFormat df=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Locale.US fixes the decimal separator as a dot, so the split below always yields two
		// parts. For a total of "12.5", Money is "12.50", the first view gets "12." and the second
		// gets "50". Without the locale, a comma separator would leave sMoney with a single
		// element.
		String Money = df.format(Double.parseDouble(data.getTotalAmount()));
		String [] sMoney = Money.split("\\.");
		listItemView.totalamount.setText(sMoney[0]+".");//钱
		listItemView.money.setText(sMoney[1]);//角
		listItemView.ordersn.setText(data.getOrderSn());//订单编号
		listItemView.productquantity.setText("X"+data.getProductQuantity());//商品件数
		listItemView.quantity.setText("￥"+Money);//商品实付款
		listItemView.shop_name.setText(data.getBusName());//店铺名字
		listItemView.description.setText(data.getProductName());//商品描述
		// 复用的行可能之前被隐藏过
		listItemView.orderState.setVisibility(View.VISIBLE);
		if (this.title.equals("全部订单")) {
			// Checks run in order and the first match wins. An unpaid order that is not invalid
			// always gets the pay button, whatever its order status. Processed-and-shipped is
			// tested before plain processed, so shipped orders get confirm receipt instead of
			// remind shipment.
			if (data.getPaymentStatus().equals("unpaid") && !data.getOrderStatus().equals("invalid")) {
				listItemView.orderState.setText("立即付款");
				listItemView.title.setText("待付款");
			}else {
				if (data.getOrderStatus().equals("completed")) {
					listItemView.orderState.setText("立即评价");
					listItemView.title.setText("待评论");
				}else {
					if (data.getOrderStatus().equals("processed")&&data.getShippingStatus().equals("shipped")) {
						listItemView.title.setText("待收货");
						listItemView.orderState.setText("确认收货");
					}else {
						if (data.getOrderStatus().equals("processed")) {
							listItemView.title.setText("待发货");
							listItemView.orderState.setText("提醒发货");
						}else {
							if (data.getOrderStatus().equals("completedPing")) {
								listItemView.title.setText("已完成");
								listItemView.orderState.setText("删除订单");
							}else {
								if (data.getOrderStatus().equals("invalid")) {
									listItemView.title.setText("已取消");
									listItemView.orderState.setText("删除订单");
								}else {
									// Unprocessed orders have no action, so the button is hidden.
									// The VISIBLE call before these checks undoes this when the
									// row is reused for another order.
									if (data.getOrderStatus().equals("unprocessed")) {
										listItemView.title.setText("待接单");
										listItemView.orderState.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
		}else{
			// Outside the all-orders tab, every row carries the tab title and one fixed action;
			// any title other than the four tested falls through to delete.
			listItemView.title.setText(this.title);
			if (this.title.equals("待付款")) {
				listItemView.orderState.setText("立即付款");
			}else {
				if (this.title.equals("待发货")) {
					listItemView.orderState.setText("提醒发货");
				}else {
					if (this.title.equals("待收货")) {
						listItemView.orderState.setText("确认收货");
					}else {
						if (this.title.equals("待评价")) {
							listItemView.orderState.setText("立即评价");
						}else {
							listItemView.orderState.setText("删除订单");
						}
					}
				}
			}
		}
		
		
		
		
		
		ImageDisplay.getSingleton().ImageLoader(listItemView.img, data.getImg(),true);
		//点击TextView
		listItemView.orderState.setTag(position);
		// The listener is replaced on every bind. It reads the position from the button's tag and
		// the action from the button's text, so both must already be set for the current row.
		listItemView.orderState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This position indexes the shared order list as it stood when the row was bound;
				// every later lookup and remove in this handler uses it.
				final int position=(Integer)v.getTag();
				String orderstr = ((TextView) v).getText().toString();
				if (orderstr.equals("删除订单")) {
					//删除
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("温馨提示");
					builder.setMessage("确认移除当前订单?");
					builder.setPositiveButton("立即删除",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Prompt.Loading(context, "订单删除中...");
							AsyncHttpClient client = new AsyncHttpClient();
							RequestParams params = new RequestParams();
							client.setTimeout(10000);
							final String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!delete.action";
							// The order id is read from the shared list again at confirm time,
							// using the position stored on the button.
							params.put("orderId", FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getOrderId());
							params.put("memberId", Loginid.getString("id", ""));
							client.post(URL, params, new FlowersJsonHttpResponseHandler(context, URL){
								
								@Override
								public void onSuccess(String json) {
									
								try {
									JSONObject object = new JSONObject(json);
									// Only a status of success removes the order locally and
									// notifies the handler; any other status shows the server's
									// message. A body that fails to parse is caught and printed,
									// and the list stays unchanged.
									if (object.getString("status").equals("success")) {
										FlowersDataPersistence.getMorder_list_two_bean().getOrder().remove(position);
										mHandler.sendMessage(mHandler.obtainMessage(10));
									}else {
										MyApplication.getInstance().Toast(context, object.getString("message"));
									}
								} catch (Exception e) {
									
									e.printStackTrace();
								}
								}
								
								@Override
								public void onFailures() {
									MyApplication.getInstance().Toast(context, "请求超时，请检查当前网络状况!");
									// The timeout toast is shown first, and then the base
									// handler's own failure handling runs.
									super.onFailures();
								}
								
							});
							// The dialog closes as soon as the request is sent, without waiting
							// for the response.
							dialog.dismiss();
						}
						
					});
					builder.setNegativeButton("留下回忆",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					
					
					
					
				}else{
					if (orderstr.equals("立即评价")) {
						//立即评价
						Intent intent = new Intent(context, ShopEvaluateActivity.class);
						// Evaluate and pay both use request code 100. The context is cast to
						// Activity to start them for a result, so it must be an Activity.
						intent.putExtra("order_id",FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getOrderId());
						((Activity)context).startActivityForResult(intent, 100);
					}else {
						if (orderstr.equals("立即付款")) {
							Intent intent = new Intent(context,PayimmediatelyActivity.class);
							PayInfoBean info = new PayInfoBean();
							// Only the order id is set on the PayInfoBean passed to the payment
							// screen under the key payinfo.
							info.setOrderId(FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getOrderId());
							intent.putExtra("payinfo", info);
							((Activity)context).startActivityForResult(intent, 100);
						}else {
							if (orderstr.equals("提醒发货")) {
								//提醒
								CustomDialog.Builder builder = new CustomDialog.Builder(context);
								builder.setTitle("温馨提示");
								// The dialog text and the dial intent below both use the order's
								// getBusMobile value.
								builder.setMessage("客服热线\t"+FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getBusMobile());
								builder.setPositiveButton("立即拨打",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// ACTION_CALL places the call at once instead of opening
										// the dialer; on Android this needs the call-phone
										// permission.
										Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getBusMobile()));  
										context.startActivity(intent);
										dialog.dismiss();
									}
									
								});
								builder.setNegativeButton("稍后联系",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}else {
								//确认收货
								if (orderstr.equals("确认收货")) {
									
									CustomDialog.Builder builder = new CustomDialog.Builder(context);
									builder.setTitle("温馨提示");
									builder.setMessage("当前商品已经收到");
									builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Prompt.Loading(context, "数据请求加载中...");
											AsyncHttpClient client = new AsyncHttpClient();
											RequestParams params = new RequestParams();
											client.setTimeout(10000);
											final String URL = "https://m.flowershop.example/gqfshop/api/gqf/order!getGoodsReceipt.action";
											// This request sends the order id under the key id and
											// sends no member id, unlike the delete request.
											params.put("id", FlowersDataPersistence.getMorder_list_two_bean().getOrder().get(position).getOrderId());
											client.post(URL, params, new Filowers_false_JsonHttpResponseHandler(){

												@Override
												public void onSuccess(String json) {
													JSONObject object;
													try {
														object = new JSONObject(json);
														// On success the order is removed and message 10 is
														// sent, as with delete. Any other status is ignored
														// and no message is shown.
														if (object.getString("status").equals("success")) {
															FlowersDataPersistence.getMorder_list_two_bean().getOrder().remove(position);
															mHandler.sendMessage(mHandler.obtainMessage(10));
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												@Override
												public void onFailures() {
													// Unlike the delete handler, this failure handler
													// does not call the base onFailures.
													MyApplication.getInstance().Toast(context, "数据请求超时,请检查您的当前网络!");
												}
												
											});
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
									
								}
							}
						}
					}
				}
			}
		});
		return convertView;

	}

	/**
	 * Kept in the row's tag so that findViewById and the image resize run only when a row is first
	 * inflated.
	 */
	public class ListItemView { // 自定义控件集合
		public TextView shop_name;// 店铺名称
		public TextView totalamount;// 付款
		public TextView money;// 角
		public TextView quantity;// 实付款
		public TextView orderState;// 订单操作按钮
		public TextView description;// 描述名称
		public TextView productquantity;// 商品总量
		public ImageView img;// 描述图片
		public TextView ordersn;// 订单编号
		public TextView title;//标题
	}

}
