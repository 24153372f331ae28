// Stand-in for the payment SDK's pay screen, opened by the app as
// packageName + ".wxapi.WXPayEntryActivity" with the charge in
// "com.pingplusplus.android.PaymentActivity.CHARGE" (PayimmediatelyActivity, PaymentfailureActivity).
// Called members only. It charges nothing: it answers at once with RESULT_OK and "pay_result".
// The answer is "cancel" (unpaid) unless a test called setNextResult(...) first; nothing in the
// app calls setNextResult. The answer set is used for one payment, then it is "cancel" again.
package com.bellalia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
		String result = takeResult(getIntent().getStringExtra(EXTRA_CHARGE));
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
