/*
 * Robolectric tests of the member's own pages: editing the nickname and head picture, logging out,
 * and opening the settings and about pages. Child screens are started for a result and run by
 * hand. The test opens each one with the intent its parent started, acts on it, then passes its
 * result code and intent back with receiveResult, as Android would on return. Server state is read
 * from ShopServer's tables, and replies are awaited by polling with Screens.waitUntil.
 */
package com.bellalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.AboutActivity;
import com.bellalia.activity.CurrencyActivity;
import com.bellalia.activity.FlowersEasyActivity;
import com.bellalia.activity.IntroduceActivity;
import com.bellalia.activity.MaintainActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.NicknameActivity;
import com.bellalia.activity.NoviceActivity;
import com.bellalia.activity.SetupActivity;
import com.bellalia.activity.StatementActivity;
import com.bellalia.fregment.FragmentPage1;
import com.bellalia.fregment.FragmentPage4;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** Issue 8: profile (nickname, head image), log out, the settings and "about" pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String started() {
		// Assumes some activity was started; if none was, reading the component throws a
		// NullPointerException.
		return Screens.nextStarted().getComponent().getClassName();
	}

	@Test
	public void nicknameAndHeadImageAreKeptAndShownAgain() throws Exception {
		Screens.logIn("1", "13800000001");
		MaintainActivity maintain = Screens.open(MaintainActivity.class);
		// Waiting for the loaded nickname ensures the profile request has answered before any
		// click.
		Screens.waitUntil("profile", () -> text(maintain, R.id.company).equals("花花"));

		maintain.findViewById(R.id.nickname).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(maintain).getNextStartedActivityForResult();
		NicknameActivity nickname = Screens.open(NicknameActivity.class, asked.intent);
		assertEquals("花花", text(nickname, R.id.nick_name));
		((EditText) nickname.findViewById(R.id.nick_name)).setText("小花");
		nickname.findViewById(R.id.nickname_ok).performClick();
		Screens.waitUntil("nickname saved", nickname::isFinishing);
		// The test expects the logged-in member to be the first row of the members table.
		JsonObject member = server.table("members").get(0).getAsJsonObject();
		assertEquals("小花", member.get("name").getAsString());
		// Passes NicknameActivity's result back to the profile screen, which shows the new name
		// without waiting for the server.
		shadowOf(maintain).receiveResult(asked.intent, shadowOf(nickname).getResultCode(),
				shadowOf(nickname).getResultIntent());
		assertEquals("小花", text(maintain, R.id.company));

		// a picture from the gallery, then save: uploaded as multipart "headerFile"
		maintain.findViewById(R.id.maintain).performClick();
		// Clicking the head opens a popup, and this button in it starts the gallery pick for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_weibo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(maintain).getNextStartedActivityForResult();
		File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		picture.getParentFile().mkdirs();
		// A 3 × 2 image is written to temp.jpg on external storage. The result intent carries no
		// data, so the upload must come from this file, and its width of 3 identifies it later.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(maintain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		maintain.findViewById(R.id.submit).performClick();
		Screens.waitUntil("profile saved", maintain::isFinishing);
		// member is the row object read before the save, so this sees the new head path only if
		// the server changes that object in place.
		assertTrue(member.get("headPortrait").getAsString().endsWith("/temp.jpg"));

		// the uploaded picture comes back from the server as the head image
		MaintainActivity again = Screens.open(MaintainActivity.class);
		Screens.waitUntil("profile again", () -> text(again, R.id.company).equals("小花"));
		ImageView head = (ImageView) again.findViewById(R.id.head);
		// Waits for a bitmap 3 px wide, the size of the uploaded picture.
		Screens.waitUntil("head image", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 3);
	}

	@Test
	public void galleryPictureIsTheOneUploaded() throws Exception {
		Screens.logIn("1", "13800000001");
		MaintainActivity maintain = Screens.open(MaintainActivity.class);
		Screens.waitUntil("profile", () -> text(maintain, R.id.company).equals("花花"));
		maintain.findViewById(R.id.maintain).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_weibo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(maintain).getNextStartedActivityForResult();
		// the gallery answers the address of the picture chosen
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(maintain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		maintain.findViewById(R.id.submit).performClick();
		// Waits for whatever toast the upload produces, then settles so the screen can finish. If
		// it did not finish, that toast text becomes the failure message.
		Screens.waitUntil("upload answered", () -> ShadowToast.getTextOfLatestToast() != null);
		Screens.settle(200);
		assertTrue(ShadowToast.getTextOfLatestToast(), maintain.isFinishing());

		MaintainActivity again = Screens.open(MaintainActivity.class);
		ImageView head = (ImageView) again.findViewById(R.id.head);
		// A width of 5 shows that the picture behind the returned URI was the one uploaded.
		Screens.waitUntil("chosen picture as head image", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 5);
	}

	@Test
	public void logOutClearsMemberAndReturnsHome() {
		Screens.logIn("1", "13800000001");
		// Built here so the test holds the controller it later needs to deliver the intent that
		// logging out starts.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.homebottom).findViewById(R.id.personalcenter).performClick();
		Screens.settle(100);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragement_main) instanceof FragmentPage4);

		SetupActivity setup = Screens.open(SetupActivity.class);
		setup.findViewById(R.id.sign_out).performClick();
		// Signing out asks for confirmation first, and the positive button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertEquals("", AccountTest.storedId());
		assertTrue(setup.isFinishing());
		Intent home = Screens.nextStarted();
		assertEquals("500", home.getStringExtra("Jump"));
		// Delivered to the running MainActivity as a new intent, after which it goes back to the
		// home fragment.
		controller.newIntent(home);
		Screens.settle(100);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragement_main) instanceof FragmentPage1);
	}

	@Test
	public void settingsAndAboutPagesOpen() {
		SetupActivity setup = Screens.open(SetupActivity.class);
		setup.findViewById(R.id.contact).performClick();
		// The setup page's contact item opens CurrencyActivity. There, the view with the same id
		// clears the cache and reports it with a toast.
		assertEquals(CurrencyActivity.class.getName(), started());
		CurrencyActivity currency = Screens.open(CurrencyActivity.class);
		currency.findViewById(R.id.contact).performClick();
		Screens.waitUntil("cache cleared", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));

		setup.findViewById(R.id.about).performClick();
		assertEquals(FlowersEasyActivity.class.getName(), started());
		FlowersEasyActivity easy = Screens.open(FlowersEasyActivity.class);
		// Items and pages pair by index, so the two arrays must keep the same length and order.
		int[] items = {R.id.novice, R.id.statement, R.id.introduce, R.id.gqf};
		Class<?>[] pages = {NoviceActivity.class, StatementActivity.class, IntroduceActivity.class, AboutActivity.class};
		for (int i = 0; i < items.length; i++) {
			easy.findViewById(items[i]).performClick();
			assertEquals(pages[i].getName(), started());
		}
		NoviceActivity novice = Screens.open(NoviceActivity.class);
		// The beginner guide pages through four screens. The other three pages are identified by
		// their title text.
		assertEquals(4, ((ViewPager) novice.findViewById(R.id.viewpage)).getAdapter().getCount());
		assertEquals("特别声明", text(Screens.open(StatementActivity.class), R.id.top_text));
		assertEquals("功能介绍", text(Screens.open(IntroduceActivity.class), R.id.top_text));
		assertEquals("服务协议", text(Screens.open(AboutActivity.class), R.id.top_text));
	}
}
