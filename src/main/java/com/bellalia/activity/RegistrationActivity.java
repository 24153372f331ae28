/*
 * Drives phone-number sign-up. One button asks the server to text a verification code to the
 * entered number. Another button checks the form and posts the registration. A successful
 * registration chains straight into a login request with the same number and password. The number
 * and password are kept in fields so that Login() can reuse them after the asynchronous register
 * call returns. A successful login stores the member id and login name in the "id" preferences,
 * closes LoginActivity through its static instance and this screen, and returns result code 2.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

	private EditText registration_mon;
	private EditText registration_pwd;
	private EditText registration_verification_code;
	private EditText recommendatorymobile;
	/**
	 * Set only by the register button's click and read later by Login(); the code button reads the
	 * number into its own local variable, so a code request alone never changes this field.
	 */
	private String number_string;
	private String sign_in_pwd_string;
	private Button registercode;
	/**
	 * Preferences file "id", opened in onCreate; Login() writes "id" and "loginName" here, and
	 * SecurityActivity reads "loginName" back from the same file.
	 */
	private SharedPreferences Loginid;
	private SharedPreferences.Editor mloginid;
	// 验证码倒计时
	private CountDownTimer timer = new CountDownTimer(61 * 1000, 1000) {
		@Override
		public void onTick(long l) {
			// The timer runs 61 s with 1 s ticks; l / 1000 truncates, so 60999 ms shows
			// "60(s)重新获取" and 45000 ms shows 45, and the button stays disabled until onFinish
			// re-enables it.
			registercode.setText(l / 1000 + "(s)重新获取");
			registercode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			registercode.setText("获取验证码");
			registercode.setEnabled(true);
		}
	};

	ImageView checkbox_;
	private boolean checkbox_boolean = true;

	/** 是否展示密码 */
	private boolean show_password_bool = true;
	/**
	 * Eye icon that toggles registration_pwd between hidden and visible; show_password_bool is
	 * true while the text is hidden.
	 */
	private ImageView show_password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		// Opened before any click can reach Login(), which writes through Loginid.
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		// The value at index 1 is taken as the screen width; the header becomes a full-width strip
		// one-eighth as tall, e.g. 1080 px wide gives a 135 px header.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("注册");
		// 头部右侧
		TextView rght_view = (TextView) findViewById(R.id.rght_view);
		rght_view.setVisibility(View.VISIBLE);
		rght_view.setText(R.string.login);
		Resources res = getResources();
		rght_view.setTextColor(res.getColor(R.color.black));
		int end_start = res
				.getDimensionPixelOffset(R.dimen.indicator_right_padding);
		int end_top_bottom = res.getDimensionPixelOffset(R.dimen.margin_3);
		rght_view.setPadding(end_start, end_top_bottom, end_start,
				end_top_bottom);
		rght_view
				.setBackgroundResource(R.drawable.white_round_gray_border_background);
		// The right header text is handled by this activity's onClick, which returns to
		// LoginActivity.
		rght_view.setOnClickListener(this);

		registration_mon = (EditText) findViewById(R.id.registration_mon);
		registration_pwd = (EditText) findViewById(R.id.registration_pwd);
		registration_verification_code = (EditText) findViewById(R.id.registration_verification_code);
		recommendatorymobile = (EditText) findViewById(R.id.recommendatorymobile);
		registercode = (Button) findViewById(R.id.registercode);
		registercode
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String number_string = registration_mon.getText()
								.toString();
						// An empty number stops here with a toast, before any network check or
						// timer start.
						if (number_string.equals("") || number_string == null) {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this, "手机号码不能为空!");
							return;
						}
						// 检测当前网络状态
						ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager
								.getActiveNetworkInfo();
						// A null active network means no connection, so no request is sent and
						// only the network error toast is shown.
						if (networkInfo != null) {
							Prompt.Loading(RegistrationActivity.this, "获取中...");
							// The countdown starts as the request goes out, so the button is
							// locked for the full 61 s whatever the server answers.
							timer.start();
							AsyncHttpClient client = new AsyncHttpClient();
							// Requests give up after 10 s; failures reported to onFailures show
							// the timeout toast.
							client.setTimeout(1000 * 10);
							RequestParams params = new RequestParams();
							params.put("mobile", number_string);
							client.post(
									"https://m.flowers.example/shop/api/send_sms!getVerificationCode.action",
									params,
									new Filowers_false_JsonHttpResponseHandler() {
										// 错误的抽象处理
										public void onFailures() {
											MyApplication
													.getInstance()
													.Toast(RegistrationActivity.this,
															"数据请求超时,请检查您的当前网络!");
										}

										// The response body is not inspected here.
										public void onSuccess(String jsonData) {
										}
									});
						} else {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this,
									"网络异常,请检查您的当前网络!");
						}
					}
				});

		// 注册按钮
		Button registration_button = (Button) findViewById(R.id.registration_button);
		registration_button
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						number_string = registration_mon.getText().toString();
						sign_in_pwd_string = registration_pwd.getText()
								.toString();
						String registration_verification_code_string = registration_verification_code
								.getText().toString();
						// Checks run in order: number, code, password, length. Only the first
						// failing check is toasted, e.g. all fields filled with a 5-character
						// password reaches the length message.
						if (number_string.equals("")
								|| number_string == null) {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this, "手机号码不能为空！");
						} else if (registration_verification_code_string
								.equals("")
								|| registration_verification_code_string == null) {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this, "验证码不能为空！");
						} else if (sign_in_pwd_string.equals("")
								|| sign_in_pwd_string == null) {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this, "密码不能为空！");
						} else if (sign_in_pwd_string.length() < 6) {
							MyApplication.getInstance().Toast(
									RegistrationActivity.this, "密码不能小于6位！");
						} else {

							ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							NetworkInfo networkInfo = manager
									.getActiveNetworkInfo();
							if (networkInfo != null) {
								Prompt.Loading(RegistrationActivity.this,
										"注册中...");
								AsyncHttpClient client = new AsyncHttpClient();
								client.setTimeout(1000 * 10);
								RequestParams params = new RequestParams();
								// Registration sends the number as member.mobile, while Login()
								// later sends it as member.username; "w" is always "2", and the
								// referrer number may be empty.
								params.put("member.mobile", number_string);
								params.put("password", sign_in_pwd_string);
								params.put("code",
										registration_verification_code_string);
								params.put("w", "2");
								params.put("recommendatory",
										recommendatorymobile.getText()
												.toString());
								client.post(
										"https://m.flowers.example/shop/api/store/member!register.action",
										params,
										new Filowers_false_JsonHttpResponseHandler() {
											// 错误的抽象处理
											public void onFailures() {
												MyApplication
														.getInstance()
														.Toast(RegistrationActivity.this,
																"数据请求超时,请检查您的当前网络!");
											}

											public void onSuccess(
													String jsonData) {
												try {
													JSONObject object = new JSONObject(
															jsonData);
													String status = object
															.getString("status");
													// Only status "success" goes on to Login(); any
													// other status toasts the server's "message". A
													// missing key or bad JSON lands in the catch, which
													// only prints the trace.
													if (status
															.equals("success")) {
														Login();
													} else {
														MyApplication
																.getInstance()
																.Toast(RegistrationActivity.this,
																		object.getString("message"));
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							} else {
								MyApplication.getInstance().Toast(
										RegistrationActivity.this, "网络异常,请检查您的当前网络!");
							}
						}
					}
				});

		// 返回按钮
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		show_password = (ImageView) findViewById(R.id.show_password);
		show_password
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// Each tap flips show_password_bool and swaps the input type between a
						// visible variation and a masked text password.
						if (show_password_bool) {
							show_password_bool = false;
							registration_pwd
									.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							// The cursor is put back at the end of the text after the input type
							// changes.
							Editable etable = registration_pwd.getText();
							Selection.setSelection(etable, etable.length());

						} else {

							show_password_bool = true;
							show_password.setBackgroundResource(R.drawable.show_password_off);
							registration_pwd
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							Editable etable = registration_pwd.getText();
							Selection.setSelection(etable, etable.length());
						}
					}
				});

	}

	/**
	 * Reached only from a successful registration, using the number and password captured by the
	 * register click.
	 */
	private void Login() {
		Prompt.Loading(RegistrationActivity.this, "登录中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 10);
		RequestParams params = new RequestParams();
		params.put("member.username", number_string);
		params.put("member.password", sign_in_pwd_string);
		client.post("https://m.flowers.example/shop/api/store/member!login.action", params,
				new Filowers_false_JsonHttpResponseHandler() {
					// 错误的抽象处理
					public void onFailures() {
						MyApplication.getInstance().Toast(
								RegistrationActivity.this, "数据请求超时,请检查您的当前网络!");
					}

					public void onSuccess(String jsonData) {

						try {
							JSONObject object = new JSONObject(jsonData);
							String status = object.getString("status");
							if (status.equals("success")) {
								// "data" arrives as a JSON string and is parsed a second time to
								// read memberId. The id is stored with the entered number as
								// "loginName", and commit writes synchronously before the screens
								// close.
								mloginid = Loginid.edit();
								JSONObject data = new JSONObject(object
										.getString("data"));
								mloginid.putString("id", data
										.getString("memberId"));
								mloginid.putString("loginName", number_string);
								mloginid.commit();
								// Closes the login screen held in LoginActivity.instance, then
								// this one, handing result code 2 with an empty intent to the
								// caller.
								LoginActivity.instance.finish();
								setResult(2, new Intent());
								finish();
							} else {
								// On a failed login only "id" is blanked; any earlier "loginName"
								// stays stored.
								mloginid = Loginid.edit();
								mloginid.putString("id", "");
								mloginid.commit();
								MyApplication.getInstance().Toast(
										RegistrationActivity.this,
										object.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 去登录
		case R.id.rght_view:
			Intent i_login = new Intent(this, LoginActivity.class);
			// CLEAR_TOP reuses an existing LoginActivity in the task and finishes the activities
			// above it, this one included, instead of stacking a new copy.
			i_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i_login);
			break;
		}
	}
}
