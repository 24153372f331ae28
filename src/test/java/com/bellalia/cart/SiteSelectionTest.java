/*
 * Tests SiteSelectionActivity and First_SiteSelectionActivity against the areas answered by
 * ShopServer: cities as groups sorted by pinyin, districts as children, and a choice stored in the
 * "id" shared preferences. The helpers wait for the adapter, then click the first district through
 * performItemClick at flat position 1, the row right after the first city's header. The later
 * checks read what that click stored, the result code, and the screen started.
 */
package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.First_SiteSelectionActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.SiteSelectionActivity;
import com.bellalia.sortlistview.SortModel;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the receiving site (area!getHomeArea): cities sorted by pinyin, a district chosen. */
@RunWith(RobolectricTestRunner.class)
public class SiteSelectionTest {

	/**
	 * The stub serving the area list; one test replaces it with an empty one.
	 */
	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
	}

	/** Taps the first district of the first city (北京市 sorts before 杭州市). */
	private static void chooseFirstDistrict(Activity screen) {
		// The adapter appears only once the stubbed area answer has been applied.
		ExpandableListView list = screen.findViewById(R.id.explistview);
		Screens.waitUntil("cities", () -> list.getExpandableListAdapter() != null);
		assertEquals("北京市", ((SortModel) list.getExpandableListAdapter().getGroup(0)).getName());
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
	}

	private static SharedPreferences prefs() {
		// Both screens store their choice in this private preference file, so the checks read it
		// from here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("id", Context.MODE_PRIVATE);
	}

	@Test
	public void choosingASiteKeepsItAndAnswers() {
		SiteSelectionActivity screen = Screens.open(SiteSelectionActivity.class);
		chooseFirstDistrict(screen);
		assertEquals("东城区", prefs().getString("site_name", ""));
		assertEquals("110101", prefs().getString("site_id", ""));
		assertEquals(500, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// the first choice (First_SiteSelectionActivity) goes on to the home page
		First_SiteSelectionActivity first = Screens.open(First_SiteSelectionActivity.class);
		chooseFirstDistrict(first);
		assertEquals("1", prefs().getString("first_siteselection_id", ""));
		assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	/** Types 杭州 in the search box and taps the first district of the one city left. */
	private static void chooseInHangzhou(Activity screen) {
		// Typing the city's name filters the groups to a single city, whose first district is then
		// clicked.
		ExpandableListView list = screen.findViewById(R.id.explistview);
		Screens.waitUntil("cities", () -> list.getExpandableListAdapter() != null);
		((TextView) screen.findViewById(R.id.filter_edit)).setText("杭州");
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
		assertEquals("上城区", prefs().getString("site_name", ""));
		assertEquals("330102", prefs().getString("site_id", ""));
	}

	@Test
	public void aSiteChosenInTheFilteredListIsTheOneShown() {
		chooseInHangzhou(Screens.open(SiteSelectionActivity.class));
		chooseInHangzhou(Screens.open(First_SiteSelectionActivity.class));

		// no areas served: typing in the search box or touching the letter bar leaves the screens as they are
		server.data.add("areas", new JsonArray());
		for (Activity screen : new Activity[] { Screens.open(First_SiteSelectionActivity.class), Screens.open(SiteSelectionActivity.class) }) {
			Screens.waitUntil("areas answered", () -> !ShadowDialog.getLatestDialog().isShowing());
			((TextView) screen.findViewById(R.id.filter_edit)).setText("杭州");
			View letters = screen.findViewById(R.id.sidrbar);
			// The touch below only lands if the letter bar has been laid out with a height.
			assertTrue(letters.getHeight() > 0);
			// A down event at (1, 1), timed 0, stands for a touch on the bar's first letter.
			letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(null, ((ExpandableListView) screen.findViewById(R.id.explistview)).getExpandableListAdapter());
		}
	}
}
