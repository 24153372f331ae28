/*
 * Checks the flower coin screen and its records against the served integralRecords table, where a
 * member's coins are the sum of their records. setUp logs member 1 in and gives ShadowMediaPlayer
 * a MediaInfo for any source, because the sign-in plays a sound and the shadow needs one to
 * prepare it.
 */
package com.bellalia.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.IntegralActivity;
import com.bellalia.activity.Integral_Details;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 15: my flower coins, the daily sign-in and the coin records. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
		// the sign-in plays R.raw.shake
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** The member's coins as the server's records add up. */
	static int coins(ShopServer server) {
		// Counts member 1 only and adds signed values, so spent coins lower the sum: the seed
		// total is 100 and one +10 sign-in makes 110. IntegralmallTest also uses this method.
		int sum = 0;
		for (JsonElement record : server.table("integralRecords")) {
			JsonObject row = record.getAsJsonObject();
			if (row.get("memberId").getAsString().equals("1")) {
				sum += row.get("integrate").getAsInt();
			}
		}
		return sum;
	}

	private static String text(IntegralActivity screen, int id) {
		// Trimmed so that surrounding spaces in the shown text do not break the comparisons.
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Counts sign-in records of every member, so only the change between two counts means
	 * anything.
	 */
	private int signIns() {
		int n = 0;
		for (JsonElement record : server.table("integralRecords")) {
			if (record.getAsJsonObject().get("type").getAsString().equals("签到")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void signsInOnceADay() {
		IntegralActivity first = Screens.open(IntegralActivity.class);
		// Both screens load before either signs in, so the first still offers the sign-in after
		// the second has used it.
		IntegralActivity second = Screens.open(IntegralActivity.class);
		Screens.waitUntil("totals", () -> text(first, R.id.integral_sum).equals("100")
				&& text(second, R.id.integral_sum).equals("100"));
		assertEquals("+10花币", text(first, R.id.dayintegral));
		int before = signIns();

		second.findViewById(R.id.integral_sign).performClick();
		Screens.waitUntil("signed in", () -> text(second, R.id.integral_sign).equals("已签到"));
		assertEquals("110", text(second, R.id.integral_sum));
		assertEquals(110, coins(server));

		// the other screen still offers the sign-in: the server refuses a second one today
		first.findViewById(R.id.integral_sign).performClick();
		Screens.waitUntil("refused", () -> text(first, R.id.integral_sign).equals("已签到"));
		assertEquals(110, coins(server));
		// Two clicks produce only one new record: the refused sign-in added nothing.
		assertEquals(before + 1, signIns());

		// A fresh screen must read the signed state back from the server.
		IntegralActivity again = Screens.open(IntegralActivity.class);
		Screens.waitUntil("total", () -> text(again, R.id.integral_sum).equals("110"));
		assertEquals("已签到", text(again, R.id.integral_sign));
	}

	@Test
	public void detailsListTheRecordsInAndOut() {
		Integral_Details details = Screens.open(Integral_Details.class);
		ListView list = details.findViewById(R.id.mlistview);
		Screens.waitUntil("records", () -> list.getAdapter() != null);
		// Member 1 has five records; index 0 is the newest, at -40, and index 4 is the
		// registration gift of 100.
		assertEquals(5, list.getAdapter().getCount());
		TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.integrate);
		assertEquals("-40积分", newest.getText().toString());
		assertNotNull(Screens.findText(list.getAdapter().getView(4, null, list), "注册赠送"));
		assertNotNull(Screens.findText(list.getAdapter().getView(4, null, list), "100积分"));
	}
}
