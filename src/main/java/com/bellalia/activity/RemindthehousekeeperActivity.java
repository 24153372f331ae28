/*
 * Lists the reminders saved by AddreminderActivity and opens that screen from the header's
 * right-hand button. The list is rebuilt from preferences on every onResume, so a reminder added
 * there is shown on return.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.util.LogCatUtil;
import com.bellalia.widget.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindthehousekeeperActivity extends BaseActivity implements
		BaseActivity.IHeadClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindthehousekeeper);
		initView();
	}

	private void initView() {
		// 初始化头部
		mTVTitle.setText("提醒管家");
		mTVRight.setText("新增提醒");
		mTVRight.setVisibility(View.VISIBLE);
		// Header taps are delivered to headClick below.
		setHeadClickListener(this);

	}

	/**
	 * 显示 AddreminderActivity 保存的提醒 (SharedPreferences "remind" 的 "reminders")
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StringBuilder text = new StringBuilder();
		try {
			// The stored value is a JSON array string defaulting to "[]". Each entry must have
			// "date" and "name" and becomes one "date  name" line.
			JSONArray reminders = new JSONArray(getSharedPreferences("remind", MODE_PRIVATE).getString("reminders", "[]"));
			for (int i = 0; i < reminders.length(); i++) {
				JSONObject reminder = reminders.getJSONObject(i);
				text.append(reminder.getString("date")).append("  ").append(reminder.getString("name")).append("\n");
			}
		} catch (JSONException e) {
			// A malformed entry ends the loop, keeping the lines built before it.
			e.printStackTrace();
		}
		// With no lines the TextView keeps its layout text; trim drops the final newline.
		if (text.length() > 0) {
			((TextView) findViewById(R.id.remind_list)).setText(text.toString().trim());
		}
	}

	/**
	 * 简单的返回一下界面的数据就可以了
	 */
	@Override
	protected String setTakingData() {
		return "提醒管家";
	}

	/**
	 * 头部点击回调
	 */
	@Override
	public boolean headClick(View v) {
		// 头部点击回调
		switch (v.getId()) {
		// 新增提醒
		case R.id.rght_view:
			LogCatUtil.E(this, TAG + "--+" + "点击的");
			Intent intent = new Intent(this, AddreminderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return false;
	}

}
