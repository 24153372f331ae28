package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.activity.ShopCartActivity;
import com.bellalia.bean.PayInfoBean;
import com.bellalia.fregment.FragmentPage3;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart (ShopCartActivity) and checking out from it (PurchaseimmediatelyActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

	/**
	 * The stub serving the cart, goods, order and voucher tables edited and read below.
	 */
	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
		// a second line, of another shop: 1001 x2 (99.00, 西湖花坊) and 1021 x1 (88.00, 拱墅鲜花馆)
		JsonObject line = new JsonObject();
		line.addProperty("cartItemId", "702");
		line.addProperty("memberId", "1");
		line.addProperty("productId", "1021");
		line.addProperty("goodsId", "102");
		line.addProperty("quantity", "1");
		server.table("cartItems").add(line);
	}

	private ShopCartActivity openCart() {
		ShopCartActivity cart = Screens.open(ShopCartActivity.class);
		ListView list = cart.findViewById(R.id.listView);
		// Waiting for exactly four rows pins the header-line-header-line layout that the row
		// positions in the tests rely on.
		Screens.waitUntil("cart lines", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return cart;
	}

	/** The row view at an adapter position (0 and 2 are shops, 1 and 3 their lines). */
	private static View row(ShopCartActivity cart, int position) {
		ListView list = cart.findViewById(R.id.listView);
		// populateItems lays out the list's children under Robolectric; the child index is the
		// adapter position minus the first visible one, and getChildAt gives null for a position
		// not laid out.
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Reads a view's text on the cart screen by id.
	 */
	private static String text(ShopCartActivity cart, int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	/**
	 * Finds the cart line by product id, or null once it is gone; the deletion and checkout checks
	 * rely on that null.
	 */
	private JsonObject line(String productId) {
		for (JsonElement row : server.table("cartItems")) {
			if (row.getAsJsonObject().get("productId").getAsString().equals(productId)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Nothing checked totals 0.00; check-all gives 2 x 99.00 + 88.00 = 286.00 over 2 lines.
	 * Unchecking row 3 (the 88.00 line) leaves 198.00 and a count of 1.
	 */
	@Test
	public void totalsFollowChecksAndCounts() {
		ShopCartActivity cart = openCart();
		assertNotNull(Screens.findText(cart, "西湖花坊"));
		assertNotNull(Screens.findText(cart, "拱墅鲜花馆"));
		assertEquals("￥0.00", text(cart, R.id.tv_total_price));

		cart.findViewById(R.id.cb_check_all).performClick();
		Screens.settle(50);
		assertEquals("￥286.00", text(cart, R.id.tv_total_price));
		assertEquals("结算(2)", text(cart, R.id.tv_go_to_pay));

		row(cart, 3).findViewById(R.id.cb_check).performClick();
		Screens.settle(50);
		assertEquals("￥198.00", text(cart, R.id.tv_total_price));
		assertEquals("结算(1)", text(cart, R.id.tv_go_to_pay));

		// edit the first shop, one more rose bouquet: the server's line and the total follow
		row(cart, 0).findViewById(R.id.edit_btn).performClick();
		Screens.settle(50);
		// In edit mode the first line rises from 2 to 3: 3 x 99.00 = 297.00, and the new quantity
		// "3" is written to the server's line.
		row(cart, 1).findViewById(R.id.iv_increase).performClick();
		Screens.waitUntil("count 3", () -> "￥297.00".equals(text(cart, R.id.tv_total_price)));
		assertEquals("3", line("1001").get("quantity").getAsString());
		assertEquals("3", ((TextView) row(cart, 1).findViewById(R.id.tv_buy_count)).getText().toString());

		// a count of 1 goes no lower; nothing checked, nothing to check out
		row(cart, 3).findViewById(R.id.iv_decrease).performClick();
		// Row 3 has a quantity of 1, so decreasing it gives only a toast.
		assertEquals("受不了了,宝贝不能再减少了!", ShadowToast.getTextOfLatestToast());
		// Two taps of check-all leave every line unchecked, as the count of 0 confirms.
		cart.findViewById(R.id.cb_check_all).performClick();
		cart.findViewById(R.id.cb_check_all).performClick();
		Screens.settle(50);
		assertEquals("结算(0)", text(cart, R.id.tv_go_to_pay));
		// With nothing checked, paying only toasts and no screen is started.
		cart.findViewById(R.id.tv_go_to_pay).performClick();
		assertEquals("你还没有选择宝贝哦！", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextStarted());
	}

	/**
	 * A goods taken off the shelf marks its line. Clearing off-shelf goods removes that line from
	 * list and server, and deleting the other line after the dialog empties the cart.
	 */
	@Test
	public void deleteAndClearOffShelfGoodsChangeTheServerCart() {
		// 香水百合 goes off the shelf
		for (JsonElement goods : server.table("goods")) {
			if (goods.getAsJsonObject().get("goodsId").getAsString().equals("102")) {
				// isMarketable is set as a boolean, unlike the string-valued properties elsewhere.
				goods.getAsJsonObject().addProperty("isMarketable", false);
			}
		}
		ShopCartActivity cart = openCart();
		assertEquals(View.VISIBLE, row(cart, 3).findViewById(R.id.item_shopcart_tv_off_shelf).getVisibility());
		assertEquals(View.GONE, row(cart, 1).findViewById(R.id.item_shopcart_tv_off_shelf).getVisibility());

		row(cart, 3).findViewById(R.id.item_shopcart_tv_clear_off_shelf).performClick();
		ListView list = cart.findViewById(R.id.listView);
		// Clearing the line leaves two rows, the remaining shop's header and line.
		Screens.waitUntil("off-shelf line cleared", () -> list.getAdapter().getCount() == 2);
		assertEquals("清除失效商品成功", ShadowToast.getTextOfLatestToast());
		assertNull(line("1021"));
		assertNotNull(line("1001"));

		row(cart, 0).findViewById(R.id.edit_btn).performClick();
		Screens.settle(50);
		row(cart, 1).findViewById(R.id.delete).performClick();
		// Deletion waits for the confirmation dialog; its positive button is what sends it to the
		// server.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		View empty = cart.findViewById(R.id.empty_tv);
		Screens.waitUntil("empty cart", () -> empty.getVisibility() == View.VISIBLE);
		assertNull(line("1001"));
	}

	/**
	 * Only the 1001 line (2 x 99.00) is checked. It is ordered with a note and blessing, and the
	 * order, the cart and voucher 901 are then checked on the server.
	 */
	@Test
	public void checkingOutMakesAnOrderOfTheCheckedLinesAndOpensThePayScreen() {
		ShopCartActivity cart = openCart();
		row(cart, 1).findViewById(R.id.cb_check).performClick();
		Screens.settle(50);
		cart.findViewById(R.id.tv_go_to_pay).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(PurchaseimmediatelyActivity.class.getName(), next.getComponent().getClassName());

		PurchaseimmediatelyActivity confirm = Screens.open(PurchaseimmediatelyActivity.class, next);
		TextView total = confirm.findViewById(R.id.cancel);
		TextView name = confirm.findViewById(R.id.name);
		// 198.00 of goods + 10.00 postage (free only from 200.00) - the 10 yuan voucher, the best fit
		Screens.waitUntil("total with postage and voucher", () -> "￥198.00".equals(total.getText().toString())
				&& "张三".equals(name.getText().toString()));
		// the delivery time (any) has come: the discount line is filled in
		TextView discount = confirm.findViewById(R.id.preferentialamount);
		Screens.waitUntil("delivery time", () -> discount.getText().toString().equals("优惠金额：-￥10"));
		assertEquals("已优惠￥10", ((TextView) confirm.findViewById(R.id.confirmation_order_tv_coupon)).getText().toString());
		((TextView) confirm.findViewById(R.id.message)).setText("请上午送到");
		((TextView) confirm.findViewById(R.id.blessing)).setText("生日快乐");

		confirm.findViewById(R.id.submit).performClick();
		Screens.waitUntil("pay screen", confirm::isFinishing);
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		// The pay screen receives a PayInfoBean, whose total and order id tie it to the saved
		// order.
		PayInfoBean info = (PayInfoBean) pay.getSerializableExtra("payinfo");
		assertEquals("198.00", info.getTotalPrice());

		JsonObject order = null;
		// The order is found by the id the pay screen received rather than by position in the
		// table.
		for (JsonElement row : server.table("orders")) {
			if (row.getAsJsonObject().get("orderId").getAsString().equals(info.getOrderId())) {
				order = row.getAsJsonObject();
			}
		}
		assertEquals("请上午送到", order.get("memo").getAsString());
		assertEquals("生日快乐", order.get("blessing").getAsString());
		assertEquals("1001", order.getAsJsonArray("items").get(0).getAsJsonObject().get("productId").getAsString());
		// The order line keeps the cart quantity "2".
		assertEquals("2", order.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsString());
		// the ordered line left the cart, the other stays; the voucher is used
		assertNull(line("1001"));
		assertNotNull(line("1021"));
		// State "1" on voucher 901 shows the checkout consumed it.
		for (JsonElement voucher : server.table("vouchers")) {
			if (voucher.getAsJsonObject().get("id").getAsString().equals("901")) {
				assertEquals("1", voucher.getAsJsonObject().get("state").getAsString());
			}
		}
	}

	/**
	 * FragmentPage3 lists one row per line with no shop headers, so two rows. Check-all totals
	 * 286.0, and the checkout count adds the quantities, 2 + 1 = 3.
	 */
	@Test
	public void cartPageListsTheLinesOfEveryShopAndDeletesTheChecked() {
		// the cart page FragmentPage3: one line of 西湖花坊 (1001 x2, 99.00), one of 拱墅鲜花馆 (1021 x1, 88.00)
		FragmentActivity host = Screens.open(FragmentActivity.class);
		// commitNow attaches the fragment at once, so its views can be found on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentPage3()).commitNow();
		ListView list = host.findViewById(R.id.cart_list);
		Screens.waitUntil("lines of both shops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		host.findViewById(R.id.all_check).performClick();
		Screens.settle(50);
		assertEquals("￥286.0", ((TextView) host.findViewById(R.id.poptotalprice)).getText().toString());
		assertEquals("结算[3]", ((TextView) host.findViewById(R.id.buy)).getText().toString());
		host.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// Confirming deletes every checked line, so both vanish from the server's cart.
		Screens.waitUntil("both lines deleted", () -> line("1001") == null && line("1021") == null);
	}
}
