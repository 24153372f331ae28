/*
 * Runs the forgot-password screen, where a phone number gets an SMS verification code and that
 * code is used to set a new password. init wires every control once from onCreate. The code button
 * checks the number and the network, then posts the mobile number. Only a success callback starts
 * the shared countdown timer, which disables the button while it runs. The submit button checks
 * phone, password, length and code in that order, then posts all three values. A reply whose
 * status is "success" shows the server message and closes the screen.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 忘记密码
 */
public class Forget_passwordActivity extends BaseActivity {

	private EditText registration_mon; // 输入手机号码
	private EditText registration_pwd; // 密码
	private EditText registration_verification_code; // 验证码

	/**
	 * Serves both as the request trigger and as the countdown display; the timer rewrites its
	 * label and enabled state.
	 */
	private Button registercode;
	private SharedPreferences Loginid;

	private ImageView show_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_pwd);
		Loginid = this.getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
	}

	// 获取验证码后的倒计时
	private CountDownTimer timer = new CountDownTimer(61000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, so 60999 ms displays as 60.
			registercode.setText(millisUntilFinished / 1000 + "(s)重新获取");
			registercode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			registercode.setText("获取验证码");
			registercode.setEnabled(true);
		}
	};

	/**
	 * When true, the next tap on show_password reveals the password; when false, the next tap
	 * masks it again.
	 */
	private boolean show_password_bool = true;
	
	private void init() {
		// Element 1 of the display array is used as the width, and the header bar is one eighth of
		// it; for example, 1080 gives a height of 135.
		final int width = MyApplication.getInstance()
				.getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				width, width / 8);
		inc_home.setLayoutParams(params);
		TextView tv = (TextView) findViewById(R.id.top_text);
		tv.setText("忘记密码");

		registration_mon = (EditText) findViewById(R.id.registration_mon);
		registration_pwd = (EditText) findViewById(R.id.registration_pwd);
		registration_verification_code = (EditText) findViewById(R.id.registration_verification_code);

		registercode = (Button) findViewById(R.id.registercode);
		registercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String number_string = registration_mon.getText()
						.toString();
				// Only emptiness is checked here; any non-empty text is sent as the mobile number
				// unchanged.
				if (number_string.equals("") || number_string == null) {
					MyApplication.getInstance().Toast(
							Forget_passwordActivity.this, "手机号码不能为空!");
				} else {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					// A null active network means nothing is connected, so no request is built and
					// only the network toast appears.
					if (cm.getActiveNetworkInfo() != null) {
						AsyncHttpClient client = new AsyncHttpClient();
						// The 10000 ms timeout bounds the wait before the handler's failure path
						// reports a timeout.
						client.setTimeout(10000);
						RequestParams params = new RequestParams();
						params.put("mobile", number_string);
						String URL = "https://m.flowershop.example/gqfshop/api/send_sms!getVerificationCode.action";
						client.post(URL, params,
								new Filowers_false_JsonHttpResponseHandler() {

									@Override
									public void onSuccess(String response) {
										// The countdown starts on any success callback, whatever
										// the body says; the body is only logged and parsed.
										timer.start();
										System.out.println("短信数据：======》》》"
												+ response);
										try {
											new JSONObject(response);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailures() {
										// On failure the timer is not started, so the user can tap
										// again at once.
										MyApplication
												.getInstance()
												.Toast(
														Forget_passwordActivity.this,
														"数据请求超时,请检查您的当前网络!");
									}
								});
					} else {
						MyApplication
								.getInstance()
								.Toast(Forget_passwordActivity.this,
										"网络异常,请检查您的当前网络!");
					}
				}
			}
		});

		// 提交修改密码

		Button registration_button = (Button) findViewById(R.id.registration_button);
		registration_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three inputs are read at tap time, so the request carries whatever the
				// fields hold at that moment.
				final String number_string = registration_mon.getText()
						.toString();
				final String sign_in_pwd_string = registration_pwd.getText()
						.toString();
				final String confirmation_code = registration_verification_code
						.getText().toString();
				if (number_string.equals("") || number_string == null) {
					MyApplication.getInstance().Toast(
							Forget_passwordActivity.this, "手机号码不能为空！");
				} else if (sign_in_pwd_string.equals("")
						|| sign_in_pwd_string == null) {
					MyApplication.getInstance().Toast(
							Forget_passwordActivity.this, "密码不能为空！");
				} else {
					// Length counts characters; "12345" (5) is rejected, while "123456" passes to
					// the code check.
					if (sign_in_pwd_string.length() < 6) {
						MyApplication.getInstance().Toast(
								Forget_passwordActivity.this, "密码不能小于6位！");
					} else {
						if (confirmation_code.equals("")
								|| confirmation_code == null) {
							MyApplication.getInstance().Toast(
									Forget_passwordActivity.this, "验证码不能为空！");
						} else {
							ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							// The same null-network rule as the code request: nothing is sent when
							// no network is active.
							if (cm.getActiveNetworkInfo() != null) {
								
							
							// The loading prompt is shown before the post.
							Prompt.Loading(Forget_passwordActivity.this, "修改中...");
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(10000);
							RequestParams params = new RequestParams();
							params.put("mobile", number_string);
							params.put("password", sign_in_pwd_string);
							params.put("code", confirmation_code);
							String URL = "https://m.flowershop.example/gqfshop/api/gqf/member!updatePwd.action";
							client.post(URL, params,
									new Filowers_false_JsonHttpResponseHandler() {

										@Override
										public void onSuccess(String response) {
											System.out
													.println("忘记密码信息：======》》》"
															+ response);
											try {
												JSONObject object = new JSONObject(
														response);
												// The server message is shown for both outcomes, but
												// only "success" calls finish(); any other status
												// leaves the form filled so the user can retry.
												if (object.getString("status")
														.equals("success")) {
													MyApplication
															.getInstance()
															.Toast(
																	Forget_passwordActivity.this,
																	object.getString("message"));
													finish();
												} else {
													MyApplication
															.getInstance()
															.Toast(
																	Forget_passwordActivity.this,
																	object.getString("message"));
												}
											} catch (Exception e) {
												// A body that is not JSON, or lacks "status" or
												// "message", ends here with no toast, so the screen
												// simply stays open.
												e.printStackTrace();
											}
										}

										@Override
										public void onFailures() {
											MyApplication
													.getInstance()
													.Toast(
															Forget_passwordActivity.this,
															"数据请求超时,请检查您的当前网络!");
										}
									});
							}else {
								MyApplication
								.getInstance()
								.Toast(Forget_passwordActivity.this,
										"网络异常,请检查您的当前网络!");
							}
						}
					}
				}
			}
		});

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		show_password = (ImageView) findViewById(R.id.show_password);
		show_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(show_password_bool){
					show_password_bool = false;
					// Switches the field to visible-password input so the typed characters show.
					registration_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					
					Editable etable = registration_pwd.getText();
					// Changing the input type can reset the caret, so it is moved back to the end
					// of the text.
					Selection.setSelection(etable, etable.length());
				}else {
					show_password_bool = true;
					show_password.setBackgroundResource(R.drawable.show_password_off);
					// TYPE_CLASS_TEXT is combined with the password variation so the field masks
					// its text again.
					registration_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = registration_pwd.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
	}
}
