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

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ItemFragmentPagingTest {

	@Test
	@SuppressWarnings("unchecked")
	public void categoryGoodsComeTwentyAPageAndPullUpLoadsTheNext() throws Exception {
		ShopServer server = Screens.serve();
		JsonArray goods = server.table("goods");
		JsonObject rose = goods.get(0).getAsJsonObject();
		for (int i = 0; i < 22; i++) {
			JsonObject more = rose.deepCopy();
			more.addProperty("goodsId", String.valueOf(200 + i));
			goods.add(more);
		}
		ViewpageActivity screen = Screens.open(ViewpageActivity.class);
		SearchJobsTest.await("first page", () -> screen.findViewById(R.id.grid_view) != null
				&& ((GridView) screen.findViewById(R.id.grid_view)).getAdapter() != null);
		GridView grid = screen.findViewById(R.id.grid_view);
		assertEquals(20, grid.getAdapter().getCount());

		// the user pulls up at the end of the list: the view hands that to the page's listener
		PagePullToRefreshScrollView pull = screen.findViewById(R.id.pull_refresh_scrollview);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ScrollView>) listener.get(pull)).onRefresh(pull);
		SearchJobsTest.await("second page", () -> grid.getAdapter().getCount() == 25);
	}
}
