/*
 * Runs the one-key flowers order and the older confirmation checkout end to end under Robolectric,
 * against the in-process ShopServer stub. Each test edits the stub's JSON tables first, opens
 * screens with Screens.open, and waits with Screens.waitUntil until the stubbed answers show. It
 * then taps through and checks the started Intent or the tables the server wrote. The row and
 * lastOrder helpers return the served table objects themselves, so a property changed through them
 * is what the next request from a screen sees.
 */
package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.ConfirmationOrderActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.PaymentActivity;
import com.bellalia.activity.Product_DetailsTwoActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.activity.VoiceMessageActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The flowers tab's one-key order (FragmentPageFlowers) to an order, and the older checkout
 * ConfirmationOrderActivity with the message of VoiceMessageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyAndConfirmTest {

	/**
	 * The stub from Screens.serve; its tables are read and edited in place by the helpers and the
	 * tests.
	 */
	private ShopServer server;

	/**
	 * JUnit runs this before every test, so each test gets the server from Screens.serve and
	 * member "1" logged in, with login after serving.
	 */
	@Before
	public void serve() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/**
	 * Returns the first row of the table whose key reads as the given string, or null when none
	 * does; the object is the table's own row, so addProperty on it changes the server's answers.
	 */
	private JsonObject row(String table, String key, String value) {
		for (JsonElement row : server.table(table)) {
			if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The newest order is the last element of the orders table; with no order placed the get
	 * throws an index error and the test fails.
	 */
	private JsonObject lastOrder() {
		JsonArray orders = server.table("orders");
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	/** Chooses the spec value of a group: the grid item's box, as the user taps it. */
	private static void choose(View page, int grid, String value) {
		// Each cell is built afresh through the adapter rather than read from the grid's children,
		// and the first CheckBox whose label matches is clicked, which is what the page's listener
		// reacts to.
		GridView view = page.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			CheckBox box = view.getAdapter().getView(i, null, view).findViewById(R.id.item_filter_menu);
			if (box.getText().toString().equals(value)) {
				box.performClick();
				return;
			}
		}
		// A value that no cell carries fails the test here, so it never silently chooses nothing.
		throw new AssertionError("no " + value);
	}

	/**
	 * The one-key panel narrows to one product from three chosen specs, and that product is bought
	 * through the immediate-purchase screen. The red envelope is used up while the cart line
	 * stays.
	 */
	@Test
	public void oneKeyOrderOfChosenSpecsWithTheRedEnvelope() {
		// the voucher is used already, so the 5 yuan red envelope is the discount
		row("vouchers", "id", "901").addProperty("state", "1");
		MainActivity main = Screens.open(MainActivity.class);
		// rbFound switches the main screen to the flowers tab; the spec panel turns visible only
		// once the specifications have loaded, hence the wait before reading it.
		main.findViewById(R.id.rbFound).performClick();
		Screens.waitUntil("specifications", () -> main.findViewById(R.id.orderflowers_bg) != null
				&& main.findViewById(R.id.orderflowers_bg).getVisibility() == View.VISIBLE);
		View page = main.findViewById(R.id.orderflowers_bg);
		// The first group's header label shows the spec groups arrived in the expected order
		// before any choice is made.
		assertEquals("颜色", ((TextView) page.findViewById(R.id.orderflower_cb_service)).getText().toString());

		// One choice per group (colour, count, packing) must all be made; only then does the
		// result grid narrow to the single product waited for below.
		choose(page, R.id.orderflower_gv_service, "红色");
		choose(page, R.id.orderflower_rose_number, "19枝");
		choose(page, R.id.orderflower_packing_choice, "礼盒");
		GridView result = main.findViewById(R.id.orderflower_gv);
		Screens.waitUntil("matching product", () -> result.getAdapter() != null && result.getAdapter().getCount() == 1);
		View item = result.getAdapter().getView(0, null, result);
		assertEquals("￥169.00", ((TextView) item.findViewById(R.id.item_onekey_result_tv_price)).getText().toString());
		// Buying from the result cell starts the next screen; Screens.nextStarted hands back that
		// Intent, which is then opened as a real activity.
		item.findViewById(R.id.item_onekey_result_tv_buy).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(PurchaseimmediatelyActivity.class.getName(), next.getComponent().getClassName());

		// The total sits in the view with id cancel; total and receiver name both come from
		// answers, so they are awaited together.
		PurchaseimmediatelyActivity confirm = Screens.open(PurchaseimmediatelyActivity.class, next);
		TextView total = confirm.findViewById(R.id.cancel);
		TextView name = confirm.findViewById(R.id.name);
		// 169.00 + 10.00 postage - 5 red envelope
		Screens.waitUntil("total", () -> "￥174.00".equals(total.getText().toString())
				&& "张三".equals(name.getText().toString()));
		// the delivery time (any) has come: the discount line is filled in
		TextView discount = confirm.findViewById(R.id.preferentialamount);
		Screens.waitUntil("delivery time", () -> discount.getText().toString().equals("优惠金额：-￥5"));
		// The red-envelope line shows the 5 deducted, matching the discount line.
		assertEquals("已抵扣￥5", ((TextView) confirm.findViewById(R.id.confirmation_order_tv_redPackage)).getText().toString());
		// Submitting finishes the screen once the order is saved, so isFinishing marks when the
		// orders table can be read.
		confirm.findViewById(R.id.submit).performClick();
		Screens.waitUntil("order saved", confirm::isFinishing);

		JsonObject order = lastOrder();
		// The saved total matches the screen's as the string "174.00", and product 1002 is the one
		// the three specs matched.
		assertEquals("174.00", order.get("totalAmount").getAsString());
		assertEquals("1002", order.getAsJsonArray("items").get(0).getAsJsonObject().get("productId").getAsString());
		assertEquals("1", row("redEnvelopes", "id", "951").get("state").getAsString());
		assertNotNull("the cart is left alone", row("cartItems", "cartItemId", "701"));
	}

	/**
	 * With only two spec groups served, tapping the first group's header box leaves it unchecked.
	 */
	@Test
	public void groupBoxesOfAOneKeyGoodsWithTwoSpecGroupsStayClosed() {
		// the goods has no third specification group (packing)
		server.table("specNames").remove(2);
		MainActivity main = Screens.open(MainActivity.class);
		main.findViewById(R.id.rbFound).performClick();
		Screens.waitUntil("specifications", () -> main.findViewById(R.id.orderflowers_bg) != null
				&& main.findViewById(R.id.orderflowers_bg).getVisibility() == View.VISIBLE);
		CheckBox colour = main.findViewById(R.id.orderflower_cb_service);
		colour.performClick();
		assertFalse(colour.isChecked());
	}

	/**
	 * A message and blessing typed on the voice-message screen reach the order submitted from
	 * ConfirmationOrderActivity, which then opens the pay page with an Alipay URL.
	 */
	@Test
	public void confirmationOrderSendsTheMessageAndOpensThePayPage() {
		VoiceMessageActivity voice = Screens.open(VoiceMessageActivity.class);
		((TextView) voice.findViewById(R.id.message)).setText("放在门卫室");
		((TextView) voice.findViewById(R.id.blessing)).setText("新年快乐");
		// The right title-bar tap comes before the confirmation screen opens, so the texts are in
		// place when that screen submits; the memo and blessing checks below depend on this order.
		voice.findViewById(R.id.rght_view).performClick();

		// cart_id and orde_id carry the cart line ids each followed by a comma, sum the count as a
		// string and money the amount as a float; the keys are spelled as given, orde_id included.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
				.putExtra("cart_id", "701,").putExtra("orde_id", "701,").putExtra("sum", "1").putExtra("money", 198f);
		ConfirmationOrderActivity confirm = Screens.open(ConfirmationOrderActivity.class, intent);
		TextView address = confirm.findViewById(R.id.address);
		View payOptions = confirm.findViewById(R.id.page_bg);
		// Waits for the receiver's address and the payment-options panel, both filled from server
		// answers.
		Screens.waitUntil("address and payment options", () -> "东华门大街1号".equals(address.getText().toString())
				&& payOptions.getVisibility() == View.VISIBLE);
		confirm.findViewById(R.id.submit).performClick();
		Screens.waitUntil("pay page", confirm::isFinishing);

		// The started Intent is taken from this activity's own shadow record of started
		// activities.
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		JsonObject order = lastOrder();
		// The pay URL ends with the id of the order just saved, so it is built from the server's
		// answer.
		assertEquals("https://m.shop.example/gqfshop/api/pay!alipay.action?orderId=" + order.get("orderId").getAsString(),
				pay.getStringExtra("payurl"));
		assertEquals("放在门卫室", order.get("memo").getAsString());
		assertEquals("新年快乐", order.get("blessing").getAsString());
		assertEquals(null, row("cartItems", "cartItemId", "701"));
	}

	/**
	 * The details screen's buy-now opens the immediate-purchase screen with source "1". Its total
	 * is checked without a discount, then again with the red envelope available.
	 */
	@Test
	public void settlingOneProductShowsTheTotalWithPostageAndDiscount() {
		// Marking both the voucher and the red envelope used removes every discount from the first
		// total.
		row("vouchers", "id", "901").addProperty("state", "1");
		row("redEnvelopes", "id", "951").addProperty("state", "1");
		Product_DetailsTwoActivity details = Screens.open(Product_DetailsTwoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Product_DetailsTwoActivity.class)
						.putExtra("id", "101").putExtra("busbaseId", "5").putExtra("sign", "rose").putExtra("act_source", "0"));
		TextView goods = details.findViewById(R.id.product_detail_name);
		Screens.waitUntil("goods details", () -> goods.getText().length() > 0);
		details.findViewById(R.id.immediately_bg).performClick();
		// A one-element array lets the lambda store the Intent it found, and the wait retries
		// until the details screen has started something.
		Intent[] next = new Intent[1];
		Screens.waitUntil("checkout", () -> (next[0] = Screens.nextStarted()) != null);
		assertEquals("1", next[0].getStringExtra("source"));

		// no discount: 109.00 + 10.90 one-hour service + 10.00 postage
		PurchaseimmediatelyActivity confirm = Screens.open(PurchaseimmediatelyActivity.class, next[0]);
		TextView postage = confirm.findViewById(R.id.confirmation_order_distribution_fee);
		Screens.waitUntil("postage", () -> "￥10.00".equals(postage.getText().toString()));
		// 109.00 + 10.90 + 10.00 = 129.90.
		assertEquals("￥129.90", ((TextView) confirm.findViewById(R.id.cancel)).getText().toString());

		// with the 5 yuan red envelope
		row("redEnvelopes", "id", "951").addProperty("state", "0");
		PurchaseimmediatelyActivity again = Screens.open(PurchaseimmediatelyActivity.class, next[0]);
		TextView redPackage = again.findViewById(R.id.confirmation_order_tv_redPackage);
		Screens.waitUntil("red envelope", () -> "已抵扣￥5".equals(redPackage.getText().toString()));
		assertEquals("￥124.90", ((TextView) again.findViewById(R.id.cancel)).getText().toString());
	}

	@Test
	public void submittingWithoutPaymentOptionsAsksForOne() {
		// JsonObject.add replaces an existing member, so the payment configurations are served as
		// an empty list.
		server.data.add("paymentConfigs", new JsonArray());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
				.putExtra("cart_id", "701,").putExtra("orde_id", "701,").putExtra("sum", "1").putExtra("money", 198f);
		ConfirmationOrderActivity confirm = Screens.open(ConfirmationOrderActivity.class, intent);
		TextView address = confirm.findViewById(R.id.address);
		// With no options panel to wait on, the closed loading dialog marks that the payment
		// answer was handled.
		Screens.waitUntil("address and the empty payment options", () -> "东华门大街1号".equals(address.getText().toString())
				&& !ShadowDialog.getLatestDialog().isShowing());
		confirm.findViewById(R.id.submit).performClick();
		// Submitting without any payment option stops at a toast asking for one.
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A receiver list without a default shows the no-default row; choosing an address and coming
	 * back replaces it with the address.
	 */
	@Test
	public void anAddressChosenAfterNoDefaultIsShown() {
		// Receiver 11 no longer default leaves no default in the table.
		row("receivers", "id", "11").addProperty("isdefault", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
				.putExtra("cart_id", "701,").putExtra("orde_id", "701,").putExtra("sum", "1").putExtra("money", 198f);
		ConfirmationOrderActivity confirm = Screens.open(ConfirmationOrderActivity.class, intent);
		View noDefault = confirm.findViewById(R.id.thedefault);
		Screens.waitUntil("no default address", () -> noDefault.getVisibility() == View.VISIBLE);

		// the address screen sets 李四 as the default and goes back
		confirm.findViewById(R.id.defaultaddress).performClick();
		// The address screen's part is played by the test: receiver 12 becomes default in the
		// table, then result code 0 with an empty Intent goes to the pending request. The
		// confirmation screen then reloads and shows 12's address.
		row("receivers", "id", "12").addProperty("isdefault", "1");
		shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, 0, new Intent());
		TextView address = confirm.findViewById(R.id.address);
		Screens.waitUntil("the chosen address", () -> "西单北大街2号".equals(address.getText().toString()));
		// Once an address shows, the no-default row is hidden and the address block is visible.
		assertEquals(View.GONE, noDefault.getVisibility());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.relative_layout).getVisibility());
	}
}
