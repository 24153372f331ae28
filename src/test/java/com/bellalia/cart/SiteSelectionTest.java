package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ExpandableListView;

import com.bellalia.R;
import com.bellalia.activity.First_SiteSelectionActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.SiteSelectionActivity;
import com.bellalia.sortlistview.SortModel;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the receiving site (area!getHomeArea): cities sorted by pinyin, a district chosen. */
@RunWith(RobolectricTestRunner.class)
public class SiteSelectionTest {

	@Before
	public void serve() {
		Screens.serve();
	}

	/** Taps the first district of the first city (北京市 sorts before 杭州市). */
	private static void chooseFirstDistrict(Activity screen) {
		ExpandableListView list = screen.findViewById(R.id.explistview);
		Screens.waitUntil("cities", () -> list.getExpandableListAdapter() != null);
		assertEquals("北京市", ((SortModel) list.getExpandableListAdapter().getGroup(0)).getName());
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
	}

	private static SharedPreferences prefs() {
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
}
