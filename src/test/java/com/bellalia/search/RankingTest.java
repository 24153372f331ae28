/*
 * Seeds the ShopServer's orders and checks that FragmentPage2's four ranking tabs order the shops
 * correctly. order adds one row per call. shown clicks a tab, waits until that tab's fragment
 * class sits in R.id.frag with an adapter, and reads the shop names. The second test replaces the
 * page and re-creates the activity, then checks that no ranking fragment is left behind and that
 * the rankings still load afterwards.
 */
package com.bellalia.search;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.bellalia.R;
import com.bellalia.fragment_course.Monthly_list;
import com.bellalia.fragment_course.On_The_List_Button;
import com.bellalia.fragment_course.Super_list;
import com.bellalia.fragment_course.The_weekly_chart;
import com.bellalia.fregment.FragmentPage2;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/**
	 * Dates count back from now, so the week and month windows hold on whatever day the test runs.
	 * busId selects the shop.
	 */
	private static void order(ShopServer server, String shop, String amount, int daysAgo, String status) {
		JsonObject order = new JsonObject();
		order.addProperty("busId", shop);
		order.addProperty("orderStatus", status);
		order.addProperty("totalAmount", amount);
		order.addProperty("createDate", LocalDateTime.now().minusDays(daysAgo)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		server.table("orders").add(order);
	}

	/** Clicks a tab and reads the shop names its ranking fragment lists. */
	private static List<String> shown(FragmentActivity host, int tab, Class<? extends Fragment> page) {
		host.findViewById(tab).performClick();
		SearchJobsTest.await("ranking", () -> {
			// The check tests both the class and the adapter. Just after a click, R.id.frag may
			// still hold the previous tab's fragment, or the new one before its data arrives.
			Fragment shown = tabPage(host);
			return page.isInstance(shown) && list(shown).getAdapter() != null;
		});
		return SearchJobsTest.rows(list(tabPage(host)), R.id.comment_name);
	}

	/** The ranking fragment FragmentPage2 shows in its R.id.frag. */
	private static Fragment tabPage(FragmentActivity host) {
		// FragmentPage2 sits in the host's android.R.id.content and keeps the ranking in its child
		// manager, hence the two-step lookup.
		return host.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
				.findFragmentById(R.id.frag);
	}

	private static ListView list(Fragment page) {
		return page.getView().findViewById(R.id.mlistviewexpanded);
	}

	@Test
	public void rankingsAreOrderedByTheirSales() {
		ShopServer server = Screens.serve();
		// The seeded orders are cleared first, so only the orders below count.
		while (server.table("orders").size() > 0) {
			server.table("orders").remove(0);
		}
		for (int day = 1; day <= 4; day++) {
			order(server, "7", "10.00", day, "completed");
		}
		// Shop 6's orders at 400 and 500 days fall outside the month. They still count for all
		// time and for money.
		for (int day : new int[] {20, 25, 28, 400, 500}) {
			order(server, "6", "50.00", day, "completed");
		}
		// The unprocessed order counts: shop 5's two 100.00 orders give it 2 orders and 200 in
		// money.
		order(server, "5", "100.00", 10, "unprocessed");
		order(server, "5", "100.00", 12, "completed");
		order(server, "5", "1000.00", 1, "invalid"); // counts nowhere

		FragmentActivity host = Screens.open(FragmentActivity.class);
		// commitNow attaches the page at once, so its tab buttons exist for the first click.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentPage2()).commitNow();
		// orders of all time 6: 5, 7: 4, 5: 2; this week 7: 4; this month 7: 4, 6: 3, 5: 2;
		// money 6: 250, 5: 200, 7: 40
		assertEquals(List.of("拱墅鲜花馆", "滨江礼品店", "西湖花坊"), shown(host, R.id.on_the_list_button, On_The_List_Button.class));
		assertEquals(List.of("滨江礼品店", "西湖花坊", "拱墅鲜花馆"), shown(host, R.id.the_weekly_chart_button, The_weekly_chart.class));
		assertEquals(List.of("滨江礼品店", "拱墅鲜花馆", "西湖花坊"), shown(host, R.id.monthly_list_button, Monthly_list.class));
		assertEquals(List.of("拱墅鲜花馆", "西湖花坊", "滨江礼品店"), shown(host, R.id.super_list_button, Super_list.class));
	}

	@Test
	public void leavingTheRankingsOnAListTabAndTurningThePhone() {
		Screens.serve();
		// The controller is kept so this same activity can be re-created. Screens.open returns
		// only the activity.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentPage2()).commitNow();
		shown(controller.get(), R.id.monthly_list_button, Monthly_list.class);
		// another page takes the screen, then the phone is turned: the screen is re-created
		controller.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
		// recreate saves and restores fragment state as on rotation. The count below shows that
		// only the replacing Fragment came back.
		controller.recreate();
		Screens.settle(100);
		// only the page shown is there: no ranking list is left behind without its page
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());

		// back to the rankings
		controller.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentPage2()).commitNow();
		// This test keeps the seeded orders, and a fresh FragmentPage2 lists them again after the
		// re-creation.
		assertEquals(List.of("拱墅鲜花馆", "西湖花坊", "滨江礼品店"), shown(controller.get(), R.id.super_list_button, Super_list.class));
	}
}
