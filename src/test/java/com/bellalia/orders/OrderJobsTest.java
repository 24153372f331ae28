/*
 * Drives the order screens end to end against ShopServer as member 1. It covers listing orders by
 * state tab, closing and deleting, confirming receipt, evaluating with photos, paying, refunding,
 * and refusals for orders in the wrong state. Tests act on real views: row texts come from walking
 * visible TextViews, row buttons are clicked on freshly built row views, and dialogs are confirmed
 * through their positive button. They then check both the screens and the server's tables, which
 * order() and checkout() read and write. setUp serves the data and logs in before each test, and
 * the counts and ids 801 to 804 assume that data.
 */
package com.bellalia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.CommentActivity;
import com.bellalia.activity.CustomerserviceActivity;
import com.bellalia.activity.FragmentAll;
import com.bellalia.activity.FragmentEvaluation;
import com.bellalia.activity.FragmentTwo;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.OrderDetailsActivity;
import com.bellalia.activity.OrderRefundActivity;
import com.bellalia.activity.PayimmediatelyActivity;
import com.bellalia.activity.RefunddetailsActivity;
import com.bellalia.activity.product.EvaluateActivity;
import com.bellalia.activity.shop.ShopEvaluateActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Set in setUp before every test; tests read its tables and sometimes edit them directly to
	 * prepare a case.
	 */
	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/** The texts of each row of a list, one string a row. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter or a list that is not visible gives an empty result, which is what
		// ordersOf(screen, 0) waits for. Rows are built anew from the adapter with no recycled
		// view, so rows scrolled off screen count too.
		for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
			StringBuilder text = new StringBuilder();
			// One string per row: every visible TextView's text followed by a space, so contains
			// checks can match any label in the row.
			texts(adapter.getView(i, null, list), text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view is skipped with all its children, so labels on hidden buttons never show
		// up in a row's text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons are TextViews, so action labels such as 删除订单 end up in the row text as well.
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Clicks the action button (orderState) of the list's row at position. */
	private static void rowAction(ListView list, int position) {
		// The click lands on a new view from getView rather than the one on screen, so this only
		// works because the adapter attaches the listener when it builds the view.
		list.getAdapter().getView(position, null, list).findViewById(R.id.orderState).performClick();
	}

	private static void confirmDialog() {
		// Assumes the confirmation just opened by the previous click is the most recently shown
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
	}

	private JsonObject order(String id) {
		// Linear search by orderId; returns null when no row matches, which is how a deletion is
		// checked.
		for (JsonElement e : server.table("orders")) {
			if (e.getAsJsonObject().get("orderId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static ListView ordersOf(FragmentAll screen, int rows) {
		ListView list = screen.findViewById(R.id.onelistview);
		// Waits for exactly rows visible rows, so a stale list with a different count keeps the
		// wait going.
		Screens.waitUntil(rows + " orders", () -> rows(list).size() == rows);
		return list;
	}

	/** Takes a photo as the screen asks: camera, then crop giving a bitmap back. */
	private static void takePhoto(Activity screen, int button) {
		screen.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(screen);
		// The camera request is answered with no data; the screen must then ask for a crop, whose
		// result carries a 64×64 bitmap under "data".
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
	}

	private static boolean photoShown(View item) {
		Drawable shown = ((ImageView) item.findViewById(R.id.item_voucher_iv)).getDrawable();
		// Width 64 tells the test's bitmap apart from any placeholder drawable.
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64;
	}

	/** Posts a form to order!save as the checkout screen does; the new order's number. */
	private String checkout(String form) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL("https://m.shop.example/gqfshop/api/gqf/order!save.action")
					.openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			// The form goes straight to the same URL the checkout screen posts to, and the reply
			// body must contain "success".
			assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("success"));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		JsonArray orders = server.table("orders");
		// The new order is taken to be the last row of the orders table, and its orderSn is
		// returned.
		return orders.get(orders.size() - 1).getAsJsonObject().get("orderSn").getAsString();
	}

	@Test
	public void newOrderShowsInTheListOfItsState() {
		// checkout saves the cart line as an order (as ConfirmationOrderActivity posts it)
		String sn = checkout("member.id=1&cartItemIdsStr=701&receiver.id=11");

		FragmentAll screen = Screens.open(FragmentAll.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentAll.class).putExtra("subscript", 0));
		// Five rows: the four orders the data starts with, plus the one just created.
		ListView list = ordersOf(screen, 5);
		// The new order lists first as 待付款, ahead of 804, which is 待发货.
		assertTrue(rows(list).get(0), rows(list).get(0).contains(sn) && rows(list).get(0).contains("待付款"));
		assertTrue(rows(list).get(1), rows(list).get(1).contains("20261204000804") && rows(list).get(1).contains("待发货"));

		GridView tabs = screen.findViewById(R.id.order_grapegrid);
		// byTab[t - 1] lists the order numbers tab t must show, in order, for tabs 1 to 4.
		String[][] byTab = { { sn, "20261201000801" }, { "20261204000804" }, { "20261202000802" },
				{ "20261203000803" } };
		for (int tab = 1; tab <= 4; tab++) {
			// The view is null and the id 0; only the position picks the tab.
			tabs.performItemClick(null, tab, 0);
			String[] expected = byTab[tab - 1];
			ordersOf(screen, expected.length);
			for (int i = 0; i < expected.length; i++) {
				assertTrue(rows(list).get(i), rows(list).get(i).contains(expected[i]));
			}
		}
	}

	@Test
	public void amountsShowUnderACommaDecimalLocale() {
		Locale before = Locale.getDefault();
		// Under the German locale decimals use a comma, so the amount must still read ￥199.00
		// rather than ￥199,00. finally restores the old locale for the tests that follow.
		Locale.setDefault(Locale.GERMANY);
		try {
			FragmentAll screen = Screens.open(FragmentAll.class,
					new Intent(RuntimeEnvironment.getApplication(), FragmentAll.class).putExtra("subscript", 0));
			ListView list = ordersOf(screen, 4);
			assertTrue(rows(list).get(0), rows(list).get(0).contains("20261204000804") && rows(list).get(0).contains("￥199.00"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void closingAnOrderMovesItAndCountsFollow() {
		MainActivity main = Screens.open(MainActivity.class);
		main.findViewById(R.id.homebottom).findViewById(R.id.personalcenter).performClick();
		// The pause gives the personal centre time to replace the home content before its shortcut
		// grid is looked up.
		Screens.settle(100);
		GridView shortcuts = main.findViewById(R.id.order_grapegrid);
		// Waits until the first shortcut shows a count of 1; only order 801 starts unpaid.
		Screens.waitUntil("unpaid count", () -> Screens.findText(shortcuts.getAdapter().getView(0, null, shortcuts), "1") != null);

		// 待付款 shortcut -> the unpaid orders -> the order's details
		shortcuts.performItemClick(null, 0, 0);
		Intent toList = shadowOf(main).getNextStartedActivityForResult().intent;
		// Shortcut position 0 opens the list with subscript 1, so shortcut positions are one lower
		// than the list's tab index.
		assertEquals(1, toList.getIntExtra("subscript", -1));
		FragmentAll orders = Screens.open(FragmentAll.class, toList);
		ListView list = ordersOf(orders, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent toDetails = shadowOf(orders).getNextStartedActivityForResult().intent;
		// The "five" extra carries the label of the order's action, 立即付款 for an unpaid order.
		assertEquals("立即付款", toDetails.getStringExtra("five"));
		OrderDetailsActivity details = Screens.open(OrderDetailsActivity.class, toDetails);
		Screens.waitUntil("order log", () -> Screens.findText(details, "订单创建") != null);

		TextView close = details.findViewById(R.id.textview01);
		// On an unpaid order textview01 offers cancelling; in refundWithPhotosIsKept the same view
		// starts a refund.
		assertEquals("取消订单", close.getText().toString());
		close.performClick();
		confirmDialog();
		Screens.waitUntil("closed", details::isFinishing);
		assertEquals("invalid", order("801").get("orderStatus").getAsString());

		// Robolectric does not pass a finished activity's result back to its caller, so the test
		// delivers RESULT_OK itself. It goes first to the list, which must reload and show
		// nocontent, then to main, whose unpaid count must disappear.
		shadowOf(orders).receiveResult(toDetails, Activity.RESULT_OK, null);
		Screens.waitUntil("no unpaid order", () -> orders.findViewById(R.id.nocontent).getVisibility() == View.VISIBLE);
		shadowOf(main).receiveResult(toList, Activity.RESULT_OK, null);
		Screens.waitUntil("unpaid count gone", () -> Screens.findText(shortcuts.getAdapter().getView(0, null, shortcuts), "1") == null);

		// the cancelled order shows under all orders and can be deleted there
		((GridView) orders.findViewById(R.id.order_grapegrid)).performItemClick(null, 0, 0);
		// Tab 0 shows all four orders, and the cancelled one is last at position 3 with a delete
		// action.
		ordersOf(orders, 4);
		String cancelled = rows(list).get(3);
		assertTrue(cancelled, cancelled.contains("已取消") && cancelled.contains("删除订单"));
		rowAction(list, 3);
		confirmDialog();
		ordersOf(orders, 3);
		assertNull(order("801"));
	}

	@Test
	public void confirmedOrderIsEvaluatedWithPhotoOnTheProduct() {
		FragmentAll screen = Screens.open(FragmentAll.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentAll.class).putExtra("subscript", 3));
		ListView list = ordersOf(screen, 1);
		rowAction(list, 0); // 确认收货
		confirmDialog();
		ordersOf(screen, 0);
		// Confirming receipt removes 802 from this tab and marks it completed on the server.
		assertEquals("completed", order("802").get("orderStatus").getAsString());

		((GridView) screen.findViewById(R.id.order_grapegrid)).performItemClick(null, 4, 0);
		// Tab 4 now holds two orders, 803 and the just-completed 802, with 803 first.
		ordersOf(screen, 2);
		rowAction(list, 0); // 立即评价 of order 803 (the newest)
		Intent toEvaluate = shadowOf(screen).getNextStartedActivityForResult().intent;
		ShopEvaluateActivity evaluate = Screens.open(ShopEvaluateActivity.class, toEvaluate);
		ListView goods = evaluate.findViewById(R.id.listviewexpanded);
		Screens.waitUntil("order goods", () -> goods.getAdapter() != null);
		((RatingBar) evaluate.findViewById(R.id.order_evaluate_describe)).setRating(4);
		((EditText) evaluate.findViewById(R.id.order_evaluate_suggest)).setText("白玫瑰很漂亮");
		takePhoto(evaluate, R.id.order_evaluate_camera);
		evaluate.findViewById(R.id.order_evaluate_publish).performClick();
		Screens.waitUntil("published", evaluate::isFinishing);

		JsonArray evaluations = server.table("evaluations");
		JsonObject added = evaluations.get(evaluations.size() - 1).getAsJsonObject();
		assertEquals("101", added.get("goodsId").getAsString());
		assertEquals("白玫瑰很漂亮", added.get("content").getAsString());
		assertEquals("4.7", added.get("state").getAsString());
		assertEquals(1, added.getAsJsonArray("images").size());
		// Once evaluated, 803 becomes completedPing and drops out of tab 4, leaving one row.
		assertEquals("completedPing", order("803").get("orderStatus").getAsString());

		shadowOf(screen).receiveResult(toEvaluate, Activity.RESULT_OK, null);
		ordersOf(screen, 1);

		EvaluateActivity onProduct = Screens.open(EvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("goodsId", "101"));
		Screens.waitUntil("evaluation on the product", () -> Screens.findText(onProduct, "白玫瑰很漂亮") != null);
		onProduct.findViewById(R.id.show_evaluate_tv_other).performClick();
		// show_evaluate_tv_other switches to the 有图 filter, whose count of 1 is the photo just
		// taken.
		Screens.waitUntil("evaluation under 有图", () -> Screens.findText(onProduct, "有图(1)") != null
				&& Screens.findText(onProduct, "白玫瑰很漂亮") != null);
	}

	@Test
	public void payAndEvaluateOpenTheirScreensFromTheStateLists() {
		FragmentTwo unpaid = Screens.open(FragmentTwo.class);
		ListView toPay = unpaid.findViewById(R.id.onelistview);
		Screens.waitUntil("unpaid orders", () -> toPay.getAdapter() != null);
		rowAction(toPay, 0); // 立即付款
		// Only the start of PayimmediatelyActivity is checked; the payment screen itself is never
		// opened.
		assertEquals(PayimmediatelyActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());

		FragmentEvaluation completed = Screens.open(FragmentEvaluation.class);
		ListView toEvaluate = completed.findViewById(R.id.onelistview);
		Screens.waitUntil("orders to evaluate", () -> toEvaluate.getAdapter() != null);
		rowAction(toEvaluate, 0); // 立即评价
		Intent evaluate = shadowOf(completed).getNextStartedActivity();
		assertEquals(ShopEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("803", evaluate.getStringExtra("order_id"));
	}

	@Test
	public void unpaidOrdersComingAfterAnEmptyListAreShownOnReturn() {
		// Marking 801 paid leaves no unpaid orders, so FragmentTwo first shows its empty message.
		order("801").addProperty("paymentStatus", "paid");
		ActivityController<FragmentTwo> controller = Robolectric.buildActivity(FragmentTwo.class).setup();
		FragmentTwo unpaid = controller.get();
		ListView list = unpaid.findViewById(R.id.onelistview);
		Screens.waitUntil("no unpaid orders", () -> Screens.findText(unpaid, "暂无订单!") != null);
		String sn = checkout("member.id=1&cartItemIdsStr=701&receiver.id=11");
		// Pausing and resuming stands in for coming back to the screen; the list must fetch again
		// on resume and pick up the order created meanwhile.
		controller.pause().resume();
		Screens.waitUntil("the new order", () -> list.getAdapter() != null);
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).contains(sn));
		// The empty message must be gone once the row is shown.
		assertNull(Screens.findText(unpaid, "暂无订单!"));
	}

	@Test
	public void receiptConfirmedInDetailsLeadsToComment() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
				.putExtra("id", "802").putExtra("five", "确认收货");
		OrderDetailsActivity details = Screens.open(OrderDetailsActivity.class, intent);
		details.findViewById(R.id.week_calendar_button).performClick();
		Screens.waitUntil("details", () -> Screens.findText(details, "香水百合") != null
				&& Screens.findText(details, "拱墅鲜花馆") != null && Screens.findText(details, "￥176.00") != null);
		details.findViewById(R.id.button).performClick();
		// peek leaves the intent in place for Screens.nextStarted to take.
		Screens.waitUntil("comment screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent toComment = Screens.nextStarted();
		assertEquals("102", toComment.getStringExtra("goodsId"));
		// One tap on the details button both completes 802 on the server and opens the comment
		// screen for goods 102.
		assertEquals("completed", order("802").get("orderStatus").getAsString());

		CommentActivity comment = Screens.open(CommentActivity.class, toComment);
		((EditText) comment.findViewById(R.id.opinion_view)).setText("百合很香");
		comment.findViewById(R.id.opinion_button).performClick();
		Screens.waitUntil("commented", comment::isFinishing);
		JsonArray evaluations = server.table("evaluations");
		JsonObject added = evaluations.get(evaluations.size() - 1).getAsJsonObject();
		assertEquals("102", added.get("goodsId").getAsString());
		assertEquals("百合很香", added.get("content").getAsString());
	}

	@Test
	public void refundWithPhotosIsKept() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
				.putExtra("id", "803").putExtra("five", "立即评论");
		OrderDetailsActivity details = Screens.open(OrderDetailsActivity.class, intent);
		TextView refund = details.findViewById(R.id.textview01);
		assertEquals(View.VISIBLE, refund.getVisibility());
		refund.performClick();
		Intent toRefund = Screens.nextStarted();
		assertEquals("803", toRefund.getStringExtra("order_id"));

		OrderRefundActivity screen = Screens.open(OrderRefundActivity.class, toRefund);
		Spinner reasons = screen.findViewById(R.id.spinner);
		Screens.waitUntil("reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5);
		// Position 1 of the five reasons is stored on the server as 鲜花枯萎或损坏.
		reasons.setSelection(1);
		((EditText) screen.findViewById(R.id.order_evaluate_suggest)).setText("花送到时已经枯萎");
		takePhoto(screen, R.id.photograph);
		takePhoto(screen, R.id.photograph);
		GridView thumbnails = screen.findViewById(R.id.order_evaluate_gv);
		// Two photos give two thumbnails, and the second must show the bitmap rather than a
		// placeholder.
		Screens.waitUntil("thumbnails", () -> thumbnails.getChildCount() == 2 && photoShown(thumbnails.getChildAt(1)));
		screen.findViewById(R.id.order_evaluate_publish).performClick();
		Screens.waitUntil("refund saved", () -> server.table("refunds").size() == 1);
		Screens.waitUntil("told", () -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject kept = server.table("refunds").get(0).getAsJsonObject();
		assertEquals("803", kept.get("orderId").getAsString());
		assertEquals("1", kept.get("memberId").getAsString());
		assertEquals("鲜花枯萎或损坏", kept.get("refundReason").getAsString());
		assertEquals("花送到时已经枯萎", kept.get("descrip").getAsString());
		assertEquals(2, kept.getAsJsonArray("images").size());
	}

	@Test
	public void refundWithoutReasonsOrACroppedBitmapIsRefusedNotCrashed() {
		// An empty reasons array gives the spinner an adapter but nothing to select.
		server.data.add("refundReasons", new JsonArray());
		Intent toRefund = new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class).putExtra("order_id", "803");
		OrderRefundActivity screen = Screens.open(OrderRefundActivity.class, toRefund);
		Spinner reasons = screen.findViewById(R.id.spinner);
		Screens.waitUntil("no reasons", () -> reasons.getAdapter() != null);

		// the crop app saved its picture to a file: no bitmap comes back
		screen.findViewById(R.id.photograph).performClick();
		ShadowActivity shadow = shadowOf(screen);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The crop result carries only an "output" location and no "data" bitmap, so no thumbnail
		// may be added and the screen must not crash.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("output", "file:///sdcard/crop.jpg"));
		assertEquals(0, ((GridView) screen.findViewById(R.id.order_evaluate_gv)).getAdapter().getCount());

		((EditText) screen.findViewById(R.id.order_evaluate_suggest)).setText("花送到时已经枯萎");
		screen.findViewById(R.id.order_evaluate_publish).performClick();
		// Without a reason the submission is refused with a toast and no refund row is written.
		assertEquals("请选择退款原因。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.table("refunds").size());
	}

	@Test
	public void refundScreensOpenTheirDetails() {
		CustomerserviceActivity screen = Screens.open(CustomerserviceActivity.class);
		// Short fixed pauses stand in for waits here, so both lists must be filled within 50 ms.
		Screens.settle(50);
		ListView refunds = screen.findViewById(R.id.mlistviewexpanded);
		assertTrue(refunds.getAdapter().getCount() > 0);
		refunds.getAdapter().getView(0, null, refunds).findViewById(R.id.refunddetails).performClick();
		Intent toDetails = Screens.nextStarted();
		assertEquals(RefunddetailsActivity.class.getName(), toDetails.getComponent().getClassName());
		RefunddetailsActivity refundDetails = Screens.open(RefunddetailsActivity.class, toDetails);
		assertNotNull(Screens.findText(refundDetails, "退款详情"));

		screen.findViewById(R.id.week_calendar_button).performClick();
		// week_calendar_button switches the screen to its customer service list, which must also
		// have rows.
		Screens.settle(50);
		ListView service = screen.findViewById(R.id.customerservice_list);
		assertTrue(service.getAdapter().getCount() > 0);
	}

	@Test
	public void closeAndEvaluateRefuseOrdersInTheWrongState() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
				.putExtra("id", "804").putExtra("five", "立即付款");
		OrderDetailsActivity details = Screens.open(OrderDetailsActivity.class, intent);
		details.findViewById(R.id.textview01).performClick();
		confirmDialog();
		Screens.waitUntil("refused", () -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!details.isFinishing());
		// Order 804 is processed and cannot be cancelled: the details screen stays open and the
		// status is unchanged.
		assertEquals("processed", order("804").get("orderStatus").getAsString());

		Intent comment = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("order_id", "801").putExtra("goodsId", "100");
		CommentActivity screen = Screens.open(CommentActivity.class, comment);
		// The evaluation count before any attempt; every refusal below must leave it the same.
		int before = server.table("evaluations").size();
		((EditText) screen.findViewById(R.id.opinion_view)).setText("还没收到");
		screen.findViewById(R.id.opinion_button).performClick();
		Screens.waitUntil("refused", () -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.table("evaluations").size());

		// an order not yet received, with a photo: the refusal keeps the screen and its text
		ShopEvaluateActivity early = Screens.open(ShopEvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopEvaluateActivity.class).putExtra("order_id", "801"));
		ListView goods = early.findViewById(R.id.listviewexpanded);
		Screens.waitUntil("order goods", () -> goods.getAdapter() != null);
		((RatingBar) early.findViewById(R.id.order_evaluate_describe)).setRating(4);
		((EditText) early.findViewById(R.id.order_evaluate_suggest)).setText("还没收到");
		takePhoto(early, R.id.order_evaluate_camera);
		// Clears earlier toasts, so the wait below cannot be satisfied by the identical refusal
		// shown a moment ago.
		ShadowToast.reset();
		early.findViewById(R.id.order_evaluate_publish).performClick();
		Screens.waitUntil("refused", () -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		// The extra pause lets a late finish show up before checking that the screen stayed open.
		Screens.settle(100);
		assertTrue(!early.isFinishing());
		assertEquals(before, server.table("evaluations").size());

		// an order whose details do not come: publishing does nothing
		ShopEvaluateActivity unknown = Screens.open(ShopEvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopEvaluateActivity.class).putExtra("order_id", "899"));
		// 899 matches no order, so its details never load and publishing must neither finish the
		// screen nor add an evaluation.
		Screens.waitUntil("no details", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		unknown.findViewById(R.id.order_evaluate_publish).performClick();
		assertTrue(!unknown.isFinishing());
		assertEquals(before, server.table("evaluations").size());
	}
}
