/*
 * Lets the member change the nickname. The field is prefilled from the "nick_name" extra, and the
 * confirm button posts the stored member id with the new name. The server's message is toasted
 * whatever the outcome. On success the new name goes back to the caller with result code 11 under
 * key "nickname_str", and the screen closes.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

/**
 * 昵称管理
 *
 */
public class NicknameActivity extends BaseActivity {

	private EditText nick_name;
	private String nickname_str;
	private SharedPreferences Loginid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		init();
	}

	private void init() {
		// The member id is stored under key "id" in the preferences file "id".
		Loginid = this.getSharedPreferences("id", MODE_PRIVATE);
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		((TextView) findViewById(R.id.top_text)).setText("修改昵称");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nick_name = (EditText) findViewById(R.id.nick_name);
		nick_name.setText(getIntent().getStringExtra("nick_name"));

		findViewById(R.id.nickname_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nickname_str = nick_name.getText().toString();
						// Only an exactly empty string is rejected, so a name of spaces is
						// submitted.
						if (nickname_str.equals("") || nickname_str == null) {
							MyApplication.getInstance().Toast(
									NicknameActivity.this, "会员昵称不能为空!");
						} else {
							Prompt.Loading(NicknameActivity.this, "提交中...");
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(10000);
							RequestParams params = new RequestParams();
							// With no stored id, "" is sent as the id.
							params.put("id", Loginid.getString("id", ""));
							params.put("name", nickname_str);
							String url = "https://m.flowers.example/gqfshop/api/gqf/member!update.action";
							client.post(url, params,
									new Filowers_false_JsonHttpResponseHandler() {
										@Override
										public void onSuccess(String jsonData) {
											try {
												JSONObject object = new JSONObject(
														jsonData);
												// The toast is shown before the status check, so the
												// user sees the server's text on both success and
												// failure.
												MyApplication
														.getInstance()
														.Toast(NicknameActivity.this,
																object.getString("message"));
												if (object.getString("status")
														.equals("success")) {
													Bundle bundle = new Bundle();
													bundle.putString(
															"nickname_str",
															nickname_str);
													Intent mIntent = new Intent();
													mIntent.putExtras(bundle);
													// The caller's onActivityResult gets code 11 and can
													// read the new name from the extras under
													// "nickname_str".
													setResult(11, mIntent);
													finish();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										// On a network failure the screen stays open with the
										// typed name, so the user can tap confirm again.
										public void onFailures() {
											MyApplication
													.getInstance()
													.Toast(NicknameActivity.this,
															"数据请求超时,请检查您的当前网络!");
										}
									});
						}
					}
				});
	};

}
