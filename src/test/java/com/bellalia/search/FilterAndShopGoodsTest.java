/*
 * Drives the search results, the filter menu and the shop goods screen against the ShopServer seed
 * data. Each test opens a screen, polls the main looper until adapters appear, acts through
 * clicks, then reads row texts. For the filter, the test passes the filter screen's result intent
 * back to the results screen with receiveResult, the way the system would on return.
 */
package com.bellalia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.ShopgoodsActivity;
import com.bellalia.activity.search.FilterMenuActivity;
import com.bellalia.activity.search.SearchResultActivity;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterAndShopGoodsTest {

	/**
	 * Restores the ShopServer's seed data before each test, so every test sees the same goods and
	 * categories.
	 */
	@Before
	public void serve() {
		Screens.serve();
	}

	@Test
	public void filterNarrowsTheResults() {
		// The key 花 matches three seeded goods, and they show in this order before any filter is
		// set.
		SearchResultActivity result = SearchJobsTest.results(new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("search", "花"));
		assertEquals(List.of("红玫瑰花束", "白玫瑰花束", "玻璃花瓶"), SearchJobsTest.names(result));

		// The filter label starts FilterMenuActivity. nextStarted takes that intent, and the same
		// intent is later matched in receiveResult.
		result.findViewById(R.id.search_result_tv_filter).performClick();
		Intent toFilter = Screens.nextStarted();
		FilterMenuActivity filter = Screens.open(FilterMenuActivity.class, toFilter);
		ListView groups = filter.findViewById(R.id.filter_menu_lv);
		// Groups load asynchronously. The extra settle lets their rows lay out so that findText
		// can reach the value texts.
		SearchJobsTest.await("filter groups", () -> groups.getAdapter() != null);
		Screens.settle(200);
		// 鲜花 / 玫瑰 and 颜色 / 白色
		Screens.findText(filter, "玫瑰").performClick();
		Screens.findText(filter, "白色").performClick();
		// rght_view confirms the choice, and the filter screen must finish with RESULT_OK and a
		// result intent for the results screen to use.
		filter.findViewById(R.id.rght_view).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

		// The old adapter is kept so the wait below can see the reload. The wait ends only when
		// the results screen sets a different adapter object.
		Object before = ((android.widget.GridView) result.findViewById(R.id.search_result_gv)).getAdapter();
		shadowOf(result).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		SearchJobsTest.await("filtered", () -> ((android.widget.GridView) result.findViewById(R.id.search_result_gv))
				.getAdapter() != before);
		// Among the three 花 results, only 白玫瑰花束 matches both 玫瑰 and 白色.
		assertEquals(List.of("白玫瑰花束"), SearchJobsTest.names(result));
	}

	@Test
	public void aRecycledGroupRowLeavesTheOpenedGroupOpen() {
		SearchResultActivity result = SearchJobsTest.results(new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("search", "花"));
		result.findViewById(R.id.search_result_tv_filter).performClick();
		FilterMenuActivity filter = Screens.open(FilterMenuActivity.class, Screens.nextStarted());
		ListView groups = filter.findViewById(R.id.filter_menu_lv);
		SearchJobsTest.await("filter groups", () -> groups.getAdapter() != null);
		// 颜色, the third group, has more values than a closed group shows
		View colours = groups.getAdapter().getView(2, null, groups);
		colours.findViewById(R.id.item_filter_menu_cb).performClick();
		Adapter values = ((GridView) colours.findViewById(R.id.filter_menu_gv)).getAdapter();
		int open = values.getCount();
		// open > 3 shows that the open group lists more than a closed one. Without it, the
		// equality below would prove nothing.
		assertTrue(open > 3);
		// scrolled: the row is reused for the closed first group
		groups.getAdapter().getView(0, colours, groups);
		// The values adapter read before the rebind must keep its open count. Rebinding the row
		// for group 0 must not close the group that was opened.
		assertEquals(open, values.getCount());
	}

	@Test
	public void shopGoodsByCategory() {
		// The shop is chosen by user_id 6. Its categories and goods come from the ShopServer.
		ShopgoodsActivity shop = Screens.open(ShopgoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShopgoodsActivity.class).putExtra("name", "拱墅鲜花馆").putExtra("user_id", "6"));
		ListView categories = shop.findViewById(R.id.lsv_category);
		SearchJobsTest.await("categories", () -> categories.getAdapter() != null);
		assertEquals(List.of("玫瑰", "百合"), SearchJobsTest.rows(categories, R.id.tv));
		SearchJobsTest.await("goods", () -> Screens.findText(shop, "粉玫瑰礼盒") != null);
		// The title shows the selected category with its goods count. On open the first category,
		// 玫瑰, is selected and holds one good.
		assertEquals("玫瑰(1)", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());

		// click taps the 百合 row and settles the looper. The goods and the title then switch to
		// that category.
		SearchJobsTest.click(categories, R.id.tv, "百合");
		SearchJobsTest.await("lilies", () -> Screens.findText(shop, "香水百合") != null);
		assertEquals("百合(1)", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
	}
}
