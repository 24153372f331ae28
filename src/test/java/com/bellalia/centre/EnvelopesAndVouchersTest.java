/*
 * Checks the member's red envelopes and vouchers against the stub shop server. Each screen lists
 * one row per state tab, and an emptied state shows the no-content prompt. The order-time picker
 * refuses a voucher the order amount cannot cover and accepts an envelope. Every test starts a
 * fresh server and logs member 1 in before opening a screen, so the expected rows come from the
 * server's seeded tables. State tabs are switched by clicking grid positions, and each switch is
 * awaited because the list reloads after a reply.
 */
package com.bellalia.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.EnvelopesandvouchersActivity;
import com.bellalia.activity.EvaluationActivity;
import com.bellalia.activity.RedEnvelopeActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnvelopesAndVouchersTest {

	/**
	 * Kept so a test can edit the seeded tables, as the voucher test does before its last reload.
	 */
	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	/** Shows the rows of the list once the reply is in. */
	private static List<String> rowsOf(ListView list) {
		// The adapter is awaited because Rows.of returns an empty list while it is null, which
		// would look like an empty reply.
		Screens.waitUntil("list", () -> list.getAdapter() != null);
		return Rows.of(list);
	}

	@Test
	public void redEnvelopesByState() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeActivity.class).putExtra("source", "0");
		RedEnvelopeActivity screen = Screens.open(RedEnvelopeActivity.class, intent);
		ListView list = screen.findViewById(R.id.mlistviewexpanded);
		List<String> rows = rowsOf(list);
		assertEquals(1, rows.size());
		// The row text is the assertion message, so a failure shows what the row actually held.
		assertTrue(rows.get(0), rows.get(0).contains("￥5") && rows.get(0).contains("2027-12-31"));

		GridView grid = screen.findViewById(R.id.evaluation_grapegrid);
		// Only the position matters to the click, so no view is passed; position 2 is the tab
		// awaited as expired.
		grid.performItemClick(null, 2, 0);
		// Visibility is checked too, because an empty state hides the list, as the voucher test
		// shows.
		Screens.waitUntil("expired", () -> list.getVisibility() == View.VISIBLE && Rows.of(list).size() == 1
				&& Rows.of(list).get(0).contains("￥12"));

		// Going back to position 1 proves the list reloads on every tab change, not only the
		// first.
		grid.performItemClick(null, 1, 0);
		Screens.waitUntil("used", () -> list.getVisibility() == View.VISIBLE && Rows.of(list).get(0).contains("￥8"));
	}

	@Test
	public void vouchersSplitByStateAndEmptyStateShown() {
		EvaluationActivity screen = Screens.open(EvaluationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("source", "0"));
		ListView list = screen.findViewById(R.id.mlistviewexpanded);
		GridView grid = screen.findViewById(R.id.evaluation_grapegrid);
		// Indexed by state; state 0 is the tab open on start, so it needs no click.
		String[] expected = { "￥10", "￥15", "￥20" };
		for (int state = 0; state < 3; state++) {
			if (state > 0) {
				grid.performItemClick(null, state, 0);
			}
			String money = expected[state];
			Screens.waitUntil("vouchers of state " + state, () -> list.getVisibility() == View.VISIBLE
					&& Rows.of(list).size() == 1 && Rows.of(list).get(0).contains(money));
		}

		// Removing this voucher should leave tab 1 with nothing, which the empty prompt below
		// confirms.
		server.table("vouchers").remove(2);
		grid.performItemClick(null, 1, 0);
		View none = screen.findViewById(R.id.nocontent);
		Screens.waitUntil("empty state", () -> none.getVisibility() == View.VISIBLE);
		// The list and the prompt exclude each other: the list is GONE while the prompt shows.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("您还没有优惠券", ((TextView) screen.findViewById(R.id.prompt_textview)).getText().toString());
	}

	@Test
	public void orderPicksAVoucherOnlyBelowItsAmount() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvelopesandvouchersActivity.class)
				.putExtra("money", 8);
		EnvelopesandvouchersActivity screen = Screens.open(EnvelopesandvouchersActivity.class, intent);
		// Both pages are fragments that appear after start; reading them earlier would make
		// pages.get(1) fail.
		Screens.waitUntil("both pages", () -> screen.getSupportFragmentManager().getFragments().size() == 2);
		List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
		ListView vouchers = pages.get(0).getView().findViewById(R.id.mlistviewexpanded);
		ListView envelopes = pages.get(1).getView().findViewById(R.id.mlistviewexpanded);
		assertTrue(rowsOf(vouchers).get(0).contains("10"));
		assertTrue(rowsOf(envelopes).get(0).contains("5"));

		vouchers.performItemClick(null, 0, 0);
		// A refused voucher only shows a toast and leaves the picker open.
		assertEquals("当前代金券不可使用，下单金额不满足条件", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		envelopes.performItemClick(null, 0, 0);
		// An accepted envelope returns result code 200 to the caller and closes the picker.
		assertEquals(200, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
