/*
 * Pins down how the app's own helpers and views behave. Each test builds one of them directly,
 * without an activity, feeds it input such as text, synthetic touches from touch or a file, and
 * checks the outcome. The upload test has the ShopServer record the multipart fields and polls the
 * looper until the listener reports.
 */
package com.bellalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.sortlistview.PingYinUtil;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.bellalia.view.MyShutterScrollView;
import com.bellalia.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rules of the app's own utilities and views that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OwnClassesTest {

	@Test
	public void pinyinGivesFullSpellingAndInitialsKeepingOtherCharacters() {
		// The full spelling is lowercase with no separators, and initials take one letter per
		// character. Letters and digits such as A1 pass through unchanged.
		assertEquals("beijingshi", PingYinUtil.getPingYin("北京市"));
		assertEquals("hz", PingYinUtil.converterToFirstSpell("杭州"));
		assertEquals("A1xihu", PingYinUtil.getPingYin("A1西湖"));
	}

	private static MotionEvent touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x is fixed at 5. Only y varies, because both the side bar and the shutter react to
		// vertical position.
		return MotionEvent.obtain(now, now, action, 5, y, 0);
	}

	@Test
	public void sideBarReportsTheLetterUnderTheFingerOnce() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		int rows = SideBar.letters.length;
		// A height of rows × 10 gives each letter a 10-pixel band. So y 25 and y 28 both fall in
		// band 2, the letter C, and rows × 10 − 1 falls in the last band.
		bar.layout(0, 0, 20, rows * 10);
		TextView dialog = new TextView(RuntimeEnvironment.getApplication());
		bar.setTextView(dialog);
		List<String> letters = new ArrayList<>();
		bar.setOnTouchingLetterChangedListener(letters::add);

		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 25));
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 28));
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, rows * 10 - 1));
		// The move to 28 stays on C and reports nothing, so each letter is reported once per
		// change.
		assertEquals(List.of("C", SideBar.letters[rows - 1]), letters);
		assertEquals(View.VISIBLE, dialog.getVisibility());

		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 28));
		// Lifting the finger hides the letter dialog again.
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	@Test
	public void textIconsSetUpOnceServeLaterCalls() {
		// initRes runs once on the shared instance, and the later getInstance call uses that
		// setup.
		TextIconUtil.getInstance(RuntimeEnvironment.getApplication()).initRes(R.array.service_attitude);
		TextView score = new TextView(RuntimeEnvironment.getApplication());
		TextIconUtil.getInstance(RuntimeEnvironment.getApplication()).setTextIcon(score, new SpannableString("4.9 [T]"), 8, 13);
		// Only the count is checked: the text gets exactly one ImageSpan.
		assertEquals(1, ((Spanned) score.getText()).getSpans(0, score.length(), ImageSpan.class).length);
	}

	@Test
	public void shortUpwardSwipeLeavesAHiddenShutterHidden() {
		MyShutterScrollView shutter = new MyShutterScrollView(RuntimeEnvironment.getApplication());
		shutter.topView = new View(RuntimeEnvironment.getApplication());
		// A height of 0 is a hidden shutter. A 10-pixel upward swipe, from 50 to 40, must leave it
		// at 0.
		shutter.topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
		shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40));
		shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40));
		assertEquals(0, shutter.topView.getLayoutParams().height);
	}

	@Test
	public void uploadSendsFieldsAndFileAsMultipartAndReportsTheReply() throws Exception {
		ShopServer server = Screens.serve();
		Map<String, String> received = new HashMap<>();
		// The handler copies the form fields the server parsed and replies ok with no data.
		server.on("upload!check", params -> {
			received.putAll(params);
			return ShopServer.ok(null);
		});
		File photo = File.createTempFile("head", ".jpg");
		// 300 zero bytes. The server records the file part as its name and byte count, which the
		// endsWith check below matches.
		Files.write(photo.toPath(), new byte[300]);
		// A synchronized list, since the listener may be called off the test thread while the test
		// polls it.
		List<Integer> done = Collections.synchronizedList(new ArrayList<>());
		UploadUtil upload = UploadUtil.getInstance();
		upload.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			public void onUploadDone(int responseCode, String message) {
				done.add(responseCode);
			}

			public void onUploadProcess(int uploadSize) {
			}

			public void initUpload(int fileSize) {
			}
		});
		Map<String, String> fields = new HashMap<>();
		fields.put("memberId", "1");
		String url = "https://m.shop.example/gqfshop/api/gqf/upload!check.action";
		upload.uploadFile(RuntimeEnvironment.getApplication(), photo.getPath(), "headerFile", url, fields);
		// The upload is asynchronous, so the test waits for the listener's first report.
		Screens.waitUntil("upload", () -> !done.isEmpty());
		assertEquals(UploadUtil.UPLOAD_SUCCESS_CODE, (int) done.get(0));
		assertEquals("1", received.get("memberId"));
		assertTrue(received.get("headerFile").endsWith("/" + photo.getName() + ":300"));

		// A path that does not exist makes a second report through the same listener, with
		// UPLOAD_FILE_NOT_EXISTS_CODE.
		upload.uploadFile(RuntimeEnvironment.getApplication(), photo.getPath() + ".gone", "headerFile", url, fields);
		Screens.waitUntil("missing file", () -> done.size() == 2);
		assertTrue(done.get(1) == UploadUtil.UPLOAD_FILE_NOT_EXISTS_CODE);
	}
}
