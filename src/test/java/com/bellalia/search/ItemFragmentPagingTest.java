/*
 * Checks that ViewpageActivity loads category goods twenty at a time and that pulling up loads the
 * rest. serveTwentyFiveGoods makes that category hold 25 goods, so the second page holds exactly
 * 5. A pull is acted out by reading PullToRefreshBase's private refresh listener through
 * reflection and calling it, as the view does on release. The second test slows the goods!list
 * handler, so pulls arrive while a page is still loading.
 */
package com.bellalia.search;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ScrollView;

import com.bellalia.R;
import com.bellalia.activity.ViewpageActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PagePullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ItemFragmentPagingTest {

	/** The stand-in with 22 more goods of the first one's category: 25 in all. */
	private static ShopServer serveTwentyFiveGoods() {
		// serve restores the seed tables, so the added goods last only until the next test calls
		// it.
		ShopServer server = Screens.serve();
		JsonArray goods = server.table("goods");
		JsonObject rose = goods.get(0).getAsJsonObject();
		for (int i = 0; i < 22; i++) {
			// deepCopy keeps the first good's category and every other field. Only goodsId
			// changes, to 200 through 221, so each copy counts as a separate good.
			JsonObject more = rose.deepCopy();
			more.addProperty("goodsId", String.valueOf(200 + i));
			goods.add(more);
		}
		return server;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void categoryGoodsComeTwentyAPageAndPullUpLoadsTheNext() throws Exception {
		serveTwentyFiveGoods();
		ViewpageActivity screen = Screens.open(ViewpageActivity.class);
		SearchJobsTest.await("first page", () -> screen.findViewById(R.id.grid_view) != null
				&& ((GridView) screen.findViewById(R.id.grid_view)).getAdapter() != null);
		GridView grid = screen.findViewById(R.id.grid_view);
		// 25 goods at twenty a page: the first page fills the grid with 20.
		assertEquals(20, grid.getAdapter().getCount());

		// the user pulls up at the end of the list: the view hands that to the page's listener
		PagePullToRefreshScrollView pull = screen.findViewById(R.id.pull_refresh_scrollview);
		// The listener is private, so it is read reflectively to make the view's own refresh call.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ScrollView>) listener.get(pull)).onRefresh(pull);
		// 20 + 5 = 25: the second page appends the remaining five goods.
		SearchJobsTest.await("second page", () -> grid.getAdapter().getCount() == 25);
	}

	@Test
	public void pullingUpAgainWhileAPageIsUnderWayDoesNotAskForItTwice() throws Exception {
		ShopServer server = serveTwentyFiveGoods();
		// a slow network: each page comes half a second after it is asked for
		ShopServer.Action list = server.action("goods!list");
		server.on("goods!list", params -> {
			try {
				// The sleep delays each reply by 500 ms. The view is still refreshing when the
				// next poll comes, so that poll must not pull.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return list.run(params);
		});
		// The original handler is put back in finally, so the delay does not stay on the shared
		// server for later tests, even if the pulling fails.
		try {
			pullUpUntilTheEnd();
		} finally {
			server.on("goods!list", list);
		}
	}

	@SuppressWarnings("unchecked")
	private static void pullUpUntilTheEnd() throws Exception {
		ViewpageActivity screen = Screens.open(ViewpageActivity.class);
		SearchJobsTest.await("first page", () -> screen.findViewById(R.id.grid_view) != null
				&& ((GridView) screen.findViewById(R.id.grid_view)).getAdapter() != null);
		GridView grid = screen.findViewById(R.id.grid_view);

		// the user pulls up whenever the view lets them (it takes no pull while refreshing) until
		// no more goods come: as the view does on release, it refreshes and calls its listener
		PagePullToRefreshScrollView pull = screen.findViewById(R.id.pull_refresh_scrollview);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		// setState is private. Calling it with REFRESHING puts the view into the state a release
		// leaves it in, so isRefreshing holds back further pulls until the page lands.
		Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		setState.setAccessible(true);
		// Each poll pulls only when the view is not refreshing, and the loop ends at the
		// no-more-data toast. A final count of exactly 25 shows that no page was appended twice.
		SearchJobsTest.await("the end of the goods", () -> {
			if (!pull.isRefreshing()) {
				try {
					setState.invoke(pull, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
					((PullToRefreshBase.OnRefreshListener<ScrollView>) listener.get(pull)).onRefresh(pull);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
			return "没有更多的数据啦！".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(25, grid.getAdapter().getCount());
	}
}
