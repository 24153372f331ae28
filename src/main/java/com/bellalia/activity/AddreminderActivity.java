/*
 * Collects a reminder name and date, appends them to a JSON array kept in SharedPreferences, and
 * closes with RESULT_OK after a successful save. The header's right button triggers the save
 * through headClick.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 新增提醒(提醒管家): 提醒事项和日期, 保存在 SharedPreferences "remind" 的 "reminders"(JSON 数组,
 * 每项 {"name": 事项, "date": "yyyy-MM-dd"})
 */
public class AddreminderActivity extends BaseActivity implements BaseActivity.IHeadClickListener {

	private EditText addreminder_name;
	private DatePicker addreminder_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addreminder);
		mTVTitle.setText("新增提醒");
		mTVRight.setText("保存");
		mTVRight.setVisibility(View.VISIBLE);
		setHeadClickListener(this);
		addreminder_name = (EditText) findViewById(R.id.addreminder_name);
		addreminder_date = (DatePicker) findViewById(R.id.addreminder_date);
	}

	@Override
	protected String setTakingData() {
		return "新增提醒";
	}

	@Override
	public boolean headClick(View v) {
		// Only the right header button is consumed here; other header clicks return false.
		if (v.getId() == R.id.rght_view) {
			save();
			return true;
		}
		return false;
	}

	private void save() {
		String name = addreminder_name.getText().toString().trim();
		// The name is trimmed first, so a name made only of spaces is rejected.
		if (name.equals("")) {
			MyApplication.getInstance().Toast(this, "提醒事项不能为空!");
			return;
		}
		// DatePicker months are zero-based, hence the +1; month index 0 with day 5 becomes
		// "-01-05". Locale.US keeps the digits ASCII.
		String date = String.format(Locale.US, "%04d-%02d-%02d", addreminder_date.getYear(),
				addreminder_date.getMonth() + 1, addreminder_date.getDayOfMonth());
		SharedPreferences remind = getSharedPreferences("remind", Context.MODE_PRIVATE);
		try {
			// Reads the stored array ("[]" when absent), appends to it, and writes the whole array
			// back with commit, which writes synchronously before finish runs.
			JSONArray reminders = new JSONArray(remind.getString("reminders", "[]"));
			JSONObject reminder = new JSONObject();
			reminder.put("name", name);
			reminder.put("date", date);
			reminders.put(reminder);
			remind.edit().putString("reminders", reminders.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the screen stays open and no result is set.
			return;
		}
		MyApplication.getInstance().Toast(this, "提醒已保存");
		setResult(RESULT_OK);
		finish();
	}
}
