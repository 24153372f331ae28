/*
 * Runs the category, search and search-result screens against the ShopServer, and holds static
 * helpers that the other search tests share. The helpers open a results screen from a started
 * intent, read row texts straight from an adapter, click rows by their text and poll the main
 * looper until a condition holds. Replies reach the screens only while the looper runs, which
 * await does between checks. Tests that delay a handler keep the original Action and put it back
 * in finally, because the server outlives the test.
 */
package com.bellalia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bellalia.R;
import com.bellalia.activity.ClassificationActivity;
import com.bellalia.activity.SearchActivity;
import com.bellalia.activity.search.SearchResultActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/**
	 * Set by serve before each test, so tests can edit its tables and replace its handlers.
	 */
	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
	}

	/** Screens.waitUntil with a longer limit: on a loaded machine one looper pass can take seconds. */
	static void await(String what, BooleanSupplier condition) {
		// Fails after 60000 ms. Between checks, settle(50) runs the looper for about 50 ms.
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			Screens.settle(50);
		}
	}

	/** The texts the adapter view's rows show, in order. */
	static List<String> rows(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<>();
		// The null check runs on every pass, so a list with no adapter gives an empty list. Rows
		// are built with no convertView, so each text comes from the item itself and not from a
		// recycled row.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((android.widget.TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Clicks the row showing text, as a tap on it does. */
	static void click(AdapterView<?> list, int textId, String text) {
		int i = rows(list, textId).indexOf(text);
		assertTrue(text + " not in " + rows(list, textId), i >= 0);
		// The row is built fresh and passed with position and id both set to i. The settle lets
		// any started screen or reload post to the looper.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Screens.settle(100);
	}

	static SearchResultActivity results(Intent started) {
		// Checks the target first, so a wrong start fails here and not later as a timeout.
		assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
		SearchResultActivity result = Screens.open(SearchResultActivity.class, started);
		GridView grid = result.findViewById(R.id.search_result_gv);
		// The grid gets its adapter only after the search reply has run on the looper.
		await("results", () -> grid.getAdapter() != null);
		return result;
	}

	static List<String> names(SearchResultActivity result) {
		return rows((GridView) result.findViewById(R.id.search_result_gv), R.id.item_recommend_love_tv_name);
	}

	@Test
	public void categoryChildOpensItsGoods() {
		ClassificationActivity screen = Screens.open(ClassificationActivity.class);
		ListView left = screen.findViewById(R.id.lsv_category);
		await("categories", () -> left.getAdapter() != null);
		// The first category is selected on open, and its children show once the looper settles.
		assertEquals(List.of("鲜花", "礼品", "颜色"), rows(left, R.id.tv));
		Screens.settle(100);
		GridView children = screen.findViewById(R.id.mygridview);
		assertEquals(List.of("玫瑰", "百合"), rows(children, R.id.mygrid_item_tv));

		click(left, R.id.tv, "礼品");
		GridView gifts = screen.findViewById(R.id.mygridview);
		assertEquals(List.of("花瓶"), rows(gifts, R.id.mygrid_item_tv));
		click(left, R.id.tv, "鲜花");
		click((GridView) screen.findViewById(R.id.mygridview), R.id.mygrid_item_tv, "玫瑰");

		// Tapping 玫瑰 starts the results screen for that category. It lists the three seeded 玫瑰
		// goods.
		assertEquals(List.of("红玫瑰花束", "白玫瑰花束", "粉玫瑰礼盒"), names(results(Screens.nextStarted())));
	}

	@Test
	public void categoriesArrivingAfterLeavingAreThereOnReturn() {
		ShopServer.Action categories = server.action("shopper!shopAtrrList");
		CountDownLatch left = new CountDownLatch(1);
		// The replacement handler waits on the latch for up to 800 ms. countDown after the stop
		// means the reply arrives while the screen is stopped.
		server.on("shopper!shopAtrrList", params -> {
			try {
				left.await(800, TimeUnit.MILLISECONDS); // the answer comes once the user has left
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return categories.run(params);
		});
		try {
			ActivityController<ClassificationActivity> controller = Robolectric.buildActivity(ClassificationActivity.class).setup();
			// saveInstanceState between pause and stop matches the order the system uses when the
			// user leaves a screen.
			controller.pause().saveInstanceState(new Bundle()).stop();
			left.countDown();
			ListView list = controller.get().findViewById(R.id.lsv_category);
			// A null adapter here shows that the categories had not arrived before the screen
			// stopped.
			assertNull(list.getAdapter());
			await("categories", () -> list.getAdapter() != null);
			Screens.settle(100);
			controller.start().resume();
			Screens.settle(100);
			// After start and resume the first category's children show, so the reply that came
			// while the screen was stopped was kept.
			assertEquals(List.of("玫瑰", "百合"), rows((GridView) controller.get().findViewById(R.id.mygridview), R.id.mygrid_item_tv));
		} finally {
			server.on("shopper!shopAtrrList", categories);
		}
	}

	@Test
	public void categoryChildrenShowAfterTheScreenIsRecreated() {
		ActivityController<ClassificationActivity> controller = Robolectric.buildActivity(ClassificationActivity.class).setup();
		ListView left = controller.get().findViewById(R.id.lsv_category);
		await("categories", () -> left.getAdapter() != null);
		click(left, R.id.tv, "礼品");
		// a rotation: the system re-creates the screen and its children fragment; the screen shows
		// the first category again
		controller.recreate();
		// controller.get() returns the re-created activity, so the grid is looked up anew on each
		// poll.
		await("first category's children", () -> controller.get().findViewById(R.id.mygridview) != null
				&& List.of("玫瑰", "百合").equals(rows((GridView) controller.get().findViewById(R.id.mygridview), R.id.mygrid_item_tv)));
	}

	@Test
	public void searchShowsHotKeysBestListAndKeepsHistory() {
		SearchActivity screen = Screens.open(SearchActivity.class);
		GridView hot = screen.findViewById(R.id.gv_hot_search_id);
		GridView best = screen.findViewById(R.id.gv_recommend_love_id);
		await("hot keys and best list", () -> hot.getAdapter() != null && best.getAdapter() != null);
		// Hot keys are plain strings, so the first item compares directly. There are four of them.
		assertEquals("玫瑰", hot.getAdapter().getItem(0));
		assertEquals(4, hot.getAdapter().getCount());
		// best sellers first (sales 120, 80, 60)
		assertEquals(List.of("红玫瑰花束", "白玫瑰花束", "香水百合"),
				rows(best, R.id.item_recommend_love_tv_name).subList(0, 3));

		// an empty search goes nowhere
		screen.findViewById(R.id.drawer).performClick();
		// null means the empty search started no screen.
		assertNull(Screens.nextStarted());

		((EditText) screen.findViewById(R.id.ssearch_input)).setText("百合");
		screen.findViewById(R.id.drawer).performClick();
		// Searching 百合 lists only 香水百合 and records 百合 in the history that a new SearchActivity
		// reads.
		assertEquals(List.of("香水百合"), names(results(Screens.nextStarted())));

		SearchActivity again = Screens.open(SearchActivity.class);
		ListView history = again.findViewById(R.id.mlistview);
		assertEquals(List.of("百合"), rows(history, R.id.item_search_tv));
		click(history, R.id.item_search_tv, "百合");
		assertEquals("百合", Screens.nextStarted().getStringExtra("search"));
		again.findViewById(R.id.search_tv_clear_history).performClick();
		assertEquals(0, history.getAdapter().getCount());
		// Clearing also removes hot_history_key from the "id" preferences, not only the rows
		// shown.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("id", 0).contains("hot_history_key"));
	}

	@Test
	public void keywordFindsMatchingGoodsAndSorts() {
		SearchResultActivity result = results(new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("search", "玫瑰"));
		assertEquals(List.of("红玫瑰花束", "白玫瑰花束", "粉玫瑰礼盒"), names(result));

		GridView grid = result.findViewById(R.id.search_result_gv);
		// the pink box gets cheapest: price order differs from sales order (120, 80, 35)
		server.table("goods").get(3).getAsJsonObject().addProperty("price", "59.00");
		Object before = grid.getAdapter();
		result.findViewById(R.id.search_result_tv_price).performClick();
		// As in the filter test, the reload is seen through a new adapter object.
		await("price order", () -> grid.getAdapter() != before);
		assertEquals(List.of("粉玫瑰礼盒", "红玫瑰花束", "白玫瑰花束"), names(result));

		Object byPrice = grid.getAdapter();
		result.findViewById(R.id.search_result_tv_sales).performClick();
		await("sales order", () -> grid.getAdapter() != byPrice);
		assertEquals(List.of("红玫瑰花束", "白玫瑰花束", "粉玫瑰礼盒"), names(result));
	}

	@Test
	public void keywordWithoutGoodsSaysSo() {
		Screens.open(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("search", "巧克力"));
		// Nothing matches 巧克力, so the screen shows this toast instead of results.
		await("toast", () -> "该产品还未入库，我们会尽快完善产品库".equals(ShadowToast.getTextOfLatestToast()));
	}
}
