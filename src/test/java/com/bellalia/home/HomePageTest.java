package com.bellalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.bellalia.R;
import com.bellalia.activity.LocationActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.product.RecommendSingleProductActivity;
import com.bellalia.bean.NearbyBusbaseBean;
import com.bellalia.bean.SiteSelectionDataAreaBean;
import com.bellalia.bean.home.FilterResultBean;
import com.bellalia.bean.home.HomeGoodsBean;
import com.bellalia.fregment.FragmentPage1_Shop;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.pattern.MyApplication;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;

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
		FlowersDataPersistence.setMtvbean(null);
		MainActivity main = Screens.open(MainActivity.class);
		View page = tab(main);
		GridView grid = page.findViewById(R.id.grid);
		Screens.waitUntil("one-key products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// goods 100 in 红色 / 11枝 / 简装, the first of each spec group
		assertEquals("1001", ((FilterResultBean.ProList) grid.getAdapter().getItem(0)).getProductId());
		// without a price it cannot be bought
		Screens.logIn("1", "13800000001");
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_text).performClick();
		assertNull(Screens.nextStarted());

		pick(page.findViewById(R.id.rose_number), "19枝");
		Screens.waitUntil("no 19枝 简装", () -> grid.getAdapter().getCount() == 0);
		pick(page.findViewById(R.id.packing_choice), "礼盒");
		Screens.waitUntil("19枝 礼盒", () -> grid.getAdapter().getCount() == 1);
		assertEquals("169.00", ((FilterResultBean.ProList) grid.getAdapter().getItem(0)).getPrice());

		// two "activity" ads in the carousel: one dot each
		ViewGroup ad = page.findViewById(R.id.ad_view);
		Screens.waitUntil("ads", () -> ((ViewGroup) ad.getChildAt(1)).getChildCount() == 2);

		ListView recommend = page.findViewById(R.id.mlistview_recommend);
		Screens.waitUntil("recommends", () -> recommend.getAdapter().getCount() == 2);
		recommend.performItemClick(null, 1, 1);
		Intent started = Screens.nextStarted();
		assertEquals(RecommendSingleProductActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("103", ((HomeGoodsBean.Goods) started.getSerializableExtra("goods")).getGoods_id());
		Activity single = Screens.open(RecommendSingleProductActivity.class, started);
		Screens.waitUntil("packages", () -> Screens.findText(single, "￥199.00(粉色 19枝 礼盒)") != null);
	}

	@Test
	public void shopsFollowTheLocationAndAChosenPlace() {
		Screens.serve();
		MainActivity main = Screens.open(MainActivity.class);
		Screens.waitUntil("location", () -> "120.1551,30.2741".equals(MyApplication.getInstance().getLocation()));
		Screens.waitUntil("place name", () -> Screens.findText(main, "武林广场") != null);
		Screens.waitUntil("home areas", () -> FlowersDataPersistence.getMsiteselectionbean() != null);
		List<String> areas = new ArrayList<>();
		for (SiteSelectionDataAreaBean area : FlowersDataPersistence.getMsiteselectionbean().getData().getArea()) {
			areas.add(area.getName() + area.getChildren().size());
		}
		assertEquals("[杭州市4, 北京市2]", areas.toString());

		// the switch beside the place name turns to the shops
		((ViewGroup) main.findViewById(R.id.layout)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Screens.waitUntil("shops", () -> shopIds(main).equals("[5, 6, 7]"));
		// a distance given to a fraction of a metre
		ListView shops = tab(main).findViewById(R.id.mlistview);
		((NearbyBusbaseBean) shops.getAdapter().getItem(0)).setDistance("850.5");
		assertNotNull(Screens.findText(shops.getAdapter().getView(0, null, shops), "距离850.5m"));

		main.findViewById(R.id.city_bg).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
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
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
		Screens.waitUntil("shops near 江南大道", () -> shopIds(main).equals("[7, 5, 6]"));
		assertNotNull(Screens.findText(main, "江南大道"));
	}

	@Test
	public void farPlaceHasNoNearbyShops() {
		Screens.serve();
		System.setProperty("amap.lat", "39.9139");
		System.setProperty("amap.lng", "116.3972");
		System.setProperty("amap.address", "北京市 北京市 东城区 东华门");
		try {
			MainActivity main = Screens.open(MainActivity.class);
			Screens.waitUntil("place name", () -> Screens.findText(main, "东华门") != null);
			((ViewGroup) main.findViewById(R.id.layout)).getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Screens.waitUntil("no shops", () -> "附近暂无店铺入驻平台!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, tab(main).findViewById(R.id.mlistview).getVisibility());
		} finally {
			System.clearProperty("amap.lat");
			System.clearProperty("amap.lng");
			System.clearProperty("amap.address");
		}
	}

	private static View tab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragement_switch).getView();
	}

	private static String shopIds(MainActivity main) {
		if (!(main.getSupportFragmentManager().findFragmentById(R.id.fragement_switch) instanceof FragmentPage1_Shop)) {
			return "";
		}
		Adapter shops = ((ListView) tab(main).findViewById(R.id.mlistview)).getAdapter();
		List<String> ids = new ArrayList<>();
		for (int i = 0; shops != null && i < shops.getCount(); i++) {
			ids.add(((NearbyBusbaseBean) shops.getItem(i)).getMapping_id());
		}
		return ids.toString();
	}

	/** Clicks the spec named name in a spec grid. */
	private static void pick(AdapterView<?> specs, String name) {
		for (int i = 0; i < specs.getAdapter().getCount(); i++) {
			if (name.equals(((com.bellalia.bean.home.SpecificationBean) specs.getAdapter().getItem(i)).getName())) {
				specs.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no spec " + name);
	}
}
