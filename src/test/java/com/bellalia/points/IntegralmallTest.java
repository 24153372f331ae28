/*
 * Walks the points mall against the served tables: opening goods from the grid or from an ad,
 * exchanging them for coins and working the exchange records. started waits for the next launched
 * screen and checks it, and the test then opens that screen itself with Screens.open, so each step
 * is a separate screen built from the intent the previous one sent. After an exchange the checks
 * go to the server: the coins through IntegralTest.coins, the exchange row by name and the mall
 * stock.
 */
package com.bellalia.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.Exchangerecord;
import com.bellalia.activity.ExchangerecordDetailsActivity;
import com.bellalia.activity.IntegralexchangeActivity;
import com.bellalia.activity.IntegralmallActivity;
import com.bellalia.activity.IntegralmallDetailsActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: the points mall, exchanging goods and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class IntegralmallTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/**
	 * Each poll takes one intent off the started queue, so the one found must be kept; the
	 * one-element array lets the lambda store it, because a lambda may only capture effectively
	 * final locals.
	 */
	private static Intent started(Class<?> screen) {
		Intent[] next = new Intent[1];
		Screens.waitUntil(screen.getSimpleName(), () -> (next[0] = Screens.nextStarted()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static GridView openMall() {
		IntegralmallActivity mall = Screens.open(IntegralmallActivity.class);
		TextView total = mall.findViewById(R.id.integralmall_totle);
		GridView grid = mall.findViewById(R.id.grid_view);
		// 100 is member 1's seed coin total; both it and the grid must be loaded before any item
		// is clicked.
		Screens.waitUntil("mall", () -> total.getText().toString().equals("100") && grid.getAdapter() != null);
		return grid;
	}

	private static IntegralexchangeActivity openExchange(Intent intent) {
		IntegralexchangeActivity exchange = Screens.open(IntegralexchangeActivity.class, intent);
		// The default address comes from the server; exchange is pressed only after it shows.
		Screens.waitUntil("default address", () -> Screens.findText(exchange, "张三") != null);
		exchange.findViewById(R.id.integral_exchange_btn).performClick();
		// Any toast counts as the reply; callers check its text.
		Screens.waitUntil("reply", () -> ShadowToast.getTextOfLatestToast() != null);
		return exchange;
	}

	private JsonObject exchangeOf(String name) {
		for (JsonElement row : server.table("exchanges")) {
			if (row.getAsJsonObject().get("name").getAsString().equals(name)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void exchangeTakesTheCoinsAndAddsRecords() {
		GridView grid = openMall();
		// Builds the row for position 0 through the adapter and clicks it, without waiting for the
		// grid to lay out its children.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		IntegralmallDetailsActivity details = Screens.open(IntegralmallDetailsActivity.class,
				started(IntegralmallDetailsActivity.class));
		assertNotNull(Screens.findText(details, "玻璃花瓶"));
		details.findViewById(R.id.integral_adequate).performClick();
		openExchange(started(IntegralexchangeActivity.class));

		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// The 100 seed coins less the vase leave 20, so the first mall goods costs 80.
		assertEquals(20, IntegralTest.coins(server));
		JsonObject exchange = exchangeOf("玻璃花瓶");
		assertEquals("undelivery", exchange.get("status").getAsString());
		assertEquals("张三", exchange.get("username").getAsString());
		// The first mall row's stock, kept as a string, reads 9 after the exchange.
		assertEquals("9", server.table("integralMall").get(0).getAsJsonObject().get("stock").getAsString());
	}

	@Test
	public void tooFewCoinsAreRefused() {
		GridView grid = openMall();
		// The row's own exchange button goes straight to the exchange screen and skips the
		// details.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.exchange_btn_item).performClick();
		openExchange(started(IntegralexchangeActivity.class));

		assertEquals("花币不足,无法兑换", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the coins at 100 and writes no exchange row.
		assertEquals(100, IntegralTest.coins(server));
		assertNull(exchangeOf("园艺剪刀"));
	}

	@Test
	public void adOpensItsGoodsById() {
		// The coins to compare come from the integral extra; 100 against the 150 price makes
		// integral_lack visible.
		Intent ad = new Intent(RuntimeEnvironment.getApplication(), IntegralmallDetailsActivity.class)
				.putExtra("id", 0).putExtra("integral", 100).putExtra("judgment", "2").putExtra("content", "2");
		IntegralmallDetailsActivity details = Screens.open(IntegralmallDetailsActivity.class, ad);
		Screens.waitUntil("goods", () -> Screens.findText(details, "园艺剪刀") != null);
		assertNotNull(Screens.findText(details, "150"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.integral_lack).getVisibility());
	}

	@Test
	public void coinsEqualToThePriceAreEnough() {
		// the list's goods costing all 100 coins
		server.table("integralMall").get(0).getAsJsonObject().addProperty("integrate", "100");
		GridView grid = openMall();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		IntegralmallDetailsActivity details = Screens.open(IntegralmallDetailsActivity.class,
				started(IntegralmallDetailsActivity.class));
		// A price equal to the coins must count as enough, so the exchange button shows.
		assertEquals(View.VISIBLE, details.findViewById(R.id.integral_adequate).getVisibility());

		// an ad's goods costing 150 coins to a member with 150
		Intent ad = new Intent(RuntimeEnvironment.getApplication(), IntegralmallDetailsActivity.class)
				.putExtra("id", 0).putExtra("integral", 150).putExtra("judgment", "2").putExtra("content", "2");
		IntegralmallDetailsActivity fromAd = Screens.open(IntegralmallDetailsActivity.class, ad);
		Screens.waitUntil("goods", () -> Screens.findText(fromAd, "园艺剪刀") != null);
		assertEquals(View.VISIBLE, fromAd.findViewById(R.id.integral_adequate).getVisibility());
	}

	@Test
	public void recordsConfirmReceiptDeleteAndShowDetails() {
		Exchangerecord records = Screens.open(Exchangerecord.class);
		ListView list = records.findViewById(R.id.mlistview);
		// The child count waits for the rows to be laid out, not only for the adapter to be set.
		Screens.waitUntil("records", () -> list.getChildCount() == 2);
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 is the shipped record; confirming receipt changes its button text and sets the
		// server row's status to exchanged.
		View shipped = list.getChildAt(1);
		shipped.findViewById(R.id.exchangerecord_receiving).performClick();
		Screens.waitUntil("received", () -> ((TextView) shipped.findViewById(R.id.mbutton)).getText().equals("已兑换"));
		assertEquals("exchanged", exchangeOf("多肉小盆栽").get("status").getAsString());

		list.getChildAt(0).findViewById(R.id.exchangerecord_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_positive).performClick();
		Screens.waitUntil("deleted", () -> exchangeOf("花艺手套") == null);

		// Position 1 and the kept row view are passed as the click; the details intent carries eId
		// 1.
		list.performItemClick(shipped, 1, 0);
		Intent open = started(ExchangerecordDetailsActivity.class);
		assertEquals("1", open.getStringExtra("eId"));
		ExchangerecordDetailsActivity detail = Screens.open(ExchangerecordDetailsActivity.class, open);
		Screens.waitUntil("detail", () -> Screens.findText(detail, "收货人: 张三") != null);
		assertNotNull(Screens.findText(detail, "多肉小盆栽"));
	}
}
