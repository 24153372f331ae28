/*
 * Exercises the home tab of the main screen and its standalone fragments against the stub server
 * and a location faked through system properties. Tests seed or reorder server tables, open the
 * screen, and poll the switch fragment through tab and shopIds. The shop list is reported by
 * mapping ids, so their order shows the distance ranking. The location tests set the amap
 * properties before opening and clear them in finally, so later tests never inherit them. The last
 * tests host page fragments in a bare FragmentActivity and remove and re-add them around replies
 * and broadcasts.
 */
package com.bellalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.LocationActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.product.RecommendSingleProductActivity;
import com.bellalia.bean.NearbyBusbaseBean;
import com.bellalia.bean.SiteSelectionDataAreaBean;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.bean.home.HomeGoodsBean;
import com.bellalia.fregment.FragmentPage1_Commodity;
import com.bellalia.fregment.FragmentPage1_Shop;
import com.bellalia.fregment.FragmentPageFlowers;
import com.bellalia.fregment.Home_Commodity;
import com.bellalia.fregment.Home_Shop;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.pattern.MyApplication;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home page: one-key products, ads and recommends; nearby shops for the stored and a chosen place. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Test
	public void homeShowsAdsOneKeyProductsAndRecommends() {
		ShopServer server = Screens.serve();
		// product 1001 has no price yet
		server.table("goods").get(0).getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("price", "");
		// Clears the persisted data so the page loads what the server was seeded with above.
		FlowersDataPersistence.setMtvbean(null);
		MainActivity main = Screens.open(MainActivity.class);
		View page = tab(main);
		GridView grid = page.findViewById(R.id.grid);
		Screens.waitUntil("one-key products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// goods 100 in 红色 / 11枝 / 简装, the first of each spec group
		assertEquals("1001", ((FilterResultBean.ProList) grid.getAdapter().getItem(0)).getProductId());
		// without a price it cannot be bought
		Screens.logIn("1", "13800000001");
		// Clicking the label of the product with an empty price starts no screen, even with a
		// member logged in.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_text).performClick();
		assertNull(Screens.nextStarted());

		// Choosing 19枝 keeps 简装 packing, for which no product exists, so the grid empties;
		// changing the packing then finds one.
		pick(page.findViewById(R.id.rose_number), "19枝");
		Screens.waitUntil("no 19枝 简装", () -> grid.getAdapter().getCount() == 0);
		pick(page.findViewById(R.id.packing_choice), "礼盒");
		Screens.waitUntil("19枝 礼盒", () -> grid.getAdapter().getCount() == 1);
		// The price comes back formatted with two decimals.
		assertEquals("169.00", ((FilterResultBean.ProList) grid.getAdapter().getItem(0)).getPrice());

		// two "activity" ads in the carousel: one dot each
		ViewGroup ad = page.findViewById(R.id.ad_view);
		// Child 1 of the ad view holds one dot per carousel ad.
		Screens.waitUntil("ads", () -> ((ViewGroup) ad.getChildAt(1)).getChildCount() == 2);

		ListView recommend = page.findViewById(R.id.mlistview_recommend);
		Screens.waitUntil("recommends", () -> recommend.getAdapter().getCount() == 2);
		// Position 1 carries goods 103 as a serializable extra.
		recommend.performItemClick(null, 1, 1);
		Intent started = Screens.nextStarted();
		assertEquals(RecommendSingleProductActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("103", ((HomeGoodsBean.Goods) started.getSerializableExtra("goods")).getGoods_id());
		Activity single = Screens.open(RecommendSingleProductActivity.class, started);
		// The single-product screen lists each package as a price with its specs in brackets.
		Screens.waitUntil("packages", () -> Screens.findText(single, "￥199.00(粉色 19枝 礼盒)") != null);
	}

	@Test
	public void shopsFollowTheLocationAndAChosenPlace() {
		Screens.serve();
		MainActivity main = Screens.open(MainActivity.class);
		// The location is stored as longitude, then latitude.
		Screens.waitUntil("location", () -> "120.1551,30.2741".equals(MyApplication.getInstance().getLocation()));
		Screens.waitUntil("place name", () -> Screens.findText(main, "武林广场") != null);
		Screens.waitUntil("home areas", () -> FlowersDataPersistence.getMsiteselectionbean() != null);
		List<String> areas = new ArrayList<>();
		for (SiteSelectionDataAreaBean area : FlowersDataPersistence.getMsiteselectionbean().getData().getArea()) {
			// Each area is recorded with its child count, so the assertion checks names, sizes and
			// server order at once.
			areas.add(area.getName() + area.getChildren().size());
		}
		assertEquals("[杭州市4, 北京市2]", areas.toString());

		// the switch beside the place name turns to the shops
		((ViewGroup) main.findViewById(R.id.layout)).getChildAt(0).performClick();
		// Idles the main looper so the tab switch's posted work runs before polling for shops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Screens.waitUntil("shops", () -> shopIds(main).equals("[5, 6, 7]"));
		// a distance given to a fraction of a metre
		ListView shops = tab(main).findViewById(R.id.mlistview);
		((NearbyBusbaseBean) shops.getAdapter().getItem(0)).setDistance("850.5");
		// A distance set directly on the bean keeps its fraction and gets an m suffix.
		assertNotNull(Screens.findText(shops.getAdapter().getView(0, null, shops), "距离850.5m"));

		main.findViewById(R.id.city_bg).performClick();
		// The city picker is started for a result; its intent is kept so the result can be handed
		// back to main.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// These properties make the picker's lookup return this place; the finally block clears
		// them so no later test sees them.
		System.setProperty("amap.lat", "30.2080");
		System.setProperty("amap.lng", "120.2120");
		System.setProperty("amap.address", "浙江省 杭州市 滨江区 江南大道");
		try {
			LocationActivity location = Screens.open(LocationActivity.class, pick);
			ListView places = location.findViewById(R.id.location_list);
			Screens.waitUntil("place", () -> places.getAdapter().getCount() == 1);
			places.performItemClick(null, 0, 0);
		} finally {
			System.clearProperty("amap.lat");
			System.clearProperty("amap.lng");
			System.clearProperty("amap.address");
		}
		// Robolectric does not route the picker's finish back, so the result is delivered to main
		// by hand.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
		// Near the chosen place shop 7 ranks first, reordering the list.
		Screens.waitUntil("shops near 江南大道", () -> shopIds(main).equals("[7, 5, 6]"));
		assertNotNull(Screens.findText(main, "江南大道"));
	}

	@Test
	public void farPlaceHasNoNearbyShops() {
		Screens.serve();
		// A place far from every seeded shop.
		System.setProperty("amap.lat", "39.9139");
		System.setProperty("amap.lng", "116.3972");
		System.setProperty("amap.address", "北京市 北京市 东城区 东华门");
		try {
			MainActivity main = Screens.open(MainActivity.class);
			Screens.waitUntil("place name", () -> Screens.findText(main, "东华门") != null);
			((ViewGroup) main.findViewById(R.id.layout)).getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// The no-shops notice is a toast, and the list is hidden rather than shown empty.
			Screens.waitUntil("no shops", () -> "附近暂无店铺入驻平台!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, tab(main).findViewById(R.id.mlistview).getVisibility());
		} finally {
			System.clearProperty("amap.lat");
			System.clearProperty("amap.lng");
			System.clearProperty("amap.address");
		}
	}

	@Test
	public void eachBannerOpensItsOwnAd() {
		ShopServer server = Screens.serve();
		// the 一小时达 ad, which the carousel leaves out (not an activity), comes first
		JsonArray ads = server.table("ads");
		// Each remove(0) and add moves the head ad to the tail, so two moves rotate the table by
		// two.
		ads.add(ads.remove(0));
		ads.add(ads.remove(0));
		FlowersDataPersistence.setMtvbean(null);
		MainActivity main = Screens.open(MainActivity.class);
		ViewGroup ad = tab(main).findViewById(R.id.ad_view);
		// Still two dots, since only activity ads become banners.
		Screens.waitUntil("ads", () -> ((ViewGroup) ad.getChildAt(1)).getChildCount() == 2);
		// 春季花展 and 一键订花: the 一键订花 banner opens the flowers page, the other nothing
		ViewGroup banners = (ViewGroup) ad.getChildAt(0);
		for (int i = 0; i < banners.getChildCount(); i++) {
			// Every banner is clicked, and only one should change the main fragment.
			banners.getChildAt(i).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragement_main) instanceof FragmentPageFlowers);
		Screens.waitUntil("the flowers page's specifications", () -> main.findViewById(R.id.orderflowers_bg) != null
				&& main.findViewById(R.id.orderflowers_bg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void goodsComeToTheirPageWhenItWasLeftBeforeThey() {
		Screens.serve();
		FlowersDataPersistence.setMtvbean(null);
		// A bare FragmentActivity hosts the fragment, so only the fragment's own lifecycle is
		// exercised.
		FragmentActivity host = Screens.open(FragmentActivity.class);
		FragmentPage1_Commodity goods = new FragmentPage1_Commodity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
		// The grid reference is held across removal, and the checks below read this same grid.
		GridView grid = goods.getView().findViewById(R.id.grid);
		// the user turns to the shops before the goods have come, and back
		host.getSupportFragmentManager().beginTransaction().remove(goods).commitNow();
		// The reply lands while the fragment is detached, and the grid must still receive it.
		Screens.waitUntil("one-key products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Re-adding must keep the products rather than clear them.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
		assertEquals("1001", ((FilterResultBean.ProList) grid.getAdapter().getItem(0)).getProductId());
	}

	@Test
	public void shopsPageLeftBeforeItsFixStopsLocatingAndListening() {
		Screens.serve();
		FragmentActivity host = Screens.open(FragmentActivity.class);
		// no place is known yet: the page locates
		FragmentPage1_Shop shops = new FragmentPage1_Shop();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shops).commitNow();
		// the user turns back to the goods before the fix has come; then a place is chosen
		host.getSupportFragmentManager().beginTransaction().remove(shops).commitNow();
		// A place broadcast to a removed page must not break it.
		host.sendBroadcast(new Intent("home_shop"));
		Screens.settle(200);

		// back to the shops, a place is chosen: its shops show
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shops).commitNow();
		// Setting the location before the broadcast gives the page a place to fetch shops for.
		MyApplication.getInstance().setLocation("120.1551,30.2741");
		host.sendBroadcast(new Intent("home_shop"));
		ListView list = shops.getView().findViewById(R.id.mlistview);
		Screens.waitUntil("shops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
	}

	@Test
	public void shopAndGoodsHomePagesShowTheirCategoriesAndSortListsAndLetGo() {
		Screens.serve();
		MyApplication.getInstance().setLocation("120.1551,30.2741");
		FragmentActivity host = Screens.open(FragmentActivity.class);
		Home_Shop shop = new Home_Shop();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
		// The category labels are present right after commit, before any reply.
		assertEquals(List.of("花币", "关注", "积分商城", "花艺在线"), texts(shop.getView().findViewById(R.id.classification)));
		// a place is chosen: the search bar shows and the shops load
		host.sendBroadcast(new Intent("home_shop"));
		ListView shops = shop.getView().findViewById(R.id.mlistview);
		Screens.waitUntil("shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3);
		// the sort header opens its list
		shop.getView().findViewById(R.id.sort02).performClick();
		// Idling and settling lets the sort list open before the page is removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Screens.settle(100);
		// the page is left: a later choice of place finds it gone
		host.getSupportFragmentManager().beginTransaction().remove(shop).commitNow();
		host.sendBroadcast(new Intent("home_shop"));
		// The settle lets any reply set off by the broadcast land after removal; the test passes
		// if nothing throws.
		Screens.settle(200);

		Home_Commodity goods = new Home_Commodity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
		assertEquals(List.of("爱•情", "生•日", "祝•福", "道•歉", "更•多"), texts(goods.getView().findViewById(R.id.classification)));
		goods.getView().findViewById(R.id.sort01).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Screens.settle(100);
		host.getSupportFragmentManager().beginTransaction().remove(goods).commitNow();
		host.sendBroadcast(new Intent("home_commodity"));
		// The long settle lets any late reply arrive; the test has no assertion here and passes if
		// nothing throws.
		Screens.settle(500);
	}

	/** The labels a category grid shows. */
	private static List<String> texts(GridView grid) {
		List<String> texts = new ArrayList<>();
		// A null adapter gives an empty list.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridview_text)).getText().toString());
		}
		return texts;
	}

	private static View tab(MainActivity main) {
		// Returns the view of the fragment in fragement_switch, the goods or shops page of the
		// home tab.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragement_switch).getView();
	}

	private static String shopIds(MainActivity main) {
		if (!(main.getSupportFragmentManager().findFragmentById(R.id.fragement_switch) instanceof FragmentPage1_Shop)) {
			// Empty while the goods page is shown, so a wait on shop ids keeps polling until the
			// switch happens.
			return "";
		}
		Adapter shops = ((ListView) tab(main).findViewById(R.id.mlistview)).getAdapter();
		List<String> ids = new ArrayList<>();
		for (int i = 0; shops != null && i < shops.getCount(); i++) {
			// Mapping ids are joined in list order, so the string also checks the ranking.
			ids.add(((NearbyBusbaseBean) shops.getItem(i)).getMapping_id());
		}
		return ids.toString();
	}

	/** Clicks the spec named name in a spec grid. */
	private static void pick(AdapterView<?> specs, String name) {
		for (int i = 0; i < specs.getAdapter().getCount(); i++) {
			if (name.equals(((com.bellalia.bean.home.SpecificationBean) specs.getAdapter().getItem(i)).getName())) {
				// Clicks by index, passing the index as the id too.
				specs.performItemClick(null, i, i);
				return;
			}
		}
		// A missing spec fails at once rather than timing out in a later wait.
		throw new AssertionError("no spec " + name);
	}
}
