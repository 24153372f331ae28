// Stand-in for the payment SDK's pay screen, opened by the app as
// packageName + ".wxapi.WXPayEntryActivity" with the charge in
// "com.pingplusplus.android.PaymentActivity.CHARGE" (PayimmediatelyActivity, PaymentfailureActivity).
// Called members only. It charges nothing: it answers at once with RESULT_OK and "pay_result".
// The answer is "cancel" (unpaid) unless a test called setNextResult(...) first; nothing in the
// app calls setNextResult. The answer set is used for one payment, then it is "cancel" again.
// A "success" answer also sends the platform's notice of the paid charge (form fields
// type=charge.succeeded and charge=<id>) to the charge's "notify_url", as the payment platform
// does for the shop's server.
package com.bellalia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXPayEntryActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static final String UNPAID = "cancel";

	private static String nextResult = UNPAID;
	private static String lastCharge;

	/** 测试用: 设定下一次支付的结果, 如 "success", "fail", "cancel" */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** 最近一次收到的 charge, 没有为 null */
	public static synchronized String getLastCharge() {
		return lastCharge;
	}

	private static synchronized String takeResult(String charge) {
		lastCharge = charge;
		String result = nextResult;
		nextResult = UNPAID;
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		String result = takeResult(charge);
		if ("success".equals(result)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					notifyPaid(charge);
				}
			}).start();
		}
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}

	private static void notifyPaid(String charge) {
		try {
			JSONObject json = new JSONObject(charge);
			HttpURLConnection connection = (HttpURLConnection) new URL(json.getString("notify_url")).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("type=charge.succeeded&charge=" + URLEncoder.encode(json.getString("id"), "UTF-8")).getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
