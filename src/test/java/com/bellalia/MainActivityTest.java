/*
 * Robolectric tests of the main screen's navigation, each starting MainActivity the way the
 * launcher does. They click the bottom bar and in-page shortcuts. Then they check either which
 * fragment sits in the main container or which activity was started instead.
 */
package com.bellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bellalia.activity.ClassificationActivity;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.ShopCartActivity;
import com.bellalia.fregment.FragmentPage1;
import com.bellalia.fregment.FragmentPage4;
import com.bellalia.fregment.FragmentPageFlowers;
import com.bellalia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void startFromLauncher() throws Exception {
		Screens.serve();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Fails early if the manifest's first launcher entry is not MainActivity, since every
		// check after this assumes that is the first screen a user sees.
		assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
		// setup() drives the activity through create, start, post-create, resume and visible. The
		// settle afterwards lets posted work finish before the first assertion.
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		main = controller.get();
		Screens.settle(200);
	}

	private Fragment shown() {
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragement_main);
	}

	/** The bottom bar's views (a page inside may use the same id). */
	private void tab(int id) {
		main.findViewById(R.id.homebottom).findViewById(id).performClick();
	}

	private static String started() {
		Intent next = Screens.nextStarted();
		// Returns null when nothing was started, so a failed class-name comparison reports that
		// plainly instead of throwing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsHomePageAndEachTabOpensItsPage() {
		assertTrue(shown() instanceof FragmentPage1);

		tab(R.id.classification);
		// The classification tab opens its own activity rather than swapping the fragment.
		assertEquals(ClassificationActivity.class.getName(), started());

		main.findViewById(R.id.quick_flowers).performClick();
		Screens.settle(100);
		assertTrue(shown() instanceof FragmentPageFlowers);

		main.findViewById(R.id.rbOne).performClick();
		Screens.settle(100);
		assertTrue(shown() instanceof FragmentPage1);
	}

	@Test
	public void jumpExtrasChooseThePage() {
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("Jump", "400"));
		Screens.settle(100);
		assertTrue(shown() instanceof FragmentPageFlowers);
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("Jump", "500"));
		Screens.settle(100);
		assertTrue(shown() instanceof FragmentPageFlowers);
		// With LoginOut set, the same "500" jump lands on the home page instead of the flowers
		// page.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("Jump", "500").putExtra("LoginOut", true));
		Screens.settle(100);
		assertTrue(shown() instanceof FragmentPage1);
	}

	@Test
	public void cartAndPersonalCentreAskForLoginFirst() {
		tab(R.id.shoppingcart);
		assertEquals(LoginActivity.class.getName(), started());
		tab(R.id.personalcenter);
		assertEquals(LoginActivity.class.getName(), started());
		// While logged out, both tabs send the user to log in and leave the home fragment in
		// place.
		assertTrue(shown() instanceof FragmentPage1);

		Screens.logIn("1", "13800000001");
		tab(R.id.shoppingcart);
		assertEquals(ShopCartActivity.class.getName(), started());
		tab(R.id.personalcenter);
		Screens.settle(100);
		// Once logged in, the cart still opens as an activity, but the personal centre becomes a
		// fragment in the main container.
		assertTrue(shown() instanceof FragmentPage4);
	}
}
