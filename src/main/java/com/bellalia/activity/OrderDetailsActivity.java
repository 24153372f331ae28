/*
 * Shows an order in two switchable fragment tabs, with two action buttons whose labels and
 * behaviour depend on the "five" state string from the intent. onCreate reads the id, five,
 * busmobile and shop_id extras before initView, which wires the tab buttons, shows the first
 * fragment by default and labels textview01 and textview02. onClick dispatches on the button and
 * on five: cancel, pay, confirm receipt, review, refund, buy again or call the service line. A
 * successful cancel, a confirmed receipt or a RESULT_OK from the payment screen (request 200) sets
 * RESULT_OK for the caller and finishes.
 */
package com.bellalia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.shop.ShopEvaluateActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.dao.OrderOperationDao;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.fragment_course.OrderDetailsFragment01;
import com.bellalia.fragment_course.OrderDetailsFragment02;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为订单详情
 *
 */
public class OrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Both fragments are created on first use and reused on later tab switches, keeping their
	 * arguments.
	 */
	private OrderDetailsFragment01 mOrderDetailsFragment01;
	private OrderDetailsFragment02 mOrderDetailsFragment02;
	/**
	 * Indicator views under the two tab buttons; swtichBackgroundForButton shows exactly one of
	 * them.
	 */
	private View month_calendar_tv,week_calendar_tv;
	private TextView monthCalendarView;
	private TextView weekCalendarView;
	private TextView textview01;
	private TextView textview02;
	private String order_id;
	/**
	 * Order state label from the intent; every label and action choice below compares against it,
	 * so it must be present.
	 */
	private String five;
	/**
	 * Service phone number shown in the reminder dialog and dialled from it.
	 */
	private String busmobile;
	/**
	 * Sent on to the shop screen under the "user_id" key.
	 */
	private String mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		mTVTitle.setText("订单详情");
		order_id = getIntent().getStringExtra("id");
		five = getIntent().getStringExtra("five");
		busmobile=getIntent().getStringExtra("busmobile");
		mShopId = getIntent().getStringExtra("shop_id");
		initView();
	}

	@Override
	protected String setTakingData() {
		return "订单详情";
	}

	private void initView() {
		month_calendar_tv = findViewById(R.id.month_calendar_tv);
		week_calendar_tv = findViewById(R.id.week_calendar_tv);
		
		monthCalendarView = (TextView) findViewById(R.id.month_calendar_button);
		monthCalendarView.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				// Passing false gives the month button the bg_980065 colour and shows
				// week_calendar_tv.
				swtichBackgroundForButton(false);
				if (null == mOrderDetailsFragment01) {
					mOrderDetailsFragment01 = new OrderDetailsFragment01();
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order_id);
					mOrderDetailsFragment01.setArguments(bundle);
				}
				fragmentManager = getSupportFragmentManager();
				// replace swaps out whichever fragment currently fills fragement_main.
				fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mOrderDetailsFragment01);
				fragmentTransaction.commit();
			}
		});
		
		weekCalendarView = (TextView) findViewById(R.id.week_calendar_button);
		weekCalendarView.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				swtichBackgroundForButton(true);
				if (null == mOrderDetailsFragment02) {
					mOrderDetailsFragment02 = new OrderDetailsFragment02();
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order_id);
					// Only the second fragment also receives the state label.
					bundle.putString("five", five);
					mOrderDetailsFragment02.setArguments(bundle);
				}
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mOrderDetailsFragment02);
				fragmentTransaction.commit();
			}
		});
		
		
		// Opens on the first fragment by default, without changing the tab colours.
		if (null == mOrderDetailsFragment01) {
			mOrderDetailsFragment01 = new OrderDetailsFragment01();
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order_id);
			mOrderDetailsFragment01.setArguments(bundle);
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mOrderDetailsFragment01);
		fragmentTransaction.commit();

		textview01 = (TextView)findViewById(R.id.textview01);
		textview02 = (TextView)findViewById(R.id.textview02);

		// Maps the state to button labels. States not listed here keep the layout's default text;
		// 立即评论 and 已完成 relabel only textview02.
		if(five.equals("立即付款")){
			textview01.setText("取消订单");
			textview02.setText("立即支付");
		}else if(five.equals("确认收货")){
			textview01.setText("催       单");
			textview02.setText("确认收货");
		}else if(five.equals("立即评论")){
			textview02.setText("立即评价");
		}else if(five.equals("删除订单")){
			textview01.setText("删除订单");
			textview02.setText("再次购买");
		}else if(five.equals("提醒发货")){
			// In this state only textview02 remains, as a reminder button.
			textview01.setVisibility(View.GONE);
			textview02.setText("催       单");
		}else if(five.equals("已完成")){
			textview02.setText("再次购买");
		}else if(five.equals("待接单")){
			textview02.setText("催       单");
		}

		textview01.setOnClickListener(this);
		textview02.setOnClickListener(this);

	}



	/**
	 * Offers the busmobile number. ACTION_CALL places the call directly instead of opening the
	 * dialler, which needs the CALL_PHONE permission.
	 */
	private void Reminder(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("客服热线\t"+busmobile);

		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//调用系统方法拨打电话
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + busmobile));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("稍后联系",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * true colours the week button bg_980065 and shows month_calendar_tv; false does the reverse.
	 */
	private void swtichBackgroundForButton(boolean isMonth) {
		if (isMonth) {
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			month_calendar_tv.setVisibility(View.VISIBLE);
			week_calendar_tv.setVisibility(View.GONE);
		} else {
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			month_calendar_tv.setVisibility(View.GONE);
			week_calendar_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts the order id to cancel the order. The tapped view stays unclickable until either
	 * callback runs, so repeat taps cannot send a second request meanwhile. On status "success"
	 * the activity reports RESULT_OK and finishes; otherwise it shows the server's message.
	 */
	private void closeOrder(final View view) {
		RequestParams params = new RequestParams();
		params.put("id", order_id);
		OrderOperationDao.setCloseOrder(this, params, new FlowersJsonHttpResponseHandler(this,
				"https://m.shop.example/gqfshop/api/gqf/order!invalid.action") {

			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				view.setClickable(true);
				try {
					JSONObject ob = new JSONObject(jsonData);
					// A body without a status key throws JSONException, which is only printed.
					if (null != ob && "success".equals(ob.getString("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						MyApplication.getInstance().Toast(OrderDetailsActivity.this, ob.getString("message"));
					}
				} catch(NullPointerException e){
		            e.printStackTrace();
		        } catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Re-enabling here lets the user retry after a failed request.
				view.setClickable(true);
			}
		});
		view.setClickable(false);
	}

	/**
	 * Asks for confirmation first; only the positive button calls closeOrder, passing textview01
	 * so that button is the one blocked.
	 */
	private void closeHint() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("是否要取消该订单");
		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						closeOrder(textview01);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
		
	}
	
	/**
	 * Re-enables textview02, which was disabled before the payment screen opened. Code 200 matches
	 * that launch, and a RESULT_OK from it is passed on to this activity's caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		textview02.setClickable(true);
		if (requestCode == 200 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview01:
				// For 待接单, 已完成 and 立即评论 the left button opens the refund screen with the order id;
				// any state without a branch only shows a toast.
				if(five.equals("待接单")||five.equals("已完成")||five.equals("立即评论")) {
					Intent intent = new Intent(this, OrderRefundActivity.class);
					intent.putExtra("order_id", order_id);
					startActivity(intent);

				}else if(five.equals("确认收货")) {
					Reminder();
				}else if("立即付款".equals(five)){
					closeHint();
				}else{
					MyApplication.getInstance().Toast(this, "遇上你是我的缘，不在是等待");
				}
				break;
			case R.id.textview02:
				// The right button sends a reminder, opens the review screen, buys again at the
				// shop, confirms receipt or pays, depending on the state.
				if (five.equals("提醒发货")||five.equals("待接单")) {
					Reminder();
				}else if(five.equals("立即评论")){
					Intent intent=new Intent(this,ShopEvaluateActivity.class);
					intent.putExtra("order_id",order_id);
					startActivity(intent);
				}else if (five.equals("已完成")||"删除订单".equals(five)) {
					Intent intent=new Intent(this,ShopHourGoodsActivity.class).putExtra("user_id", mShopId);
					startActivity(intent);
				}else if(five.equals("确认收货")){
					// Asks with an empty title before confirming receipt; the request is sent only
					// from the positive button.
					createBuilder("", "该订单商品已经收到").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							RequestParams params = new RequestParams();
							params.put("id", order_id);
							OrderOperationDao.setConfirmGoods(OrderDetailsActivity.this, params, new FlowersJsonHttpResponseHandler(OrderDetailsActivity.this,
									"https://m.shop.example/gqfshop/api/gqf/order!getGoodsReceipt.action") {
								@Override
								public void onSuccess(String jsonData) {
									super.onSuccess(jsonData);
									try {
										// jsonData是响应体(body)的内容
										if (null != parserResultHead(jsonData)) {
											setResult(RESULT_OK);
											finish();
										}
									} catch(NullPointerException e){
							            e.printStackTrace();
							        } catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}).create().show();
				}else if("立即付款".equals(five)){
					// Stays unclickable until onActivityResult runs, so the payment screen cannot
					// be opened twice.
					v.setClickable(false);
					Intent intent = new Intent(this, PayimmediatelyActivity.class);
					PayInfoBean bean = new PayInfoBean();
					bean.setOrderId(order_id);
					intent.putExtra("payinfo", bean);
					// 200 is the request code that onActivityResult checks.
					startActivityForResult(intent, 200);
				}else{
					MyApplication.getInstance().Toast(this, "遇上你是我的缘，不在是等待");
				}
				break;

			default:
				break;
		}
	}

}
