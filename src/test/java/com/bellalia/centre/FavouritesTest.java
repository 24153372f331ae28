/*
 * Covers the favourites screen, which shows one page fragment at a time: favourite goods by
 * default and favourite shops after the header button. Tests reach the shown fragment's list
 * through page and check rows built by Rows against the stub server's seeded tables. Clicks are
 * verified through the next started intent and its extras. One test follows a removal made on the
 * product page back to the list, and another empties the shop table to reach the prompt.
 */
package com.bellalia.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.PayattentiontoActivity;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	private static View page(PayattentiontoActivity screen) {
		// The brief settle lets the fragment transaction run; the view returned belongs to
		// whichever fragment holds the container now, so call it again after every page switch.
		Screens.settle(50);
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragement_main);
		return shown.getView();
	}

	@Test
	public void favouriteGoodsAndShopsOpenTheirPages() {
		PayattentiontoActivity screen = Screens.open(PayattentiontoActivity.class);
		ListView goods = page(screen).findViewById(R.id.mlistviewexpanded);
		Screens.waitUntil("goods", () -> goods.getAdapter() != null);
		List<String> rows = Rows.of(goods);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("白玫瑰花束") && rows.get(0).contains("十一枝白玫瑰"));
		goods.performItemClick(null, 0, 0);
		Intent started = Screens.nextStarted();
		assertEquals(Product_detailsActivity.class.getName(), started.getComponent().getClassName());
		// Both ids travel as string extras, the goods id and busbaseId.
		assertEquals("101", started.getStringExtra("id"));
		assertEquals("5", started.getStringExtra("busbaseId"));

		// Switches to the shops page; the goods list view belongs to the old fragment, so the
		// shops list is looked up afresh.
		screen.findViewById(R.id.week_calendar_button).performClick();
		ListView shops = page(screen).findViewById(R.id.mlistviewexpanded);
		Screens.waitUntil("shops", () -> shops.getAdapter() != null);
		assertTrue(Rows.of(shops).get(0).contains("拱墅鲜花馆"));
		shops.performItemClick(null, 0, 0);
		started = Screens.nextStarted();
		assertEquals(ShopHourGoodsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("6", started.getStringExtra("user_id"));
	}

	@Test
	public void aWholeNumberPriceShowsZeroCents() {
		// goods 101, the member's favourite
		server.table("goods").get(1).getAsJsonObject().addProperty("price", "109");
		PayattentiontoActivity screen = Screens.open(PayattentiontoActivity.class);
		ListView goods = page(screen).findViewById(R.id.mlistviewexpanded);
		Screens.waitUntil("goods", () -> goods.getAdapter() != null);
		// Rows joins each text view with '|', so this pattern means the whole part and the cents
		// sit in separate views, with cents shown as 00 for a price stored without them.
		assertTrue(Rows.of(goods).get(0), Rows.of(goods).get(0).contains("|109.|00|"));
	}

	@Test
	public void goodsRemovedOnItsPageLeaveTheList() {
		PayattentiontoActivity screen = Screens.open(PayattentiontoActivity.class);
		ListView goods = page(screen).findViewById(R.id.mlistviewexpanded);
		Screens.waitUntil("goods", () -> goods.getAdapter() != null);
		goods.performItemClick(null, 0, 0);
		Product_detailsActivity product = Screens.open(Product_detailsActivity.class, Screens.nextStarted());
		CheckBox favourite = product.findViewById(R.id.product_detail_cb_collection);
		// The checkbox state arrives with a reply, so clicking earlier would toggle from the wrong
		// state.
		Screens.waitUntil("favourite state", favourite::isChecked);
		favourite.performClick();
		// Waits on the server table itself, so the list check below cannot race the removal.
		Screens.waitUntil("removed", () -> server.table("collectGoods").size() == 0);

		// A fresh screen fetches the favourites again after the removal.
		screen = Screens.open(PayattentiontoActivity.class);
		ListView after = page(screen).findViewById(R.id.mlistviewexpanded);
		Dialog loading = ShadowDialog.getLatestDialog();
		// An empty list gives nothing to wait on in the adapter, so the test waits for the latest
		// dialog, taken as the loading one, to close.
		Screens.waitUntil("reply", () -> !loading.isShowing());
		assertTrue(Rows.of(after).isEmpty());
	}

	@Test
	public void noFavouriteShopsShowsThePrompt() {
		// Removes the member's favourite shop so the shops page gets an empty reply.
		server.table("collectShops").remove(0);
		PayattentiontoActivity screen = Screens.open(PayattentiontoActivity.class);
		screen.findViewById(R.id.week_calendar_button).performClick();
		View page = page(screen);
		// The reload view turning visible marks the empty state; the prompt text is read only
		// after that.
		Screens.waitUntil("prompt", () -> page.findViewById(R.id.reload).getVisibility() == View.VISIBLE);
		assertEquals("暂无收藏商品!", ((TextView) page.findViewById(R.id.prompt_textview)).getText().toString());
	}
}
