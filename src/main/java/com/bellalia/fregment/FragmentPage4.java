/*
 * Builds the personal-centre screen and keeps it in step with the server: the user's header, a
 * five-cell order-count grid and a daily sign-in points line. onCreateView inflates the layout
 * once, and initView wires the clicks and reads the SharedPreferences that every later method
 * checks for a logged-in id. Each onResume re-fetches the profile and the order counts, and each
 * onCreateView re-checks the sign-in state. Sign-in posts to the server and then runs a scale
 * animation whose listener fades the hint and adds the bonus to the shown total. The order list is
 * shared through a static field of FlowersDataPersistence.
 */
package com.bellalia.fregment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.activity.AddressActivity;
import com.bellalia.activity.CustomerserviceActivity;
import com.bellalia.activity.EvaluationActivity;
import com.bellalia.activity.FragmentAll;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.MaintainActivity;
import com.bellalia.activity.NewsActivity;
import com.bellalia.activity.PayattentiontoActivity;
import com.bellalia.activity.RedEnvelopeActivity;
import com.bellalia.activity.RemindthehousekeeperActivity;
import com.bellalia.activity.ServiceCentreActivity;
import com.bellalia.activity.SetupActivity;
import com.bellalia.adapter.Order_grapegridAdapter;
import com.bellalia.bean.OrderStatusBean;
import com.bellalia.bean.StatusBean;
import com.bellalia.dao.UserOperationDao;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 鲜花易 个人中心
 * 
 */
