package com.bellalia.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.bellalia.R;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.VideoListActivity;
import com.bellalia.activity.VideoplayerActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Issue 16: the flower-arranging videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
	}

	private static ListView openList() {
		VideoListActivity screen = Screens.open(VideoListActivity.class);
		ListView list = screen.findViewById(R.id.vodeolist);
		// getChildCount counts only rows that have been laid out, so the test waits until both
		// rows exist before any test reads them with getChildAt.
		Screens.waitUntil("videos", () -> list.getChildCount() == 2);
		return list;
	}

	/** Clicks a video and confirms the dialog; returns the screen the app starts. */
	private static Intent watch(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// A one-element array lets the lambda store the started Intent, because a lambda may
		// capture only effectively final locals.
		Intent[] next = new Intent[1];
		// Either outcome ends the wait: a started screen when the video may be watched, or a toast
		// when it is refused. The || stops at the first true test, so when a screen starts the
		// toast is not read; when only a toast appears, next[0] stays null and the caller asserts
		// on that null.
		Screens.waitUntil("reply", () -> (next[0] = Screens.nextStarted()) != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return next[0];
	}

	/**
	 * Sums integrate over every record whose memberId is "1", giving member 1's balance. Records
	 * of other members are skipped, so adding or changing another member's rows never changes this
	 * total.
	 */
	private int coins() {
		int sum = 0;
		for (JsonElement record : server.table("integralRecords")) {
			JsonObject row = record.getAsJsonObject();
			if (row.get("memberId").getAsString().equals("1")) {
				sum += row.get("integrate").getAsInt();
			}
		}
		return sum;
	}

	@Test
	public void listShowsTheVideosNewestFirst() {
		ListView list = openList();
		assertNotNull(Screens.findText(list.getChildAt(0), "多肉的养护"));
		assertNotNull(Screens.findText(list.getChildAt(0), "356次播放"));
		assertNotNull(Screens.findText(list.getChildAt(1), "20积分观看"));
	}

	@Test
	public void notLoggedInOpensLogin() {
		// With an empty id and phone no member is logged in, so clicking a row must start
		// LoginActivity rather than lead to a paid view.
		Screens.logIn("", "");
		ListView list = openList();
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void loggedInThePlayerGetsTheVideosUrl() throws Exception {
		Screens.logIn("1", "13800000001");
		Intent play = watch(openList(), 1);
		assertEquals(VideoplayerActivity.class.getName(), play.getComponent().getClassName());
		String url = "https://m.flowershop.example/gqfshop/video/rose-bouquet.mp4";
		assertEquals(url, play.getStringExtra("videoSrc"));

		VideoplayerActivity player = Screens.open(VideoplayerActivity.class, play);
		VideoView view = player.findViewById(R.id.video_view);
		// The shadow reports the URI that the player actually set on its VideoView, so this checks
		// more than the Intent extra.
		assertEquals(url, shadowOf(view).getVideoURIString());
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/rose-bouquet.mp4")), in.readAllBytes());
		}
		// One paid view of the second row, whose price text reads 20积分观看, leaves member 1 with 80
		// coins.
		assertEquals(80, coins());
	}

	@Test
	public void aVideoIsPaidOnceAndNotWithTooFewCoins() {
		Screens.logIn("1", "13800000001");
		ListView list = openList();
		watch(list, 1);
		// A second watch of the same row still starts a screen, and the balance stays at 80, so
		// the first payment covers later views.
		assertNotNull(watch(list, 1));
		assertEquals(80, coins());

		// The balance drops from 80 to 10, so the other records sum to 10 - 30 = -20 and this
		// first record held 80 + 20 = 100. At 10 coins the first video is refused: no screen
		// starts, a toast is shown, and coins() stays 10, so a refused view is not charged.
		server.table("integralRecords").get(0).getAsJsonObject().addProperty("integrate", "30");
		assertEquals(null, watch(list, 0));
		assertEquals("花币不足,无法观看此视频", ShadowToast.getTextOfLatestToast());
		assertEquals(10, coins());
	}
}
