/*
 * Account-and-security screen. It sizes the header to one-eighth of the screen width and closes on
 * back. It opens Forget_passwordActivity from the modify row and shows the login name stored under
 * "loginName" in the "id" preferences, which RegistrationActivity's login step writes.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

public class SecurityActivity extends BaseActivity {

	private SharedPreferences Loginid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);

		initView();
	}

	private void initView() {
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);

		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		// Header height is width / 8, e.g. 720 px wide gives 90 px.
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));

		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("账户与安全");

		// 返回按钮
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout modify = (LinearLayout) findViewById(R.id.modify);
		modify.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Changing the password goes through the forgot-password screen.
				Intent intent = new Intent(SecurityActivity.this, Forget_passwordActivity.class);
				startActivity(intent);
			}
		});

		TextView contact = (TextView) findViewById(R.id.contact);
		// Shows an empty string when no login name has been stored.
		contact.setText(Loginid.getString("loginName", ""));
	}

}
