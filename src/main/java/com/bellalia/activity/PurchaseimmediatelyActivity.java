/*
 * Drives the order-confirmation screen: it shows the items being bought, loads the default
 * receiver and a payment config, and computes the total shown from the goods price, a service fee
 * taken from the delivery-time table, a delivery fee, and a matched red packet or coupon. The
 * total is built through a chain of async callbacks, each of which rewrites the shared
 * proportion_money string. initView seeds it with money plus proportion_str, getPostage adds the
 * delivery fee, and getVouchers subtracts the discount. For cart and one-key orders,
 * First_Proportion then loads the delivery-time table, and checkData or Hour rebuild the total.
 * The radio group and the time-picker dialog change deliveryTimeByClient and deliveryTimeId and
 * rerun the same calculations. Submitting posts these fields to one of two order endpoints and, on
 * success, passes the server's order id and paid total to PayimmediatelyActivity.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.adapter.Confirmationorderadapter;
import com.bellalia.bean.AllPaymentListBean;
import com.bellalia.bean.BuyListBean;
import com.bellalia.bean.DeliveryTimeBean;
import com.bellalia.bean.DeliveryTimeDataTimeBean;
import com.bellalia.bean.Order_selectedBean;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.bean.ShoppingCanst;
import com.bellalia.cartview.PageFlowersAddressDialog;
import com.bellalia.dao.UserOperationDao;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class PurchaseimmediatelyActivity extends BaseActivity implements View.OnClickListener,
		BaseActivity.IHeadClickListener {
	private static String YOUR_URL = "https://m.flowershop.example/shop/api/ping_charge!createCharge.action";
	public static final String URL = YOUR_URL;
	/**
	 * Preference file whose "id" key supplies the member id sent with every request; an absent key
	 * sends an empty string.
	 */
	private SharedPreferences Loginid;
	private TextView name;
	private TextView displayName;
	private TextView address;
	private TextView cancel;
	private EditText message;
	private EditText blessing;
	private TextView detailed;
	private TextView commodityprice;
	private TextView preferentialamount;
	private TextView servicecharge;

	private ListView paymentConfigList;

	/**
	 * Hour, minute and second parts of the server time, filled by Calendar() only when the
	 * current-time string splits on a space into exactly two parts; otherwise it keeps its
	 * previous value.
	 */
	private String[] mTime;

	/** 是否切换时间段 */
	boolean isCancle = false;

	/** 配送至选择 */
	private RadioGroup bottomRg;

	/** 快速配送 */
	private RadioButton mRBHour;

	private TextView mTVDistributionFee;

	/** 是否支持快速配送 */
	private boolean mIsSupport;
	/** 是否选择快速配送 */
	private boolean isHour;

	/** 优惠券 */
	private TextView mTVCoupon;

	/** 红包 */
	private TextView mTVRedPackage;

	/** 指定时间配送 */
	private RadioButton mRBAppointTime;

	/**
	 * Month-and-day label of the first listed delivery date, rebuilt on every checkData call and
	 * matched against each delivery-time entry's time.
	 */
	private String time = null;
	/**
	 * Id of the delivery-time entry that priced the service fee; an empty string means httppay
	 * leaves it out of the request.
	 */
	String deliveryTimeId;

	/**
	 * Set when a picked time slot fails the lead-time check in HttpDistribution; the next click on
	 * the appoint button clears it and resets that button's label.
	 */
	private boolean isTimeOut;

	RelativeLayout page_bg;

	/**
	 * Extras must be read before initView, which branches on source and uses money, mIsSupport and
	 * mBusId. A missing or empty busId falls back to the sid string resource. The payment config
	 * and the default address are then requested alongside the price chain that initView starts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmationorder);
		MyApplication.getInstance().setRedandvouchers("0");
		Loginid = this.getSharedPreferences("id", Context.MODE_PRIVATE);
		mTVTitle.setText("确认订单");
		setHeadClickListener(this);

		Intent intent = getIntent();
		sum = intent.getStringExtra("sum");// 商品数量
		money = intent.getFloatExtra("money", -1f);// 商品价格
		orde_id = intent.getStringExtra("orde_id");
		source = intent.getStringExtra("source");
		mIsOneKey = intent.getStringExtra("isOneKey");//一键下单
		mFlowerName = intent.getStringExtra("name");//花的名字
		mIsSupport = intent.getBooleanExtra("isSupport", true);
		isHour = intent.getBooleanExtra("isHour", false);
		mBusId = intent.getStringExtra("busId");
		if(TextUtils.isEmpty(mBusId)){
			mBusId = getResources().getString(R.string.sid);
		}
		initView();
		GetAllPaymentConfigList();
		Send();
	}

	/**
	 * Fetches the delivery-time table, caches it in FlowersDataPersistence, and resets the choice
	 * to unlimited with no entry id. It runs for cart and one-key orders after the voucher reply,
	 * and from HttpDistribution when no table is cached yet. A reply whose status is not success,
	 * or that fails to parse, changes nothing.
	 */
	private void First_Proportion() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		final String URL = "https://m.flowershop.example/shop/api/mall/order!deliveryTime.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					if(object.getString("status").equals("success")){
						DeliveryTimeBean bean = mapper.readValue(jsonData, new TypeReference<DeliveryTimeBean>() {
						});
						FlowersDataPersistence.setMdeliverytimebean(bean);
						deliveryTimeId = "";
						deliveryTimeByClient = "不限";
						if (isHour) {
							// Checking the fast button fires the group listener set in initView,
							// which calls Hour(), so an isHour order is priced at the one-hour
							// rate without a separate call.
							mRBHour.setChecked(true);
						}else{
							checkData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Rebuilds the service fee and the total for the first listed delivery date by matching its
	 * label against each entry's time. A match sets the fee to money times price/100 and stops the
	 * scan. Each non-matching entry before it resets the fee to zero and writes a total without
	 * it, so an empty table changes nothing.
	 */
	private void checkData() {
		String[] Year = Calendar()[0].split("-");
		// Drops the leading zero of the month and day so the label matches the server's entries;
		// for example, month part 07 becomes 7月.
		if (Year[1].substring(0, 1).equals("0")) {
			time = Year[1].substring(1, 2) + "月";
		} else {
			time = Year[1] + "月";
		}
		if (Year[2].substring(0, 1).equals("0")) {
			time = time + Year[2].substring(1, 2) + "日";
		} else {
			time = time + Year[2] + "日";
		}
		List<DeliveryTimeDataTimeBean> fill = FlowersDataPersistence.getMdeliverytimebean().getData()
				.getDeliveryTime();
		for (int j = 0; j < fill.size(); j++) {
			if (fill.get(j).getTime().equals(time)) {
				// The price is a percentage of the goods price: money 200 and price "15" give a
				// fee of 0.15 × 200 = 30.00.
				float price_float = Float.valueOf(fill.get(j).getPrice()) / 100;
				float sourceF = money * price_float;
				proportion_str = sourceF;
				deliveryTimeId = fill.get(j).getId();
				// Worked total with a discount: money 100, fee 10.00, couponandstr "5" and
				// delivery fee "8" give 100 + 10 − 5 + 8 = 113.00. The fee is rounded to two
				// places by df before it is added.
				if (!couponandstr.equals("")) {
					// 算法:总价 = 商品总价 + 服务费 - 优惠券；
					BigDecimal b1 = new BigDecimal(money);
					BigDecimal b2 = new BigDecimal(df.format(proportion_str));
					proportion_money = df.format((b1.add(b2)).doubleValue());
					BigDecimal b11 = new BigDecimal(proportion_money);
					BigDecimal b21 = new BigDecimal(couponandstr);
					proportion_money = df.format(b11.subtract(b21).floatValue());
				} else {
					BigDecimal b1 = new BigDecimal(money);
					BigDecimal b2 = new BigDecimal(df.format(proportion_str));
					proportion_money = df.format((b1.add(b2)).doubleValue());
				}
				// The discount label falls back to 0.00 until getVouchers has stored an amount.
				preferentialamount.setText("优惠金额：-￥" + (TextUtils.isEmpty(couponandstr) ? "0.00" : couponandstr));
				servicecharge.setText("服务费用：+￥" + df.format(sourceF));
				/** 配送费 */
				proportion_money = df.format(new BigDecimal(proportion_money).add(new BigDecimal(mDistributionFee))
						.floatValue());
				cancel.setText("￥" + proportion_money);
				break;
			} else {
				proportion_str = 0;
				if (!couponandstr.equals("")) {
					BigDecimal b1 = new BigDecimal(money);
					BigDecimal b2 = new BigDecimal(couponandstr);
					proportion_money = df.format(b1.subtract(b2).floatValue());
					proportion_money = df.format(new BigDecimal(proportion_money).add(new BigDecimal(mDistributionFee))
							.floatValue());
					cancel.setText("￥" + proportion_money);
				} else {
					proportion_money = df.format(new BigDecimal(money).add(new BigDecimal(mDistributionFee))
							.floatValue());
					cancel.setText("￥" + proportion_money);
				}
				preferentialamount.setText("优惠金额：-￥" + (TextUtils.isEmpty(couponandstr) ? "0.00" : couponandstr));
				servicecharge.setText("服务费用：+￥0.00");

			}
		}
	}

	/**
	 * Prices the one-hour option from the entry whose time is "1". The fee is money times
	 * price/100, and the total is money minus any discount, plus the fee, plus the delivery fee.
	 * If no entry matches, the labels, the total and the delivery fields stay as they were.
	 */
	private void Hour() {
		for (int j = 0; j < FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().size(); j++) {
			if (FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getTime()
					.equals("1")) {
				float price_float = Float.valueOf(
						FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j).getPrice()) / 100;
				float sourceF = money * price_float;
				servicecharge.setText("服务费用：+￥" + df.format(sourceF));
				BigDecimal b1 = new BigDecimal(money);
				BigDecimal b2 = new BigDecimal(sourceF);
				if(!TextUtils.isEmpty(couponandstr)){
					b1 = b1.subtract(new BigDecimal(couponandstr));
					preferentialamount.setText("优惠金额：-￥" + couponandstr);
				}
				// The sum is left unformatted here and is rounded to two places only after the
				// delivery fee is added.
				proportion_money = (b1.add(b2)).toString();
				proportion_money = df.format(new BigDecimal(proportion_money).add(new BigDecimal(mDistributionFee))
						.floatValue());
				cancel.setText("￥" + proportion_money);
				// Records the fixed one-hour label and this entry's id, so a later submit sends
				// them unchanged.
				deliveryTimeByClient = "一小时达";
				deliveryTimeId = FlowersDataPersistence.getMdeliverytimebean().getData().getDeliveryTime().get(j)
						.getId();
				break;
			}

		}
	}

	/**
	 * Returns 30 consecutive yyyy-MM-dd dates starting from the server's current date, used as the
	 * delivery choices. Only year, month and day are set on a fresh Calendar, so the hour tested
	 * below is the device's current hour. From 20:00 on, the list starts on the next day instead.
	 */
	@SuppressLint("SimpleDateFormat")
	private String[] Calendar() {
		String[] spStr = FlowersDataPersistence.getMdeliverytimebean().getData().getCurrentTime().split(" ");
		if (spStr.length == 2) {
			mTime = spStr[1].split(":");
		}
		String[] Year = spStr[0].split("-");
		String[] months = new String[30];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(Year[0]));
		c.set(Calendar.MONTH, Integer.parseInt(Year[1]) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(Year[2]));
		for (int i = 0; i < 30; i++) {
			if (i == 0) {
				if (c.get(Calendar.HOUR_OF_DAY) >= 20) {
					c.add(Calendar.DAY_OF_MONTH, +1);
					months[i] = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getTimeInMillis()));
					// The second add moves past the date just stored, so in this branch entry 1 is
					// two days after the server date.
					c.add(Calendar.DAY_OF_MONTH, +1);
				} else {
					months[i] = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getTimeInMillis()));
					c.add(Calendar.DAY_OF_MONTH, +1);
				}
			} else {
				months[i] = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getTimeInMillis()));
				c.add(Calendar.DAY_OF_MONTH, +1);
			}
		}

		return months;
	}

	private boolean isFirstSTime;

	private void initView() {
		mRBHour = (RadioButton) findViewById(R.id.distribution_rb_fast);
		if (mIsSupport) {
			mRBHour.setVisibility(View.VISIBLE);
		} else {
			mRBHour.setVisibility(View.GONE);
		}

		mTVDistributionFee = (TextView) findViewById(R.id.confirmation_order_distribution_fee);
		mRBAppointTime = (RadioButton) findViewById(R.id.distribution_rb_appoint);

		mRBAppointTime.setOnClickListener(this);
		// mDistributionFee is still its default "0" at this point, so this shows 0.00 until
		// getPostage replaces it.
		if (!TextUtils.isEmpty(mDistributionFee)) {
			mTVDistributionFee.setText("￥" + df.format(new BigDecimal(mDistributionFee)));
		}

		mTVCoupon = (TextView) findViewById(R.id.confirmation_order_tv_coupon);
		mTVRedPackage = (TextView) findViewById(R.id.confirmation_order_tv_redPackage);
		message = (EditText) findViewById(R.id.message);
		blessing = (EditText) findViewById(R.id.blessing);
		name = (TextView) findViewById(R.id.name);
		displayName = (TextView) findViewById(R.id.displayName);
		address = (TextView) findViewById(R.id.address);
		paymentConfigList = (ListView) findViewById(R.id.paymentConfigList);

		bottomRg = (RadioGroup) findViewById(R.id.confirmation_order_rg_distribution);
		// Choosing none or fast clears isCancle and resets the appoint label. Choosing none also
		// resets the time to unlimited with no entry id before repricing. The appoint button has
		// its own click handler in onClick.
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.distribution_rb_none:
					mRBAppointTime.setText(getResources().getString(R.string.appoint_time));
					deliveryTimeByClient = "不限";
					deliveryTimeId = "";
					isCancle = false;
					checkData();
					break;
				case R.id.distribution_rb_fast:
					isCancle = false;
					mRBAppointTime.setText(getResources().getString(R.string.appoint_time));
					Hour();
					break;
				default:
					break;
				}
			}
		});

		// Replaces the shared static order list each time this screen is built, then fills it by
		// source. Sources "0" and "1" are single items sent as resource 2 and 1, with the delivery
		// time and service fee passed in the intent. Source "3" is a one-key single item and "2"
		// copies every cart line; both send resource 0 and set isFirstSTime.
		ShoppingCanst.mOrder_selectedBean = new ArrayList<Order_selectedBean>();
		Order_selectedBean moder = new Order_selectedBean();

		if (source.equals("0"))
		{
			isFirstSTime = false;
			ordersource = "2";
			deliveryTimeId = getIntent().getStringExtra("deliveryTimeId");
			deliveryTimeByClient = getIntent().getStringExtra("deliveryTimeByClient");
			proportion_str = getIntent().getFloatExtra("proportion_str", -1);
			moder.setQuantity("1");
			moder.setGoodsImage(getIntent().getStringExtra("img"));
			moder.setProductName(getIntent().getStringExtra("name"));
			moder.setMoney(money + "");
			ShoppingCanst.mOrder_selectedBean.add(moder);
			listItems = ShoppingCanst.mOrder_selectedBean;
			paymentConfigList.setAdapter(new Confirmationorderadapter(this, listItems));
		} else if (source.equals("1")) // 商品详情
		{
			isFirstSTime = false;
			ordersource = "1";
			deliveryTimeId = getIntent().getStringExtra("deliveryTimeId");
			deliveryTimeByClient = getIntent().getStringExtra("deliveryTimeByClient");
			proportion_str = getIntent().getFloatExtra("proportion_str", -1);
			moder.setQuantity("1");
			moder.setGoodsImage(FlowersDataPersistence.mproductdetailsbean.getData().getGoodsImageList()[0]);
			moder.setProductName(FlowersDataPersistence.mproductdetailsbean.getData().getName());
			moder.setMoney(FlowersDataPersistence.mproductdetailsbean.getData().getPrice());
			ShoppingCanst.mOrder_selectedBean.add(moder);
			listItems = ShoppingCanst.mOrder_selectedBean;
			paymentConfigList.setAdapter(new Confirmationorderadapter(this, listItems));
		} else if(source.equals("3")){
			isFirstSTime = true;
			ordersource = "0";
			moder.setQuantity("1");
			// Without the one-key image extra, the item carries only its quantity.
			if(!TextUtils.isEmpty(mIsOneKey)){
				moder.setGoodsImage(mIsOneKey);
				moder.setProductName(mFlowerName);
				moder.setMoney(money+"");
			}
			ShoppingCanst.mOrder_selectedBean.add(moder);
			listItems = ShoppingCanst.mOrder_selectedBean;
			paymentConfigList.setAdapter(new Confirmationorderadapter(this,listItems));
		}  else if (source.equals("2")) // 购物车
		{
			isFirstSTime = true;
			ordersource = "0";
			// The cart list arrives serialized in the intent, and every line keeps its own
			// quantity and money.
			List<BuyListBean> list = (List<BuyListBean>) getIntent().getSerializableExtra("buylistbean");
			for (int i = 0; i < list.size(); i++) {
				Order_selectedBean moderr = new Order_selectedBean();
				moderr.setGoodsImage(list.get(i).getGoodsImage());
				moderr.setQuantity(list.get(i).getQuantity());
				moderr.setProductName(list.get(i).getProductName());
				moderr.setMoney(list.get(i).getMoney());
				ShoppingCanst.mOrder_selectedBean.add(moderr);
			}
			listItems = ShoppingCanst.mOrder_selectedBean;
			paymentConfigList.setAdapter(new Confirmationorderadapter(this, listItems));
		}

		defaultaddress = (LinearLayout) findViewById(R.id.defaultaddress);
		defaultaddress.setOnClickListener(this);
		cancel = (TextView) findViewById(R.id.cancel);

		// Seed total before any network reply: money plus the passed service fee, so 100 and 0
		// give "100.00". getPostage and getVouchers then adjust this string in place.
		BigDecimal b1 = new BigDecimal(Float.valueOf(money));
		BigDecimal b2 = new BigDecimal(df.format(proportion_str));
		proportion_money = df.format((b1.add(b2)).doubleValue());

		cancel.setText("￥" + proportion_money);

		// 立刻购买
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting requires an active network and a receiver id from Send; the delivery
				// time is checked inside httppay.
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager.getActiveNetworkInfo() != null) {
					if (receiver_id == null) {
						MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, "请选择寄送地址！");
					} else {
						System.out.println("看看时间对不对？？" + deliveryTimeByClient);
						httppay();
					}
				} else {
					MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, "网络异常,请检查您的当前网络!");
				}
			}
		});
		commodityprice = (TextView) findViewById(R.id.commodityprice);
		preferentialamount = (TextView) findViewById(R.id.preferentialamount);
		servicecharge = (TextView) findViewById(R.id.servicecharge);
		commodityprice.setText("商品价格：+￥" + new DecimalFormat("##0.00").format(money));
		// Starts the chain delivery fee → vouchers → delivery-time table (the last step only for
		// sources 2 and 3); each step starts from the previous step's success callback.
		getPostage();
	}

	/** 配送至 */
	private void HttpDistribution() {
		// Without a cached delivery-time table, this click only loads the table and reprices; the
		// picker opens on a later click. With a table, the dialog offers the 30 dates from
		// Calendar() and preselects the first date with an unlimited slot.
		if (FlowersDataPersistence.getMdeliverytimebean() == null) {
			Prompt.Loading(this, "数据加载中...");
			First_Proportion();
		} else {
			PageFlowersAddressDialog mChangeAddressDialog = new PageFlowersAddressDialog(this, Calendar());
			mChangeAddressDialog.setAddress(Calendar()[0], "不限时间段");
			mChangeAddressDialog.show();
			mChangeAddressDialog.setAddresskListener(new PageFlowersAddressDialog.OnAddressCListener() {
				@Override
				public void onClick(String province, String city, String area, String cityid) {
					// The first argument is compared with the server date, and the second is split
					// on "-" and then ":" to get the slot's starting hour. The lead-time rule
					// applies only to slots picked for the server's current date.
					String[] spStr = FlowersDataPersistence.getMdeliverytimebean().getData().getCurrentTime().split(" ");
					if (!TextUtils.isEmpty(city) && spStr[0].equals(province)) {
						String[] temp = city.split("-");
						if (temp != null && temp.length > 1) {
							String[] time = temp[1].split(":");
							try {
								// 当前时间不完整时不处理所选时间
								if (mTime == null || mTime.length <= 2) {
									return;
								}
								// A slot must start at least two hours after the server time,
								// rounded up to the next hour when the minutes are non-zero, and
								// nothing is accepted once that limit passes 21. At 14:30 the
								// limit is 17, so a slot starting at 16 is rejected and one at 18
								// is kept; at 20:00 the limit is 22 and every slot for today is
								// rejected.
								int hour = Integer.parseInt(mTime[0]);
								int h = Integer.parseInt(time[0]);
								hour += 2;
								if (Integer.parseInt(mTime[1]) > 0) {
									hour++;
								}
								// A rejected slot clears deliveryTimeByClient, so httppay refuses
								// to submit until another time is picked.
								if (h < hour || hour > 21) {
									isTimeOut = true;
									deliveryTimeByClient = null;
									checkData();
									MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, "所选时间已过期");
									return;
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}

					// Any accepted pick, including non-numeric times that fall through the catch,
					// is stored as date, tab, time, and the order is then repriced.
					mRBAppointTime.setText(getResources().getString(R.string.appoint_time)+"("+province+"\t"+city+")");
					deliveryTimeByClient = province + "\t" + city;
					checkData();
				}

				@Override
				public void onCancle() {
					// Marks the dialog as dismissed, so the next appoint click keeps the
					// previously chosen time instead of resetting it.
					isCancle = true;
					checkData();
				}
			});
		}
	}

	/** 自定义对话框 */
	private void CustomDialog() {
		// Confirmation shown before leaving: the positive button finishes the activity, and the
		// negative one only closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("今天，让爱不再留遗憾");
		builder.setPositiveButton("继续遗憾", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("我再想想", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always opens the leave dialog and menu is swallowed; both return true, so the
		// system default does not run.
		if (keyCode == event.KEYCODE_BACK) {
			CustomDialog();
		} else if (keyCode == event.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}

	/**
	 * Posts the member id for the maximum discount and only prints the reply; no state changes.
	 */
	private void HttpMaxdiscount() {
		AsyncHttpClient httpclient = new AsyncHttpClient();// 获得实例对象
		httpclient.setTimeout(10000);
		RequestParams params = new RequestParams();
		String URL = "https://m.flowershop.example/shop/api/mall/order!getMaxDiscountByMemId.action";
		params.put("member_id", Loginid.getString("id", ""));
		httpclient.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					System.out.println("====>>" + jsonData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取运费
	 */
	private void getPostage() {
		// Requests the delivery fee for this business id and goods price. The fee is added to
		// whatever total is current, so it must run after the seed total in initView and before
		// getVouchers.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("busId", mBusId);
		params.put("totalMoney", money);
		final String url = "https://m.flowershop.example/shop/api/mall/busbase!getDeliveryFee.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				try {
					JSONObject ob = parserResultHead(jsonData);
					if (ob != null) {
						// If the parsed header is null or the field is missing, mDistributionFee
						// keeps its previous value ("0" at first), so the addition below leaves
						// the total unchanged.
						mDistributionFee = ob.getString("deliveryFee");
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For example, "100.00" plus fee "8" becomes "108.00".
				proportion_money = df.format(new BigDecimal(proportion_money).add(new BigDecimal(mDistributionFee)));
				mTVDistributionFee.setText("￥" + df.format(new BigDecimal(mDistributionFee)));
				cancel.setText("￥" + proportion_money);
				getVouchers();
			}
		});
	}

	/**
	 * 取对相应的红包，优惠券
	 */
	private void getVouchers() {
		// Requests the single best red packet or coupon for this member and goods price, subtracts
		// it from the current total, and remembers its id and type for submission.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("memberId", Loginid.getString("id", ""));
		params.put("totalMoney", money);
		final String RedPacketUrl = "https://m.flowershop.example/shop/api/mall/order!matchingCoupons.action";
		client.post(RedPacketUrl, params, new FlowersJsonHttpResponseHandler(this, RedPacketUrl) {
			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				try {
					JSONObject ob = parserResultHead(jsonData);
					if (ob != null) {
						mDiscountType = ob.getInt("preferentialType");
						// 0:红包   1:优惠券 
						int amount = ob.getInt("preferentialAmount");
						// Only a positive amount changes a label, reduces the total and records
						// the id; a type other than 0 or 1 still reduces the total. A total of
						// "108.00" with amount 5 gives "103.00". Afterwards couponandstr holds the
						// amount even when it is 0, so checkData and Hour subtract "0".
						if (amount > 0) {
						if(mDiscountType==0){
							mTVRedPackage.setText("已抵扣￥" + amount);
						}else if(mDiscountType==1){
							mTVCoupon.setText("已优惠￥" + amount);
						}
							// 总价 = 商品价格 + 服务费 - 抵扣金额
							proportion_money = df.format(new BigDecimal(proportion_money).subtract(new BigDecimal(
									amount)));
							cancel.setText("￥" + proportion_money);
							//保存使用的优惠券ID
							mUseVouchers = ob.getString("preferentialId");
						}
						//保存优惠券的优惠金额
						couponandstr = amount + "";
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing failed, so sources 2 and 3 always go on to load the
					// delivery-time table; checkData then rebuilds the total from money,
					// couponandstr and mDistributionFee.
					if (isFirstSTime) {
						First_Proportion();
					}
				}
			}
		});
	}

	/** 下单 */
	private void httppay() {
		// Requires a non-empty delivery time; a rejected or never-picked slot stops the order
		// here, before any loading prompt is shown.
		if(TextUtils.isEmpty(deliveryTimeByClient)){
			MyApplication.getInstance().Toast(this, "配送时间不能为空");
			return;
		}
		Prompt.Loading(this, "订单提交中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		String connectURL;
		// Cart orders send the cart item ids from the intent to the save endpoint; every other
		// source sends orde_id as the product id to the immediate-order endpoint.
		if (source.equals("2")) {
			connectURL = "https://m.flowershop.example/shop/api/mall/order!save.action";
			params.put("cartItemIdsStr", getIntent().getStringExtra("cart_id"));
		} else {
			connectURL = "https://m.flowershop.example/shop/api/mall/order!orderImmediately.action";
			params.put("productId", orde_id);
		}
		params.put("member.id", Loginid.getString("id", ""));
		params.put("receiver.id", receiver_id);
		params.put("quantity", sum);
		params.put("memberMemo", message.getText().toString());
		params.put("blessing", blessing.getText().toString());

		// Type 0 sends the id as a red packet and any other type as a voucher; mUseVouchers stays
		// unset unless getVouchers saw a positive amount.
		if (!TextUtils.isEmpty(mUseVouchers)) {
			if (mDiscountType == 0) {
				params.put("red_id", mUseVouchers);
			} else {
				params.put("voucherId", mUseVouchers);
			}
		}
		if (!deliveryTimeId.equals("")) {
			params.put("deliveryTimeId", deliveryTimeId);
		}
		// resource is the ordersource code chosen per source in initView; pay_id is the first
		// config id from GetAllPaymentConfigList.
		params.put("resource", ordersource);
		params.put("paymentConfig.id", pay_id);

		params.put("deliveryTimeByClient", deliveryTimeByClient);
		client.post(connectURL, params, new FlowersJsonHttpResponseHandler(this, connectURL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, object.getString("message"));
						// The pay screen gets the order id and paid total from the server reply;
						// the locally computed proportion_money is only displayed and is never
						// sent.
						JSONObject json = new JSONObject(object.getString("data"));
						PayInfoBean bean = new PayInfoBean();
						bean.setOrderId(json.getString("orderId"));
						bean.setTotalPrice(json.getString("total_paid_amount"));
						bean.setName(name.getText().toString());
						bean.setPhone(displayName.getText().toString());
						bean.setAddress(address.getText().toString());
						
						Intent intent = new Intent(PurchaseimmediatelyActivity.this, PayimmediatelyActivity.class);
						intent.putExtra("payinfo", bean);
						// RESULT_OK is set before finishing so the calling screen receives it.
						setResult(Activity.RESULT_OK);
						startActivity(intent);
						finish();
					} else {
						MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this,
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				setResult(Activity.RESULT_CANCELED);
				MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, "数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/**
	 * Fetches the payment configurations and keeps only the first one's id as pay_id.
	 */
	private void GetAllPaymentConfigList() {
		AsyncHttpClient httpclient = new AsyncHttpClient();// 获得实例对象
		RequestParams params = new RequestParams();
		httpclient.setTimeout(10000);
		String URL = "https://m.flowershop.example/shop/api/mall/order!getAllPaymentConfigList.action";
		httpclient.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject pay = new JSONObject(jsonData);
					// Parsing happens only when the data string is longer than ten characters;
					// otherwise pay_id stays null.
					if (pay.getString("data").length() > 10) {
						AllPaymentListBean bean = new Gson().fromJson(jsonData,
								new TypeToken<AllPaymentListBean>() {
								}.getType());

						pay_id = bean.getData().get(0).getId();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the member's default receiver and fills the name, phone and address views; receiver_id
	 * is what the submit button checks.
	 */
	private void Send() {
		RequestParams params = new RequestParams();
		params.put("memberId", Loginid.getString("id", ""));
		UserOperationDao.getDefaultAddress(this, params, new FlowersJsonHttpResponseHandler(this,
				"https://m.flowershop.example/shop/api/mall/receiver!getDefaultReceiver.action") {
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						JSONObject json = new JSONObject(object.getString("data"));
						if (json.getString("id") != null) {

							receiver_id = json.getString("id");
							name.setText(json.getString("name"));

							String phone = json.getString("phone");
							// A literal "null" string from the server is shown as blank.
							displayName.setText(TextUtils.isEmpty(phone) || phone.equals("null") ? "" : phone);

							address.setText(json.getString("displayName") + json.getString("address"));
						}

					} else {
						// A non-success reply clears the receiver, so the submit button asks for
						// an address again.
						receiver_id = null;
						name.setText("");
						displayName.setText("");
						address.setText("");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailures() {
				MyApplication.getInstance().Toast(PurchaseimmediatelyActivity.this, "数据请求超时,请检查您的当前网络!");
			}

		}, true);
	}

	/**
	 * When the address screen returns RESULT_CANCELED, the default receiver is fetched again;
	 * other results leave the shown address as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			Send();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Value sent as resource: "2" for source 0, "1" for source 1, and "0" for cart and one-key
	 * orders.
	 */
	private String ordersource = "0";
	private String pay_id;
	String deliveryTimeByClient;
	private String source;
	private String receiver_id = null;
	private String sum;
	private float money;
	private LinearLayout defaultaddress;
	private String orde_id;
	/**
	 * Discount amount as text; it stays empty until getVouchers replies, which is what checkData
	 * and the discount labels test.
	 */
	private String couponandstr = "";
	// 订单总价
	String proportion_money;
	/**
	 * Service fee as a float: passed in the intent for sources 0 and 1, otherwise recomputed by
	 * checkData or Hour.
	 */
	private float proportion_str;
	// 优惠类型，-1 表示未获取
	private int mDiscountType = -1;

	/** 配送费 */
	private String mDistributionFee = "0";

	private List<Order_selectedBean> listItems = null;
	/**
	 * Two-decimal formatter used for every displayed amount and for proportion_money itself.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	String channel;
	/** 一键下单图片 */
	private String mIsOneKey;
	/** 商品名称 */
	private String mFlowerName;
	/**
	 * Id of the applied red packet or coupon, set only when the amount is positive.
	 */
	private String mUseVouchers;

	String orderid;

	/** 机构id */
	private String mBusId;

	/**
	 * The address row opens AddressActivity with request code 0. When a click leaves the appoint
	 * button checked, the label is fixed first. After a rejected slot, only the label is reset.
	 * Otherwise, unless the dialog was just cancelled, the time is also reset to the first date
	 * with no slot limit and the entry id is cleared. The picker flow then starts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.defaultaddress:
			Intent intent = new Intent(this,AddressActivity.class);
			startActivityForResult(intent,0);
			break;
		case R.id.distribution_rb_appoint:// 指定时间配送
			if (mRBAppointTime.isChecked()) {
				if(isTimeOut){
					isTimeOut = false;
					mRBAppointTime.setText(getResources().getString(R.string.appoint_time)+"("+Calendar()[0]+"\t不限时间段"+")");
				}
				else if(!isCancle){
					deliveryTimeId = "";
					deliveryTimeByClient = Calendar()[0] + "\t不限时间段";
					mRBAppointTime.setText(getResources().getString(R.string.appoint_time)+"("+Calendar()[0]+"\t不限时间段"+")");
				}
			}else{
				// An unchecked click only clears the timeout flag before the picker flow starts.
				isTimeOut = false;
			}
			HttpDistribution();
			break;
		default:
			break;
		}

	}

	/**
	 * The header back button shows the same leave dialog as the hardware key; other header views
	 * fall through and return false.
	 */
	@Override
	public boolean headClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			CustomDialog();
			return true;

		default:
			break;
		}
		return false;
	}
}
