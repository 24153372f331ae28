/*
 * Follows the product page to its evaluations screen and to the shop's one-hour goods, and
 * compares the counts with the served evaluations table. The evaluations screen holds two
 * fragments, tagged All and Other, each with its own show_evaluate_lv list, so the tests reach a
 * tab's list through its fragment tag. The shop tests wrap goods!oneHourGoodsList with server.on
 * to drop or record requests, and they always restore the original action afterwards.
 */
package com.bellalia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.product.EvaluateActivity;
import com.bellalia.activity.shop.ShopHourGoodsActivity;
import com.bellalia.bean.ObtainEvaluationDataEvaluationBean;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** From the product page to its evaluations and to the shop's one-hour goods. */
@RunWith(RobolectricTestRunner.class)
public class ProductEvaluateShopTest {

	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
	}

	private Product_detailsActivity openDetails(String goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_detailsActivity.class)
				.putExtra("id", goodsId).putExtra("act_source", "1");
		Product_detailsActivity screen = Screens.open(Product_detailsActivity.class, intent);
		TextView name = screen.findViewById(R.id.product_detail_name);
		// A filled name marks the goods answer as handled.
		Screens.waitUntil("goods details", () -> name.getText().length() > 0);
		return screen;
	}

	private int evaluationsOf(String goodsId) {
		// Counts one goods' evaluations straight from the table; this is the number the labels
		// must show.
		int count = 0;
		for (JsonElement row : server.table("evaluations")) {
			if (row.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void evaluationCountsMatchTheData() {
		// Read before the screen opens, so the labels are compared with the data rather than with
		// a fixed number.
		int count = evaluationsOf("100");
		Product_detailsActivity details = openDetails("100");
		assertEquals("商品评价(" + count + ")",
				((TextView) details.findViewById(R.id.product_detail_tv_evaluate_num)).getText().toString());
		details.findViewById(R.id.product_detail_ll_evaluate).performClick();
		Intent intent = Screens.nextStarted();
		assertEquals(EvaluateActivity.class.getName(), intent.getComponent().getClassName());

		EvaluateActivity evaluations = Screens.open(EvaluateActivity.class, intent);
		TextView all = evaluations.findViewById(R.id.show_evaluate_tv_all);
		// The evaluations screen loads its own data, so its count label is polled.
		Screens.waitUntil("count shown", () -> all.getText().toString().equals("全部(" + count + ")"));
		ListView list = evaluations.findViewById(R.id.show_evaluate_lv);
		// The All list shows every evaluation of the goods.
		assertEquals(count, list.getAdapter().getCount());
		// newest first
		assertEquals("还可以", ((ObtainEvaluationDataEvaluationBean) list.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void goodsWithoutEvaluationsShowNone() {
		Product_detailsActivity details = openDetails("104");
		assertEquals("商品评价(0)",
				((TextView) details.findViewById(R.id.product_detail_tv_evaluate_num)).getText().toString());
		// Opened directly with goodsId, the extra the evaluations screen reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("goodsId", "104");
		EvaluateActivity evaluations = Screens.open(EvaluateActivity.class, intent);
		// An empty answer changes no label, so the test settles for a fixed time instead of
		// polling.
		Screens.settle(500);
		assertEquals("全部(0)", ((TextView) evaluations.findViewById(R.id.show_evaluate_tv_all)).getText().toString());
		// With no evaluations the list gets no adapter at all, not an empty one.
		assertEquals(null, ((ListView) evaluations.findViewById(R.id.show_evaluate_lv)).getAdapter());
	}

	@Test
	public void picturesTabListsOnlyEvaluationsWithPictures() {
		EvaluateActivity evaluations = Screens.open(EvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("goodsId", "100"));
		TextView withPictures = evaluations.findViewById(R.id.show_evaluate_tv_other);
		// Tapping the other tab loads the evaluations with pictures into the fragment tagged
		// Other.
		withPictures.performClick();
		// of the seeded 601 (one picture) and 602 (none), only 601
		Screens.waitUntil("pictures count", () -> withPictures.getText().toString().equals("有图(1)"));
		ListView list = evaluations.getSupportFragmentManager().findFragmentByTag("Other").getView()
				.findViewById(R.id.show_evaluate_lv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("花很新鲜，送货及时", ((ObtainEvaluationDataEvaluationBean) list.getAdapter().getItem(0)).getContent());
		// The row's picture grid holds the single picture of evaluation 601.
		GridView pictures = list.getAdapter().getView(0, null, list).findViewById(R.id.item_evaluate_gv);
		assertEquals(1, pictures.getAdapter().getCount());
	}

	@Test
	public void evaluationsStayWhenTheScreenIsRecreated() {
		int count = evaluationsOf("100");
		// Built through a controller so that the same screen can be recreated.
		ActivityController<EvaluateActivity> controller = Robolectric.buildActivity(EvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("goodsId", "100")).setup();
		// The pictures tab is opened before recreation, so both fragments exist when the state is
		// saved.
		controller.get().findViewById(R.id.show_evaluate_tv_other).performClick();
		Screens.settle(100);
		controller.recreate(); // e.g. the screen is turned
		EvaluateActivity again = controller.get();
		TextView all = again.findViewById(R.id.show_evaluate_tv_all);
		Screens.waitUntil("counts again", () -> all.getText().toString().equals("全部(" + count + ")")
				&& ((TextView) again.findViewById(R.id.show_evaluate_tv_other)).getText().toString().equals("有图(1)"));
		ListView list = again.getSupportFragmentManager().findFragmentByTag("All").getView()
				.findViewById(R.id.show_evaluate_lv);
		assertEquals(count, list.getAdapter().getCount());
		// Exactly two fragments remain after recreation: the restored ones are reused, not added
		// again.
		assertEquals(2, again.getSupportFragmentManager().getFragments().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void shopHourGoodsPullUpAfterAFailureAsksTheSamePage() throws Exception {
		ShopHourGoodsActivity shop = Screens.open(ShopHourGoodsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopHourGoodsActivity.class).putExtra("user_id", "5"));
		GridView goods = shop.findViewById(R.id.personal_shop_allGoods);
		Screens.waitUntil("shop goods", () -> goods.getAdapter() != null);
		// The original action, kept so it can be wrapped and restored.
		ShopServer.Action hourGoods = server.action("goods!oneHourGoodsList");
		List<String> pages = new CopyOnWriteArrayList<>();
		PullToRefreshScrollView pull = shop.findViewById(R.id.personal_shop_scrollview);
		// The listener field is private in PullToRefreshBase, so reflection reads it in order to
		// call onPullUpToRefresh without a drag gesture.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ScrollView> up = (PullToRefreshBase.OnRefreshListener2<ScrollView>) listener.get(pull);
		try {
			// A null action leaves the request unanswered, and the screen then shows its timeout
			// toast.
			server.on("goods!oneHourGoodsList", null); // the next page does not come (no answer)
			up.onPullUpToRefresh(pull);
			Screens.waitUntil("failure shown", () -> "数据请求超时,请重新获取!".equals(ShadowToast.getTextOfLatestToast()));
			server.on("goods!oneHourGoodsList", params -> {
				// Records the page number of each request the screen sends.
				pages.add(params.get("pager.pageNumber"));
				return hourGoods.run(params);
			});
			up.onPullUpToRefresh(pull);
			Screens.waitUntil("next page asked", () -> !pages.isEmpty());
			// The failed pull did not advance the page: page 1 was loaded, so the retry must ask
			// for page 2 again.
			assertEquals("2", pages.get(0));
		} finally {
			server.on("goods!oneHourGoodsList", hourGoods);
		}
	}

	@Test
	public void shopHourGoodsListTheShopsGoodsAndOpenOne() {
		Product_detailsActivity details = openDetails("100");
		// The go-to-shop button passes the goods' shop id, 5, as user_id.
		details.findViewById(R.id.product_detail_tv_goshop).performClick();
		Intent intent = Screens.nextStarted();
		assertEquals("5", intent.getStringExtra("user_id"));

		ShopHourGoodsActivity shop = Screens.open(ShopHourGoodsActivity.class, intent);
		GridView goods = shop.findViewById(R.id.personal_shop_allGoods);
		Screens.waitUntil("shop goods", () -> goods.getAdapter() != null);
		assertEquals(2, goods.getAdapter().getCount());
		// Position 1 is goods 101; its details open with isHour set.
		goods.performItemClick(null, 1, 1);
		Intent product = Screens.nextStarted();
		assertEquals(Product_detailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("id"));
		assertTrue(product.getBooleanExtra("isHour", false));
	}
}
