/*
 * Exercises Product_detailsActivity and Product_DetailsTwoActivity against the served goods, cart
 * and favourite tables. open starts the details screen for one goods id and waits until its name
 * is filled, which marks the details as loaded. Most tests then click a control and check the next
 * started intent, the ShareSDK record or the server rows. Server tables are edited before a screen
 * opens to set prices, pictures or cart contents, and an action is wrapped with server.on to
 * control when its answer arrives. Member 1 is logged in only where the cart, the favourites or
 * buying need it.
 */
package com.bellalia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.Product_DetailsTwoActivity;
import com.bellalia.activity.Product_detailsActivity;
import com.bellalia.activity.PurchaseimmediatelyActivity;
import com.bellalia.activity.ShowBigPictrue;
import com.bellalia.activity.product.GraphicDetailsActivity;
import com.bellalia.bean.RecommendDatagoodsBean;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.ShareSDK;

/** Product_detailsActivity: cart, favourite, pictures, buy now, share, details, hot list; Product_DetailsTwoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
	}

	private Product_detailsActivity open(String goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_detailsActivity.class)
				.putExtra("id", goodsId).putExtra("act_source", "1");
		Product_detailsActivity screen = Screens.open(Product_detailsActivity.class, intent);
		TextView name = screen.findViewById(R.id.product_detail_name);
		// A non-empty name means the goods answer has arrived and the screen has filled its
		// fields.
		Screens.waitUntil("goods details", () -> name.getText().length() > 0);
		return screen;
	}

	private static void waitText(Product_detailsActivity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		// Requires the view to be visible as well as to hold exactly the text.
		Screens.waitUntil(text + " shown", () -> view.getVisibility() == View.VISIBLE && view.getText().toString().equals(text));
	}

	/** Sum of the member's cart quantities on the server. */
	private int serverCartCount(String memberId) {
		int count = 0;
		for (JsonElement row : server.table("cartItems")) {
			if (row.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
				count += row.getAsJsonObject().get("quantity").getAsInt();
			}
		}
		return count;
	}

	@Test
	public void addingTwoGoodsGrowsTheCartBadgeAsTheServerCart() {
		Screens.logIn("1", "13800000001");
		Product_detailsActivity roses = open("101");
		// Member 1's seed cart holds 2; each add raises the badge by one, 2 to 3 to 4, and the
		// server sum must agree.
		waitText(roses, R.id.buyNum, "2");
		roses.findViewById(R.id.addcart).performClick();
		waitText(roses, R.id.buyNum, "3");
		Product_detailsActivity lilies = open("102");
		lilies.findViewById(R.id.addcart).performClick();
		waitText(lilies, R.id.buyNum, "4");
		assertEquals(4, serverCartCount("1"));
		// One seed row plus a new row for each of goods 101 and 102.
		assertEquals(3, server.table("cartItems").size());
	}

	@Test
	public void cartRulesLoginFirstAndStock() {
		Product_detailsActivity guest = open("100");
		guest.findViewById(R.id.addcart).performClick();
		// A guest is sent to login, and the cart keeps only its one seed row.
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(1, server.table("cartItems").size());

		// Puts 10 more of goods 103 into member 1's cart before login, so the badge reads 2 + 10 =
		// 12 and the next add hits the stock check.
		JsonObject full = new JsonObject();
		full.addProperty("cartItemId", "702");
		full.addProperty("memberId", "1");
		full.addProperty("productId", "1031");
		full.addProperty("goodsId", "103");
		full.addProperty("quantity", "10");
		server.table("cartItems").add(full);
		Screens.logIn("1", "13800000001");
		Product_detailsActivity box = open("103");
		waitText(box, R.id.buyNum, "12");
		box.findViewById(R.id.addcart).performClick();
		Screens.waitUntil("stock message", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the server count at 12.
		assertEquals(12, serverCartCount("1"));
	}

	private boolean collected(String memberId, String goodsId) {
		for (JsonElement row : server.table("collectGoods")) {
			JsonObject r = row.getAsJsonObject();
			// Both the member and the goods must match; the rows hold ids as strings.
			if (r.get("memberId").getAsString().equals(memberId) && r.get("goodsId").getAsString().equals(goodsId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void favouriteTogglesAndSurvivesReopening() {
		Screens.logIn("1", "13800000001");
		Product_detailsActivity first = open("100");
		CheckBox favourite = first.findViewById(R.id.product_detail_cb_collection);
		waitText(first, R.id.product_detail_collection_num, "0");
		assertFalse(favourite.isChecked());
		favourite.performClick();
		waitText(first, R.id.product_detail_collection_num, "1");
		// The count on screen and the server row change together.
		assertTrue(collected("1", "100"));

		Product_detailsActivity again = open("100");
		CheckBox kept = again.findViewById(R.id.product_detail_cb_collection);
		// A second screen must read the favourite from the server, so the check box is polled.
		Screens.waitUntil("favourite shown", kept::isChecked);
		waitText(again, R.id.product_detail_collection_num, "1");
		kept.performClick();
		waitText(again, R.id.product_detail_collection_num, "0");
		assertFalse(collected("1", "100"));
	}

	@Test
	public void tappingThePictureShowsItBig() {
		Product_detailsActivity screen = open("100");
		View pager = screen.findViewById(R.id.viewPager);
		// A down and an up at the same point, 50 ms apart, make a tap on the pager, which opens
		// the big pictures.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent big = Screens.nextStarted();
		assertEquals(ShowBigPictrue.class.getName(), big.getComponent().getClassName());
		// The array extra carries every picture path of goods 100, and the viewer starts at the
		// first of two.
		assertEquals(Arrays.asList("/upload/g100.png", "/upload/g100b.png"), big.getStringArrayListExtra("array"));
		ShowBigPictrue pictures = Screens.open(ShowBigPictrue.class, big);
		assertEquals("1/2", ((TextView) pictures.findViewById(R.id.big_picture_index)).getText().toString());
	}

	@Test
	public void buyNowOpensThePurchaseWithTheDefaultProduct() {
		Screens.logIn("1", "13800000001");
		Product_detailsActivity screen = open("100");
		screen.findViewById(R.id.buy).performClick();
		Intent buy = Screens.nextStarted();
		assertEquals(PurchaseimmediatelyActivity.class.getName(), buy.getComponent().getClassName());
		// orde_id carries the default product id 1001, not the goods id 100.
		assertEquals("1001", buy.getStringExtra("orde_id"));
		// The price is sent as a float; the 0.001 delta allows for float rounding.
		assertEquals(99f, buy.getFloatExtra("money", 0), 0.001);
		assertEquals("红玫瑰花束", buy.getStringExtra("name"));
	}

	@Test
	public void buyNowWaitsForTheGoodsAndTakesGoodsWithoutPictures() {
		Screens.logIn("1", "13800000001");
		Product_detailsActivity missing = Screens.open(Product_detailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Product_detailsActivity.class)
						.putExtra("id", "999").putExtra("act_source", "1"));
		// Goods 999 does not exist: neither the click while it loads nor the click after the
		// failure may start a screen.
		missing.findViewById(R.id.buy).performClick();
		Screens.settle(300); // 商品不存在
		missing.findViewById(R.id.buy).performClick();
		assertNull(Screens.nextStarted());

		// Copies row 4, gives it id 105 and an empty picture list, so buying must also work
		// without pictures.
		JsonObject bare = server.table("goods").get(4).getAsJsonObject().deepCopy();
		bare.addProperty("goodsId", "105");
		bare.add("images", new JsonArray());
		server.table("goods").add(bare);
		Product_detailsActivity screen = open("105");
		screen.findViewById(R.id.buy).performClick();
		Intent buy = Screens.nextStarted();
		assertEquals(PurchaseimmediatelyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("玻璃花瓶", buy.getStringExtra("name"));
	}

	@Test
	public void shareSendsTheGoodsPage() {
		Product_detailsActivity screen = open("100");
		screen.findViewById(R.id.iv_share).performClick();
		Map<String, String> shared = ShareSDK.getLastShare();
		// The share takes the goods name as its title, and its links carry shop 5, goods 100 and
		// the first picture path.
		assertEquals("红玫瑰花束", shared.get("title"));
		assertEquals("https://m.shop.example/shop/mobileWeb/product.html?shop_id=5&product_id=100", shared.get("url"));
		assertEquals("https://m.shop.example/shop/upload/g100.png", shared.get("imageUrl"));
	}

	@Test
	public void graphicDetailsShowTheIntroduction() {
		Product_detailsActivity screen = open("100");
		screen.findViewById(R.id.product_detail_tv_detail).performClick();
		Intent details = Screens.nextStarted();
		assertEquals(GraphicDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The introduction HTML reaches the graphic screen as an extra.
		assertEquals("<p>十一枝红玫瑰</p>", details.getStringExtra("introduction"));
		assertNotNull(Screens.open(GraphicDetailsActivity.class, details).findViewById(R.id.graphic_details));
	}

	@Test
	public void hotListShowsBestSellersAndOpensOne() {
		Product_detailsActivity screen = open("100");
		GridView hot = screen.findViewById(R.id.product_detail_gv);
		// The hot list is already filled once the name has loaded; its first item is goods 101.
		assertEquals(4, hot.getAdapter().getCount());
		assertEquals("白玫瑰花束", ((RecommendDatagoodsBean) hot.getAdapter().getItem(0)).getName());
		// Clicking position 1 reloads this same screen with that goods, so no started intent is
		// checked.
		hot.performItemClick(null, 1, 1);
		TextView name = screen.findViewById(R.id.product_detail_name);
		Screens.waitUntil("hot goods opened", () -> name.getText().toString().equals("香水百合"));
		// This screen prints the price as a number with one decimal, here 88.0.
		assertEquals("￥88.0", ((TextView) screen.findViewById(R.id.product_detail_price)).getText().toString());
	}

	@Test
	public void wholeNumberPricesShowZeroCents() {
		// goods 100, the shop's best seller, first among the recommends; goods 101, the one shown
		server.table("goods").get(0).getAsJsonObject().addProperty("price", "99");
		for (JsonElement goods : server.table("goods")) {
			if (goods.getAsJsonObject().get("goodsId").getAsString().equals("101")) {
				goods.getAsJsonObject().addProperty("price", "109");
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_DetailsTwoActivity.class)
				.putExtra("id", "101").putExtra("busbaseId", "5").putExtra("sign", "rose").putExtra("act_source", "1");
		Product_DetailsTwoActivity screen = Screens.open(Product_DetailsTwoActivity.class, intent);
		GridView recommends = screen.findViewById(R.id.classification);
		Screens.waitUntil("recommends", () -> recommends.getAdapter() != null);
		// Tapping the tab fills product_detail_gv with the same recommendations.
		screen.findViewById(R.id.shoprecommend).performClick();
		GridView tab = screen.findViewById(R.id.product_detail_gv);
		for (GridView grid : new GridView[] { recommends, tab }) {
			View first = grid.getAdapter().getView(0, null, grid);
			// Prices are split into the whole part with its point and the two-digit cents, so 99
			// shows as "99." and "00".
			assertEquals("99.", ((TextView) first.findViewById(R.id.gridview_text)).getText().toString());
			assertEquals("00", ((TextView) first.findViewById(R.id.money)).getText().toString());
		}
		TextView stock = screen.findViewById(R.id.stock);
		Screens.waitUntil("goods details", () -> stock.getText().length() > 0);
		assertEquals("109.", ((TextView) screen.findViewById(R.id.product_detail_price)).getText().toString());
		assertEquals("00", ((TextView) screen.findViewById(R.id.money)).getText().toString());
		// The stock label is the prefix, a tab and the goods' stock of 40.
		assertEquals("库存:\t40", stock.getText().toString());
	}

	@Test
	public void secondDetailsShowTheGoodsAndAddItToTheCart() {
		Screens.logIn("1", "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_DetailsTwoActivity.class)
				.putExtra("id", "101").putExtra("busbaseId", "5").putExtra("sign", "rose").putExtra("act_source", "1");
		Product_DetailsTwoActivity screen = Screens.open(Product_DetailsTwoActivity.class, intent);
		TextView name = screen.findViewById(R.id.product_detail_name);
		Screens.waitUntil("goods details", () -> name.getText().toString().equals("白玫瑰花束"));
		assertEquals("109.", ((TextView) screen.findViewById(R.id.product_detail_price)).getText().toString());
		assertEquals("库存:\t40", ((TextView) screen.findViewById(R.id.stock)).getText().toString());
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
		screen.findViewById(R.id.addcart).performClick();
		// Member 1's seed 2 plus the one added here.
		Screens.waitUntil("added to the cart", () -> serverCartCount("1") == 3);

		// another goods that does not load: buying, adding and its recommend tab take nothing of the first
		GridView recommended = screen.findViewById(R.id.classification);
		Screens.waitUntil("recommendations", () -> recommended.getAdapter() != null);
		// Clears the shared recommend list so that the missing goods' screen cannot show the list
		// loaded above.
		FlowersDataPersistence.mrecommendbean = null; // as at the app's start
		ShopServer.Action hostList = server.action("goods!getHostList");
		CountDownLatch tapped = new CountDownLatch(1);
		// Holds the recommendations answer until the tab is tapped, for at most 2 seconds, and
		// then answers as the original action would.
		server.on("goods!getHostList", params -> {
			try {
				tapped.await(2, TimeUnit.SECONDS); // the recommendations come after the tap
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the original answer is still returned.
				Thread.currentThread().interrupt();
			}
			return hostList.run(params);
		});
		try {
			// Copies every extra of the first intent and changes only the id, to 999.
			Product_DetailsTwoActivity missing = Screens.open(Product_DetailsTwoActivity.class,
					new Intent(intent).putExtra("id", "999"));
			missing.findViewById(R.id.shoprecommend).performClick();
			tapped.countDown();
			missing.findViewById(R.id.buy).performClick();
			Screens.settle(300); // 商品不存在
			missing.findViewById(R.id.buy).performClick();
			missing.findViewById(R.id.addcart).performClick();
			Screens.settle(300);
			// Neither buying nor adding may start a screen or change the cart of 3.
			assertNull(Screens.nextStarted());
			assertEquals(3, serverCartCount("1"));
		} finally {
			// Puts the original action back even when an assertion fails.
			server.on("goods!getHostList", hostList);
		}
	}
}
