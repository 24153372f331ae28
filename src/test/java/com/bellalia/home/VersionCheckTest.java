/*
 * Tests the home page's update prompt against the stub shop server. One test waits for the update
 * dialog, checks its release notes, accepts it, and follows the download through the bound service
 * to the install intent and the saved file. The other changes the last row of the versions table
 * to version 1.0 before the home page opens, then checks that no dialog appears once the product
 * grid has loaded. update() finds the dialog by its title among all shown dialogs.
 */
package com.bellalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;

import com.bellalia.R;
import com.bellalia.activity.MainActivity;
import com.bellalia.download.DownloadWcsApkService;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The version check on the home page: a newer version is offered and downloaded, the same one is not. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/**
	 * The title that tells the update dialog apart from every other shown dialog; update()
	 * compares against it.
	 */
	private static final String TITLE = "软件新版本升级";

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		Screens.serve();
		// Robolectric binds no service by itself: hand it the real service's binder
		DownloadWcsApkService service = Robolectric.setupService(DownloadWcsApkService.class);
		// Binding to this component now hands back the binder of the instance held here, so the
		// download runs in that instance. The test can then ask that same service for its external
		// files directory.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadWcsApkService.class), service.onBind(null));
		MainActivity main = Screens.open(MainActivity.class);
		Screens.waitUntil("update dialog", () -> update() != null);
		AlertDialog dialog = update();
		assertEquals("1. 首页新增一键订花\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test only looks for the install intent after the home activity is finishing.
		Screens.waitUntil("download", main::isFinishing);
		Intent install = Screens.nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// isSameFile compares the two paths as files rather than as strings, so differently
		// spelled paths to the same update.apk still match.
		assertTrue(Files.isSameFile(apk.toPath(), new File(service.getExternalFilesDir(null), "update.apk").toPath()));
		// The downloaded bytes must equal the stub server's apk file; both sides are turned into
		// strings with the default charset before comparing.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/files/bellalia-1.1.apk"))),
				new String(Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void sameVersionIsNotOffered() {
		ShopServer server = Screens.serve();
		// The last row of the versions table is edited before the activity opens, so the version
		// check sees 1.0.
		JsonObject newest = server.table("versions").get(server.table("versions").size() - 1).getAsJsonObject();
		newest.addProperty("version", "1.0");
		MainActivity main = Screens.open(MainActivity.class);
		// the check is sent with the spec request, before the products that follow it
		GridView grid = main.findViewById(R.id.grid);
		Screens.waitUntil("home loaded", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The grid having items is not enough on its own; the extra 1000 ms gives a late dialog
		// time to show before asserting that there is none.
		Screens.settle(1000);
		assertNull(update());
	}

	/**
	 * Returns the first AlertDialog that is still showing and has the update title, or null.
	 * String.valueOf turns a null title into "null" instead of throwing.
	 */
	private static AlertDialog update() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && TITLE.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}
}
