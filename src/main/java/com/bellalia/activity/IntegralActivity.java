/*
 * Shows the member's coin balance and daily check-in. On creation it reads the stored member id,
 * wires the widgets in initView, and fetches today's status in isIntegralSign. That response fills
 * sum, strintegral and boolintegral, and the check-in tap then reads them. A successful check-in
 * clears boolintegral so later taps send nothing, raises sum, and calls showPopWindows, which
 * attaches flakeView to the container, shows a full-screen popup and plays a sound. onResume and
 * onPause pass resume and pause on to flakeView.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.flake.FlakeView;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 我的花币
 */

public class IntegralActivity extends BaseActivity {
	/**
	 * Created once in onCreate and added to the container again each time the reward popup opens.
	 */
	private FlakeView flakeView;
	/**
	 * Preferences file "id", holding the member id under the key "id"; an empty id sends the
	 * check-in tap to LoginActivity instead of posting.
	 */
	private SharedPreferences Loginid;
	private TextView integral_sign, dayintegral,integraltime,integral_sum;
	private PopupWindow pop;
	private ProgressBar mprogressbar;
	/**
	 * Running total shown in integral_sum. It is seeded from totalIntegral by the status request
	 * and raised by 10 on each successful check-in, so 120 becomes 130.
	 */
	private int sum=0;
	/**
	 * Stays true until either request reports today as signed; while true a tap posts a check-in,
	 * and once false taps do nothing.
	 */
	private boolean boolintegral=true;
	/**
	 * Today's reward text taken from dayIntegral; it stays "0" until the status request succeeds,
	 * and whatever it holds is what the popup shows.
	 */
	private String strintegral="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integral);
		flakeView = new FlakeView(this);
		// Must be assigned before initView and isIntegralSign, since both read the member id from
		// it.
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		initView();
		isIntegralSign();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flakeView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flakeView.pause();
	}

	/**
	 * 定义控件,并获取控件的Id,给控件设置点击事件
	 */
	private void initView() {
		// Element 1 of the display array is used as the width, and the title bar is one eighth of
		// it tall, so 1080 px gives 135 px.
		int width = (MyApplication.getInstance().getDisplayHightAndWightPx())[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));// 设置顶部标题栏
		TextView top_text = (TextView) findViewById(R.id.top_text);// 获取标题的文本值
		top_text.setText("我的花币");// 设置值
		ImageView back = (ImageView) findViewById(R.id.back);// 设置返回箭头
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                finish();
			}
		});
		mprogressbar = (ProgressBar) findViewById(R.id.mprogressbar);
		TextView tv01=(TextView)findViewById(R.id.tv01);
		TextView tv02=(TextView)findViewById(R.id.tv02);
		tv01.setText(Html.fromHtml("1.花币主要来源于<font color='#ff6666'>每日签到、购物消费、好友邀请</font>等渠道。"));
		tv02.setText(Html.fromHtml("2.主要用于<font color='#ff6666'>花艺视频观看</font>。"));
		integral_sum=(TextView)findViewById(R.id.integral_sum);
		integraltime=(TextView)findViewById(R.id.integraltime);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so one is added; a month index of 2 is shown as 3.
		integraltime.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1).append("月")
				.append(c.get(Calendar.DATE)).append("日"));

		integral_sign = (TextView) findViewById(R.id.integral_sign);// 每日签到
		dayintegral = (TextView) findViewById(R.id.dayintegral);// 每日签到花币的数值
		integral_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getString falls back to an empty string, so an absent id counts as not signed
				// in.
				if (Loginid.getString("id","").equals("")) {
						Intent intent = new Intent(IntegralActivity.this, LoginActivity.class);
						startActivity(intent);
				}
				else{
					// Once boolintegral is false, taps are ignored silently, with no request and
					// no message.
					if(boolintegral){////如果是未签到
						Prompt.Loading(IntegralActivity.this, "数据加载中...");
						/**
						 * 准备 AsyncHttpClient;
						 */
						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(10000);
						RequestParams params = new RequestParams();
						params.put("memberId",Loginid.getString("id",""));
						String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!memIntegralRcdSign.action";
						client.post(URL, params, new Filowers_false_JsonHttpResponseHandler() {

							@Override
							public void onSuccess(String jsonData) {
								try {
									JSONObject object = new JSONObject(jsonData);
									// Three outcomes: success shows the popup and raises the
									// total, warn only marks the day as signed, and any other
									// status toasts the server message.
									if (object.getString("status").equals("success")) {
										showPopWindows(integral_sign,strintegral, false);
										integral_sign.setText(Html.fromHtml("<font color='#dcdddd'>已签到</font>"));
										boolintegral=false;
										integral_sum.setVisibility(View.VISIBLE);
										// The total is raised locally by 10 without fetching the
										// balance again.
										sum=sum+10;
										integral_sum.setText(Html.fromHtml("<h1>"+sum+"</h1>"));
									}else if(object.getString("status").equals("warn")){////如果是已签到
										boolintegral=false;
										integral_sign.setText(Html.fromHtml("<font color='#dcdddd'>已签到</font>"));
									}else {
										MyApplication.getInstance().Toast(IntegralActivity.this,object.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailures() {
								MyApplication.getInstance().Toast(IntegralActivity.this,"数据请求超时,请检查您的当前网络!");
							}
						});
					}

				}
			}
		});
		TextView integral_details = (TextView) findViewById(R.id.integral_details);
		integral_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(IntegralActivity.this, Integral_Details.class));
			}
		});
	}
    /**
     * 联网请求：获取今天是否签到,花币数量
     */
	private void isIntegralSign(){
		Prompt.Loading(this, "数据加载中...");
		/**
		 * 准备 AsyncHttpClient;
		 */
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// The request is still sent when the stored id is empty; a non-success reply then shows a
		// zero total.
		params.put("memberId",Loginid.getString("id",""));
		String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!ismemIntegralRcdSign.action";
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {

						// The data field is read as text and parsed into its own object to reach
						// dayIntegral and totalIntegral.
						JSONObject json=new JSONObject(object.getString("data"));
						strintegral=json.getString("dayIntegral");
						dayintegral.setText("+"+strintegral+"花币");///设置今天签到的花币
						mprogressbar.setVisibility(View.GONE);
						integral_sum.setVisibility(View.VISIBLE);
						// parseInt throws on a non-integer total. The catch then leaves
						// integral_sum visible but not updated, and the signed check below never
						// runs.
						sum=Integer.parseInt(json.getString("totalIntegral"));
						integral_sum.setText(Html.fromHtml("<h1>"+json.getString("totalIntegral")+"</h1>"));//获取可用花币总数
						// The signed flag arrives as the message text "true"; any other value
						// leaves boolintegral true, so the button still posts.
						if(object.getString("message").equals("true")){////如果是已签到
							boolintegral=false;
							integral_sign.setText(Html.fromHtml("<font color='#dcdddd'>已签到</font>"));
						}

					}else {
						// On a non-success status the spinner is hidden and the total shows 0,
						// while sum keeps its earlier value, which is 0 on the first load.
						mprogressbar.setVisibility(View.GONE);
						integral_sum.setVisibility(View.VISIBLE);
						integral_sum.setText(Html.fromHtml("<h1>0</h1>"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(IntegralActivity.this, "数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/**
	 * 签到后弹出动画特效
	 * @param v
	 * @param isFirst
	 * @return
	 */
	private PopupWindow showPopWindows(final View v, String amount, boolean isFirst) {
		// Fills the reward layout with amount, adds flakeView to the container, and shows the
		// layout as a full-screen popup over v. It then schedules the container's clearing and
		// plays the shake sound.
		View view = getLayoutInflater().inflate(R.layout.integral_view_login_reward, null);
		TextView tvTips = (TextView) view.findViewById(R.id.tv_tip);
		TextView money = (TextView) view.findViewById(R.id.tv_money);
		tvTips.setText("签到成功,送您" + amount + "个花币");
		money.setText(amount);

		final LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// addView throws IllegalStateException if flakeView still has a parent, so both the button
		// below and the timed thread clear the container to detach it.
		container.addView(flakeView);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		flakeView.addFlakes(32);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		view.findViewById(R.id.btn_ikow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null)
					container.removeAllViews();
				// Reads the pop field, which is assigned below before the popup is shown, so it is
				// set by the time this listener can fire.
				pop.dismiss();
			}
		});

		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.half_color));
		pop.setBackgroundDrawable(dw);
		// With a background drawable set, outside touches can dismiss the popup as well as the
		// button.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After two seconds flakeView is removed from the container on the UI thread,
					// since views must not be changed from this worker thread.
					Thread.sleep(2000);
					IntegralActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							container.removeAllViews();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		// The only caller passes false, so the timed removal always runs; with true only the
		// button would clear the container.
		if (!isFirst)
			thread.start();
		MediaPlayer player = MediaPlayer.create(IntegralActivity.this, R.raw.shake);
		player.start();
		return pop;
	}
}
