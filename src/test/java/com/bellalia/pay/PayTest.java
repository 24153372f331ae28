/*
 * Pays order 801 from the pay screens and checks what each screen does with the payment answer and
 * what the served orders table then holds. Every test logs member 1 in. openPay hands the order to
 * PayimmediatelyActivity and waits for its options. payWithTheBillingApp turns the launch of
 * WXPayEntryActivity into a real run and feeds that run's result back to the screen. The answer is
 * chosen before the click with setNextResult; the unpaid test leaves it unset and sees the failure
 * path.
 */
package com.bellalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.MoneyPaidThroughActivity;
import com.bellalia.activity.PayimmediatelyActivity;
import com.bellalia.activity.PaymentfailureActivity;
import com.bellalia.activity.SuccessActivity;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.bellalia.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/** Paying a pending order (seed order 801, 99.00, unpaid) through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/**
	 * Scans the orders table on every call rather than keeping the row, so a waitUntil poll sees
	 * the current status; if 801 is absent it returns null and the caller fails on get.
	 */
	private JsonObject order801() {
		for (JsonElement row : server.table("orders")) {
			if (row.getAsJsonObject().get("orderId").getAsString().equals("801")) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private PayimmediatelyActivity openPay() {
		PayInfoBean info = new PayInfoBean();
		info.setOrderId("801");
		info.setTotalPrice("99.00");
		info.setName("张三");
		// The screen reads the order from the payinfo extra; 99.00 is later shown as ￥99.00 and
		// charged as 9900, that is 99.00 times 100.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayimmediatelyActivity.class).putExtra("payinfo", info);
		PayimmediatelyActivity pay = Screens.open(PayimmediatelyActivity.class, intent);
		View options = pay.findViewById(R.id.pay_bg);
		// Every path waits for the options panel to be visible before it submits.
		Screens.waitUntil("payment options", () -> options.getVisibility() == View.VISIBLE);
		return pay;
	}

	/** Clicks pay, runs the payment app the screen opened and gives its answer back. */
	private static void payWithTheBillingApp(Activity screen) {
		screen.findViewById(R.id.submit).performClick();
		ShadowActivity shadow = shadowOf(screen);
		// The payment launch can come after the click returns, so the for-result queue is polled.
		Screens.waitUntil("payment app opened", () -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// A launch for result is also recorded in the plain started list; draining it here keeps
		// later getNextStartedActivity calls from returning the payment launch instead of the next
		// screen.
		shadow.getNextStartedActivity();
		assertEquals(screen.getPackageName() + ".wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
		// setup runs the entry activity through create, start and resume, so its result code and
		// intent are in place before they are read below.
		Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
		// receiveResult looks up the request code stored for this intent and calls the screen's
		// onActivityResult with the entry activity's code and data.
		shadow.receiveResult(started.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void anUnpaidAnswerKeepsTheOrderPendingAndOffersToPayAgain() {
		PayimmediatelyActivity pay = openPay();
		assertEquals("￥99.00", ((TextView) pay.findViewById(R.id.wait_pay_tv_price)).getText().toString());
		payWithTheBillingApp(pay);
		assertEquals("付款失败!", dialogMessage());
		// Null here means no screen beyond the already drained payment launch was started after
		// the failure.
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Gives any late order update time to land before checking that the status stayed unpaid.
		Screens.settle(300);
		assertEquals("unpaid", order801().get("paymentStatus").getAsString());
		assertTrue(WXPayEntryActivity.getLastCharge().contains("\"amount\":9900"));

		// the same from the pending-order screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentfailureActivity.class)
				.putExtra("order_id", "801").putExtra("order_sn", "20261201000801").putExtra("total_paid_amount", "99.00");
		// This screen takes the order as separate string extras instead of a PayInfoBean and
		// answers the same failure with its own message.
		PaymentfailureActivity pending = Screens.open(PaymentfailureActivity.class, intent);
		View options = pending.findViewById(R.id.pay_bg);
		Screens.waitUntil("payment options", () -> options.getVisibility() == View.VISIBLE);
		payWithTheBillingApp(pending);
		assertEquals("订单付款失败", dialogMessage());
		assertEquals("unpaid", order801().get("paymentStatus").getAsString());
	}

	@Test
	public void aPaidAnswerLeadsToTheSuccessScreenAndAPaidOrder() {
		PayimmediatelyActivity pay = openPay();
		// Set before payWithTheBillingApp builds the entry activity, so that run gives the paid
		// answer.
		WXPayEntryActivity.setNextResult("success");
		payWithTheBillingApp(pay);
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
		// The success screen is already started when the answer is handled, but the order turns
		// paid on the server, so the status is polled.
		Screens.waitUntil("order paid", () -> "paid".equals(order801().get("paymentStatus").getAsString()));
		assertEquals("unprocessed", order801().get("orderStatus").getAsString());
		assertEquals("订单支付", order801().getAsJsonArray("log").get(1).getAsJsonObject().get("orderLogType").getAsString());

		// the success screen shares the member's red envelope page
		SuccessActivity success = Screens.open(SuccessActivity.class, next);
		success.findViewById(R.id.grant_btn).performClick();
		Map<String, String> shared = ShareSDK.getLastShare();
		assertEquals("https://shop.example/gqfshop/api/gqf/red_envelope!getWeiXinRed.action?member_id=1", shared.get("url"));
	}

	@Test
	public void leavingBeforePayingAsksFirst() {
		PayimmediatelyActivity pay = openPay();
		// Back first shows a confirmation, and its positive button then finishes the screen.
		pay.onBackPressed();
		assertEquals("您确定要放弃支付吗？", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void tenpayOpensTheOrdersWebPayPage() {
		PayimmediatelyActivity pay = openPay();
		ListView options = pay.findViewById(R.id.paymentConfigList);
		// populateItems makes the ListView create its rows so that getChildAt(2), the third
		// payment option, is not null.
		shadowOf(options).populateItems();
		options.performItemClick(options.getChildAt(2), 2, 0);
		pay.findViewById(R.id.submit).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(MoneyPaidThroughActivity.class.getName(), next.getComponent().getClassName());
		MoneyPaidThroughActivity page = Screens.open(MoneyPaidThroughActivity.class, next);
		WebView web = page.findViewById(R.id.money_paid_through_webview);
		// The loaded page carries orderId=801 from the PayInfoBean set in openPay.
		assertEquals("https://m.flowershop.example/gqfshop/api/pay!wapTenpayInit.action?orderId=801",
				shadowOf(web).getLastLoadedUrl());
	}
}