public class FragmentPage4 extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and kept across onCreateView calls, so the widgets and listeners are set up
	 * only once for this fragment instance.
	 */
	View view;

	/**
	 * 用户名
	 */
	private TextView username;
	/**
	 * 活动中心请求码 / 昵称修改返回码
	 */
	private int MEMBER = 0x100;

	/**
	 * 头像
	 */
	private ImageView head;

	/**
	 * 绑定电话,评分
	 */
	private TextView score;

	/**
	 * 中心手机
	 */
	private ImageView centermobilephone;
	/**
	 * 我的订单
	 */
	private GridView order_grapegrid;

	/**
	 * 适配
	 */
	private Order_grapegridAdapter orderGridAdapter;

	/**
	 * The order here fixes three mappings: the status filled in by Order_Num, the grid position
	 * and the subscript passed on a grid click.
	 */
	private String[] ItemText = { "待付款", "待发货", "待收货", "待评价", "退款/售后" };

	/**
	 * Becomes the same list object as FlowersDataPersistence.mstatusbean in initView, so changes
	 * to either are seen through both.
	 */
	private List<StatusBean> lstImageItem = new ArrayList<StatusBean>();

	/**
	 * 订单Resume
	 */
	private int order_num = 0x100;

	/**
	 * Shows the total points, with a sign-in hint appended while today's sign-in is still open.
	 */
	private TextView dayintegral;

	/**
	 * Filled from the profile response and passed to the image loader.
	 */
	private String headPortrait = null;

	/**
	 * Points total parsed from the server; the sign-in animation adds 10 to it locally instead of
	 * fetching again.
	 */
	private int sum = 0;

	/**
	 * 当前动画
	 */
	private AlphaAnimation mShowAnimation = null;

	/**
	 * Hint view that is made visible, scaled in and then hidden after a successful sign-in.
	 */
	private TextView sign_textview;

	/**
	 * 签到状态
	 */
	private boolean isSign = false;

	/**
	 * Set in initView; the key "id" in it being non-empty is the only login test used here, so
	 * every method that reads it needs initView to have run first.
	 */
	private SharedPreferences Loginid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A fragment brought back from the back stack reuses the cached view, so layout inflation,
		// status-bar tint and listeners are not repeated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_4, container, false);
			SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black);
			initView();
		}

		// The cached view may still hang from the container of an earlier onCreateView; it has to
		// be detached or returning it would fail because a view can have only one parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		// Runs on every view creation, logged in or not; with no login the memberId sent is the
		// empty default.
		IsIntegralSign();

		return view;
	}

	@Override
	public void onResume() {

		// Runs on every resume so the header and counts follow a login, logout or order change
		// made in another activity.
		UserInfo();
		Order_Num();

		super.onResume();
	}

	/**
	 * 签到动画
	 * 
	 * @param view
	 * @param duration
	 */
	private void setShowAnimation(View view, int duration) {

		// Animation.RELATIVE_TO_SELF, 0.5f：Animation.RELATIVE_TO_SELF, 0.5f分别是缩放旋转的中心点的x ,y轴向位置的百分比， 其实就是在本身这个坐标系上的百分比位置
		ScaleAnimation animation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// The listener's onAnimationEnd does the fade-out and the +10 update, so those happen only
		// after this scale finishes.
		animation.setAnimationListener(new DeleteAnimationListener());
		// The hint has to be visible before the animation starts, or nothing would be drawn while
		// it scales.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);

	}

	private void initView() {

		// 标题栏适配
		int[] displayHightAndWightPx = MyApplication.getInstance().getDisplayHightAndWightPx();
		final RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
		// Uses the second value of the display array as the width and one eighth of it as the
		// height, so a value of 1080 gives a 1080 by 135 pixel title bar.
		title.setLayoutParams(new LinearLayout.LayoutParams(displayHightAndWightPx[1], displayHightAndWightPx[1] / 8));
		Loginid = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
		// 初始化分享
		ShareSDK.initSDK(getActivity());
		dayintegral = (TextView) view.findViewById(R.id.dayintegral);
		// 一键签到
		view.findViewById(R.id.sign).setOnClickListener(this);
		// 全部订单
		view.findViewById(R.id.order).setOnClickListener(this);
		// 我的红包
		view.findViewById(R.id.myredenvelope).setOnClickListener(this);
		// 优惠券
		view.findViewById(R.id.coupon).setOnClickListener(this);
		// 提醒管家
		view.findViewById(R.id.remindthehousekeeper).setOnClickListener(this);
		// 收货地址
		view.findViewById(R.id.shouhuodizhi).setOnClickListener(this);
		// 我的收藏
		view.findViewById(R.id.wodeshoucang).setOnClickListener(this);
		// 好友推荐
		view.findViewById(R.id.haoyoutuijian).setOnClickListener(this);
		// 帮助中心
		view.findViewById(R.id.bangzhuzhongxin).setOnClickListener(this);
		// 活动
		view.findViewById(R.id.maintain).setOnClickListener(this);

		// 我的订单
		order_grapegrid = (GridView) view.findViewById(R.id.order_grapegrid);
		// 监听从而带出GridView上每个点击项的数据
		order_grapegrid.setOnItemClickListener(new gridView_ItemClickListener());
		// 绑定数据
		for (int i = 0; i < 5; i++) {
			// Five placeholder cells make the grid show its labels before the first count response
			// arrives.
			StatusBean item = new StatusBean();
			item.setItemtext(ItemText[i]);
			// The literal text "null" is the placeholder status until Order_Num replaces it with a
			// count.
			item.setStatus("null");
			lstImageItem.add(item);
		}
		// From here on the static field and lstImageItem point at one list, which Order_Num later
		// clears and refills.
		FlowersDataPersistence.mstatusbean = lstImageItem;
		// 生成适配器的Item和动态数组对应的元素
		orderGridAdapter = new Order_grapegridAdapter(getActivity(), FlowersDataPersistence.mstatusbean);
		order_grapegrid.setAdapter(orderGridAdapter);

		// 设置
		view.findViewById(R.id.setup).setOnClickListener(this);

		// 头像
		head = (ImageView) view.findViewById(R.id.head);
		// 绑定电话,评分
		score = (TextView) view.findViewById(R.id.score);
		// 中心手机
		centermobilephone = (ImageView) view.findViewById(R.id.centermobilephone);
		// 用户名
		username = (TextView) view.findViewById(R.id.username);
		// 信息按钮
		RelativeLayout news = (RelativeLayout) view.findViewById(R.id.news);
		news.setOnClickListener(this);
		// 签到动画
		sign_textview = (TextView) view.findViewById(R.id.sign_textview);
	}

	/**
	 * 分享功能
	 */
	private void showShare() {

		// Opens the share panel with fixed title, text, image and links; only the site name comes
		// from resources.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("鲜花易,最大的鲜花交易平台");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("https://m.flowers.example/shop/down/down.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("今天想我了么,我想要鲜花！https://m.flowers.example/shop/down/down.html");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://p15.qhimg.com/t0125f331715a07df81.png");
		// url是分享的链接
		oks.setUrl("https://m.flowers.example/shop/down/down.html");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("非常不错的平台!");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("https://m.flowers.example/shop/down/down.html");

		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * 获取用户头像、昵称、评分
	 */
	private void UserInfo() {

		// With no stored id, no request is sent and the else branch shows the guest header.
		if (!Loginid.getString("id", "").equals("")) {
			// 创建AsyncHttpClient对象
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			// Ten-second timeout (1000 ms times 10); a timeout is reported through onFailures.
			asyncHttpClient.setTimeout(1000 * 10);
			RequestParams params = new RequestParams();
			final String url = "https://m.flowers.example/shop/api/member!getMemberDetail.action";
			params.put("id", Loginid.getString("id", ""));
			asyncHttpClient.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
				@Override
				public void onSuccess(String jsonData) {
					try {
						JSONObject object = new JSONObject(jsonData);
						if (object.getString("status").equals("success")) {
							JSONObject user = new JSONObject(object.getString("data"));
							username.setText(user.getString("name"));
							centermobilephone.setVisibility(View.VISIBLE);
							String phone = Loginid.getString("loginName", "");
							// Keeps the first three and the last characters from index 7 on, so an
							// 11-digit number 13812345678 shows as 138****5678; a value shorter
							// than 7 characters makes substring throw, the catch swallows it and
							// the avatar below is not loaded.
							String maskedPhone = phone.substring(0, phone.length() - phone.substring(3).length())+"****"+phone.substring(7);
							score.setText(maskedPhone);
							// The avatar is loaded only when the status is "success"; otherwise
							// the previous header stays.
							headPortrait = user.getString("headPortrait");
							ImageDisplay.getSingleton().ImageLoader(head, headPortrait, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailures() {
					MyApplication.getInstance().Toast(getActivity(), "网络异常,请检查当前网络!");
				}
			});
		} else {
			// Guest state: hides the phone icon and loads an empty avatar path so the default
			// image is shown.
			username.setText("登录/注册");
			centermobilephone.setVisibility(View.GONE);
			score.setText("欢迎来到鲜花易");
			ImageDisplay.getSingleton().ImageLoader(head, "", false);
		}

	}

	/**
	 * 获取订单数
	 */
	private void Order_Num() {

		// Not logged in means no request, and the grid keeps whatever counts it showed last.
		if (!Loginid.getString("id", "").equals("")) {
			// 创建AsyncHttpClient对象
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(1000 * 10);
			final String url = "https://m.flowers.example/shop/api/order!getCountByState.action";
			RequestParams params = new RequestParams();
			params.put("memberId", Loginid.getString("id", ""));
			asyncHttpClient.post(url, params, new FlowersJsonHttpResponseHandler(getActivity(), url) {
				@Override
				public void onSuccess(String jsonData) {
					ObjectMapper mapper = new ObjectMapper();
					try {
						JSONObject object = new JSONObject(jsonData);
						if (object.getString("status").equals("success")) {
							// The same JSON text is parsed twice: once by JSONObject to check the
							// status, then by Jackson into OrderStatusBean for the counts.
							OrderStatusBean Order = mapper.readValue(jsonData, new TypeReference<OrderStatusBean>() {
							});

							// Clears the shared list, which is also lstImageItem, so the five new
							// items below replace the old ones instead of being added after them.
							FlowersDataPersistence.mstatusbean.clear();
							StatusBean item;
							// Index i follows ItemText: unpaid, unshipped, shipped, waiting for
							// evaluation, and the last cell takes the invalid count.
							for (int i = 0; i < 5; i++) {
								item = new StatusBean();
								item.setItemtext(ItemText[i]);
								if (i == 0) {
									item.setStatus(Order.getData().getUnpaidCount());
								} else if (i == 1) {
									item.setStatus(Order.getData().getUnshippedCount());
								} else if (i == 2) {
									item.setStatus(Order.getData().getShippedCount());
								} else if (i == 3) {
									item.setStatus(Order.getData().getWaitEvaluateCount());
								} else {
									item.setStatus(Order.getData().getInvalidCount());
								}
								lstImageItem.add(item);

							}

							// The list is the one the adapter was built on in initView, so
							// invalidating the adapter redraws the grid with the new counts.
							FlowersDataPersistence.mstatusbean = lstImageItem;
							// 刷新订单数显示
							orderGridAdapter.notifyDataSetInvalidated();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * 判断是否签到
	 */
	private void IsIntegralSign() {
		RequestParams params = new RequestParams();
		params.put("memberId", Loginid.getString("id", ""));

		// The final argument true and the URL given to the handler are passed to UserOperationDao,
		// which performs the request.
		UserOperationDao.isSign(getActivity(), params, new FlowersJsonHttpResponseHandler(getActivity(), "https://m.flowers.example/shop/api/member!ismemIntegralRcdSign.action") {

			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						JSONObject json = new JSONObject(object.getString("data"));
						// totalIntegral is kept in sum so the sign-in animation can add to it
						// later; text that is not a number throws and nothing on screen changes.
						sum = Integer.parseInt(json.getString("totalIntegral"));
						// A message of "true" means today's sign-in is already done, so the hint
						// is left off and the button only shows a toast.
						if (object.getString("message").equals("true")) {
							dayintegral.setText(json.getString("totalIntegral"));
							isSign = true;
						} else {
							// For example, a total of 120 shows as 120 followed by the +10 hint
							// until the user signs in.
							dayintegral.setText(json.getString("totalIntegral") + "（签到+10花币）");
							isSign = false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(getActivity(), "数据请求超时,请检查您的当前网络!");
			}
		}, true);

	}

	/**
	 * 签到
	 */
	private void HttpSign() {

		RequestParams params = new RequestParams();
		params.put("memberId", Loginid.getString("id", ""));
		// Uses a different response handler class from the check request; a status other than
		// "success" shows the server's message as a toast.
		UserOperationDao.setSign(getActivity(), params, new Filowers_false_JsonHttpResponseHandler() {

			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// Set before the animation so a second tap during it is refused by
						// onClick.
						isSign = true;
						setShowAnimation(sign_textview, 500);
					} else {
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
		}, true);

	}

	/**
	 * Request code 2 comes from the login screen, so the header is reloaded after login.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登陆完毕
		switch (requestCode) {
		case 2:
			UserInfo();
			break;
		// 0x100 is the value of both order_num and MEMBER, so returning from the order list or
		// from the activity centre both reload the counts.
		case 0x100:
			Order_Num();
			break;
		}
		// 更改昵称
		if (resultCode == MEMBER) {
			score.setText(data.getCharSequenceExtra("nickname_str"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case below is reached through the ids registered in initView.
		switch (v.getId()) {
		// 签到
		case R.id.sign:
			// 判断是否登陆签到
			if (!Loginid.getString("id", "").equals("")) {
				// 判断是否当天签过到
				if (!isSign) {
					// Only reached with a stored id and no sign-in recorded for today.
					HttpSign();
				} else {
					MyApplication.getInstance().Toast(getActivity(), "今日已签到");
				}
			} else {
				MyApplication.getInstance().Toast(getActivity(), "今日已签到");

			}

			break;
		// 设置
		case R.id.setup:
			intent = new Intent(getActivity(), SetupActivity.class);
			startActivity(intent);
			break;
		// 活动中心
		case R.id.maintain:
			intent = new Intent(getActivity(), MaintainActivity.class);
			// Started with MEMBER as request code, so its return goes to the 0x100 case in
			// onActivityResult.
			startActivityForResult(intent, MEMBER);
			break;
		// 信息
		case R.id.news:
			intent = new Intent(getActivity(), NewsActivity.class);
			startActivity(intent);
			break;
		// 全部订单
		case R.id.order:
			// 判断是否登陆
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(getActivity(), FragmentAll.class);
				// Subscript 0 opens the order list on its all-orders tab; the grid cells use 1 to
				// 4.
				intent.putExtra("subscript", 0);
				startActivityForResult(intent, order_num);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				// Request code 2 makes onActivityResult reload the profile when the login screen
				// returns.
				startActivityForResult(intent, 2);
			}

			break;
		// 我的红包
		case R.id.myredenvelope:
			// 判断是否登陆
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(getActivity(), RedEnvelopeActivity.class);
				intent.putExtra("source", "0");
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2);
			}

			break;
		// 我的评价
		case R.id.coupon:
			// 判断是否登陆
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(getActivity(), EvaluationActivity.class);
				intent.putExtra("source", "0");
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2);
			}

			break;
		// 我的提醒
		case R.id.remindthehousekeeper:
			// 判断是否登陆
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(getActivity(), RemindthehousekeeperActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2);
			}

			break;
		// 收货地址
		case R.id.shouhuodizhi:
			// 判断是否登陆
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(getActivity(), AddressActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2);
			}

			break;
		// 我的收藏
		case R.id.wodeshoucang:
			intent = new Intent(getActivity(), PayattentiontoActivity.class);
			startActivity(intent);
			break;
		// 分享分享
		case R.id.haoyoutuijian:
			showShare();
			break;

		// 帮助中心
		case R.id.bangzhuzhongxin:
			intent = new Intent(getActivity(), ServiceCentreActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * 签到动画
	 * 
	 * @ClassName: DeleteAnimationListener
	 * 
	 */
	private class DeleteAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Fades from full to one tenth opacity over one second once the scale-in has ended.
			mShowAnimation = new AlphaAnimation(1f, 0.1f);// 参数是起始与结束的不透明度
			mShowAnimation.setDuration(1000);
			sign_textview.startAnimation(mShowAnimation);
			// The view goes GONE right after the fade starts, so the hint is hidden at the end.
			sign_textview.setVisibility(View.GONE);
			// Adds the 10-point bonus locally; with sum at 120 from IsIntegralSign, 130 is shown
			// and the hint text is dropped.
			sum = sum + 10;
			dayintegral.setText(sum + "");
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * 监听从而带出GridView上每个点击项的数据
	 * 
	 * 图标监听
	 * 
	 */
	class gridView_ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// 判断是否登陆
			if (Loginid.getString("id", "").equals("")) {
				// Not logged in: only a toast, no login screen, unlike the other protected
				// entries.
				Prompt.showToast(getActivity(), "请先登录后，查看订单", Toast.LENGTH_SHORT);
			} else {
				// Position 4 is the refund/after-sales cell, which opens customer service instead
				// of the order list.
				if (position != 4) {
					Intent intent = new Intent(getActivity(), FragmentAll.class);
					// Positions 0 to 3 map to subscripts 1 to 4, one past the grid index, because
					// 0 is the all-orders tab.
					if (position == 0) {
						intent.putExtra("subscript", 1);
					} else if (position == 1) {
						intent.putExtra("subscript", 2);
					} else if (position == 2) {
						intent.putExtra("subscript", 3);
					} else if (position == 3) {
						intent.putExtra("subscript", 4);
					}
					// Uses order_num so that returning refreshes the counts through
					// onActivityResult.
					startActivityForResult(intent, order_num);
				} else {
					startActivity(new Intent(getActivity(), CustomerserviceActivity.class));
				}
			}

		}
	}
}
