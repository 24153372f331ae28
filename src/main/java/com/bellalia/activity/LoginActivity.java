/*
 * Validates the account and password, checks that a network is active, and posts the credentials.
 * On a success status it stores the member id and the account in SharedPreferences, then finishes
 * with RESULT_OK. The register and forgot-password buttons open their own screens. Every failure
 * keeps the screen open and shows a toast.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellalia.R;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersUrl;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 登录: 账号(手机号)+密码, 成功后在 SharedPreferences "id" 中保存 id 和 loginName
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** 注册成功后 RegistrationActivity 用它关闭登录页 */
	public static LoginActivity instance;

	private EditText login_account;
	private EditText login_pwd;
	private SharedPreferences Loginid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the most recently created login screen; each onCreate overwrites it.
		instance = this;
		setContentView(R.layout.activity_login);
		Loginid = getSharedPreferences(FlowersUrl.CONFIG_NAME, Context.MODE_PRIVATE);
		initView();
	}

	@Override
	protected String setTakingData() {
		return "登录页面";
	}

	private void initView() {
		mTVTitle.setText("登录");
		login_account = (EditText) findViewById(R.id.login_account);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_registration).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.login_button:
			Login();
			break;
		// 注册
		case R.id.login_registration:
			startActivity(new Intent(this, RegistrationActivity.class));
			break;
		// 忘记密码
		case R.id.login_forget:
			startActivity(new Intent(this, Forget_passwordActivity.class));
			break;
		default:
			break;
		}
	}

	private void Login() {
		final String account = login_account.getText().toString().trim();
		// The account is trimmed, but the password is sent exactly as typed, spaces included.
		String password = login_pwd.getText().toString();
		if (account.equals("")) {
			MyApplication.getInstance().Toast(this, "账号不能为空!");
			return;
		}
		if (password.equals("")) {
			MyApplication.getInstance().Toast(this, "密码不能为空!");
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null active network means there is no connection, so no request is made.
		if (networkInfo == null) {
			MyApplication.getInstance().Toast(this, "网络异常,请检查您的当前网络!");
			return;
		}
		Prompt.Loading(this, "登录中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is 1000 * 10 ms, which is ten seconds.
		client.setTimeout(1000 * 10);
		RequestParams params = new RequestParams();
		params.put("member.username", account);
		params.put("member.password", password);
		// 登录结果不能走带缓存的 FlowersJsonHttpResponseHandler: 断网时会拿到上一次的登录结果
		client.post(FlowersUrl.Login, params, new Filowers_false_JsonHttpResponseHandler() {
			@Override
			public void onFailures() {
				// Runs from the handler's failure callback; the screen stays open for another
				// attempt.
				MyApplication.getInstance().Toast(LoginActivity.this, "数据请求超时,请检查您的当前网络!");
			}

			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					if (object.getString("status").equals("success")) {
						// The data field holds a JSON string, so it is parsed a second time to
						// read memberId.
						JSONObject data = new JSONObject(object.getString("data"));
						SharedPreferences.Editor mloginid = Loginid.edit();
						mloginid.putString("id", data.getString("memberId"));
						mloginid.putString("loginName", account);
						// commit writes synchronously, so id and loginName are already stored when
						// the result is delivered.
						mloginid.commit();
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						// Any status other than success shows the server's message text.
						MyApplication.getInstance().Toast(LoginActivity.this, object.getString("message"));
					}
				} catch (Exception e) {
					// Missing keys or malformed JSON end up here and show a generic failure toast
					// instead of crashing.
					e.printStackTrace();
					MyApplication.getInstance().Toast(LoginActivity.this, "登录失败,请稍后再试!");
				}
			}
		});
	}
}
