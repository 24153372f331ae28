/*
 * Drives the personal centre tab of the main screen: the member header with a masked phone, badge
 * counts on the order grid, each menu entry's target screen, sharing and the daily sign-in. centre
 * restarts the main screen and switches to the tab on every call. The sign-in test calls it twice,
 * proving the signed state is reloaded rather than kept in the old view. Menu clicks are checked
 * through the class name of the next started activity.
 */
package com.bellalia.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.AddressActivity;
import com.bellalia.activity.EvaluationActivity;
import com.bellalia.activity.FragmentAll;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.NewsActivity;
import com.bellalia.activity.PayattentiontoActivity;
import com.bellalia.activity.RedEnvelopeActivity;
import com.bellalia.activity.RemindthehousekeeperActivity;
import com.bellalia.activity.ServiceCentreActivity;
import com.bellalia.activity.SetupActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/** The personal centre tab of a freshly started app. */
	private static View centre() {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.settle(100);
		main.findViewById(R.id.personalcenter).performClick();
		Screens.settle(100);
		// The settles before and after the click let the tab's fragment transaction and its first
		// reply land before the view is read.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragement_main).getView();
	}

	private static TextView text(View root, int id) {
		return root.findViewById(id);
	}

	private static String started() {
		Intent next = Screens.nextStarted();
		// Null when nothing was started, so a menu item that starts nothing fails the equality
		// check instead of throwing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsMemberAndOrderCountsAndOpensEveryMenu() {
		// Changes one seeded order's shipping status before the page loads, which shifts the grid
		// cell that counts it.
		server.table("orders").get(3).getAsJsonObject().addProperty("shippingStatus", "shipped");
		View page = centre();
		Screens.waitUntil("member", () -> text(page, R.id.username).getText().toString().equals("花花"));
		// The score view shows the phone masked to its first three and last four digits.
		assertEquals("138****0001", text(page, R.id.score).getText().toString());
		GridView orders = page.findViewById(R.id.order_grapegrid);
		// Expected badge per grid cell; null means that badge must stay hidden.
		String[] counts = { "1", null, "2", "1" };
		Screens.waitUntil("order counts", () -> {
			for (int i = 0; i < counts.length; i++) {
				// Each cell is built fresh from the adapter, so the check sees the adapter's
				// current counts rather than views laid out earlier.
				View cell = orders.getAdapter().getView(i, null, orders);
				boolean shown = cell.findViewById(R.id.prompt_bg).getVisibility() == View.VISIBLE;
				// A cell fails if a null slot shows a badge, or a counted slot hides it or shows
				// another number; any failure makes the wait check again.
				if (counts[i] == null ? shown
						: !shown || !text(cell, R.id.order_text).getText().toString().equals(counts[i])) {
					return false;
				}
			}
			return true;
		});

		Object[][] menu = { { R.id.order, FragmentAll.class }, { R.id.myredenvelope, RedEnvelopeActivity.class },
				{ R.id.coupon, EvaluationActivity.class }, { R.id.remindthehousekeeper, RemindthehousekeeperActivity.class },
				{ R.id.shouhuodizhi, AddressActivity.class }, { R.id.wodeshoucang, PayattentiontoActivity.class },
				{ R.id.bangzhuzhongxin, ServiceCentreActivity.class }, { R.id.news, NewsActivity.class },
				{ R.id.setup, SetupActivity.class } };
		for (Object[] item : menu) {
			page.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), started());
		}

		page.findViewById(R.id.haoyoutuijian).performClick();
		// Friend recommendation shares a link, and only the end of its URL is checked.
		assertTrue(ShareSDK.getLastShare().get("url").endsWith("/shop/down/down.html"));
	}

	@Test
	public void signsInOnceADayForTenCoins() {
		View page = centre();
		TextView coins = text(page, R.id.dayintegral);
		Screens.waitUntil("sign-in state", () -> coins.getText().toString().endsWith("（签到+10花币）"));
		// The unsigned label is the coin count followed by the sign-in suffix; stripping the
		// suffix leaves the count, so 30 plus the suffix parses as 30.
		int before = Integer.parseInt(coins.getText().toString().replace("（签到+10花币）", ""));

		page.findViewById(R.id.sign).performClick();
		Screens.waitUntil("signed in", () -> {
			// Idles the main looper on every check so delayed posts that update the label get to
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return coins.getText().toString().equals(String.valueOf(before + 10));
		});
		page.findViewById(R.id.sign).performClick();
		// A second sign-in on the same day is refused by toast.
		assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

		// A freshly started app must also show the signed count and refuse again, so the state
		// comes from the server.
		View again = centre();
		Screens.waitUntil("signed state", () -> text(again, R.id.dayintegral).getText().toString()
				.equals(String.valueOf(before + 10)));
		again.findViewById(R.id.sign).performClick();
		assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
	}
}
