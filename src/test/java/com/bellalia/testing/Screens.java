/*
 * Shared helpers for tests that run the app's screens. They start the ShopServer, open activities
 * through Robolectric's full lifecycle, idle the main looper while replies arrive, find shown
 * views by their text and take started intents. Work posted to the main looper runs only while
 * settle or waitUntil idles it, so tests call one of them after any action that waits on the
 * server.
 */
package com.bellalia.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.stub.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Helpers for tests that run the app's screens against the server stand-in. */
public final class Screens {

	private Screens() {
	}

	/** Starts the server stand-in (once per JVM) with fresh seed data. */
	public static ShopServer serve() {
		try {
			// The IOException becomes an AssertionError, so callers need no throws clause and the
			// test fails at the point of the call.
			return ShopServer.start();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Stores a member as logged in, as LoginActivity does. */
	public static void logIn(String memberId, String loginName) {
		// commit writes before returning, so the next screen opened sees the member as logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("id", Context.MODE_PRIVATE).edit()
				.putString("id", memberId).putString("loginName", loginName).commit();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the screen returned is
		// fully shown.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Runs the main looper until the condition holds (replies arrive on pool threads). */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Fails with the given label after 60000 ms. Each check is followed by settle(20), about
		// one looper pass.
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			settle(20);
		}
	}

	/** Runs the main looper for a while. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The do-while gives at least one idle pass even for 0 ms. Each pass idles the looper and
		// then sleeps 20 ms, so pool threads can post their replies.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** The first shown TextView (or Button, ...) under root whose text contains text, or null. */
	public static TextView findText(View root, String text) {
		// A view that is not VISIBLE cuts off its whole subtree. The search is depth-first in
		// child order, and that order defines "first".
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is contains, not equals, so a search for 玫瑰 also finds a view showing 玫瑰(1).
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static TextView findText(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	/** The screen the app asked to start last, or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
		// the next one, and null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
