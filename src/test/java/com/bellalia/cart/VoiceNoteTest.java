/*
 * Tests the voice note on VoiceMessageActivity from the confirmation checkout: recording,
 * stopping, playing back, finishing, and submitting the order with it. The tests click through the
 * popup reached from the application shadow's latest PopupWindow, and read the screen's private
 * mRecordTime and mRecordUtil by reflection. Robolectric records no sound, so the test writes the
 * take's file itself and registers its duration with ShadowMediaPlayer. The other two tests check
 * that a take which cannot start leaves the time at zero, and that leaving mid-take releases the
 * recorder and stops the ticker.
 */
package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.ConfirmationOrderActivity;
import com.bellalia.activity.PaymentActivity;
import com.bellalia.activity.VoiceMessageActivity;
import com.bellalia.pattern.MyApplication;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.almefen.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The checkout's voice note (VoiceMessageActivity): record, stop, play back, done, sent with the order. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

	@Test
	public void recordedNoteIsPlayedBackAndUploadedWithTheOrder() throws Exception {
		// The stub, with member "1" logged in, gives the confirmation screen its address, payment
		// options and cart line.
		ShopServer server = Screens.serve();
		Screens.logIn("1", "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
				.putExtra("cart_id", "701,").putExtra("orde_id", "701,").putExtra("sum", "1").putExtra("money", 198f);
		ConfirmationOrderActivity confirm = Screens.open(ConfirmationOrderActivity.class, intent);
		TextView address = confirm.findViewById(R.id.address);
		View payOptions = confirm.findViewById(R.id.page_bg);
		Screens.waitUntil("address and payment options", () -> "东华门大街1号".equals(address.getText().toString())
				&& payOptions.getVisibility() == View.VISIBLE);
		// message_btm opens the voice-message screen, whose Intent is then opened as a real
		// activity.
		confirm.findViewById(R.id.message_btm).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(VoiceMessageActivity.class.getName(), next.getComponent().getClassName());

		VoiceMessageActivity voice = Screens.open(VoiceMessageActivity.class, next);
		voice.findViewById(R.id.voicemessage_but).performClick();
		// The popup is found through the application shadow, as it is not part of the activity's
		// view tree.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View record = pop.findViewById(R.id.record);
		TextView reminder = pop.findViewById(R.id.recordingreminder);
		TextView countdown = pop.findViewById(R.id.id_timer);
		// The record button toggles: first tap records, second stops, third plays back.
		record.performClick();
		// the take must last over 3 s (the screen's own 200 ms ticker counts it)
		Screens.waitUntil("a take over 3 s", () -> (float) ReflectionHelpers.getField(voice, "mRecordTime") > 3.1f);
		record.performClick();
		assertEquals("点击播放", reminder.getText().toString());
		// The take's path comes from the application object, where the screen left it.
		String path = MyApplication.getInstance().getVoice_str();
		// the microphone: MediaRecorder writes nothing under Robolectric
		Files.write(new File(path).toPath(), new byte[1500]);
		// A 3000 ms duration with no preparation delay lets playback start and complete under the
		// shadow.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));

		// During playback the countdown shows and the reminder hides.
		record.performClick();
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertEquals(View.GONE, reminder.getVisibility());
		// playback runs to its end and the button offers to play again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, reminder.getVisibility());
		assertEquals("点击播放", reminder.getText().toString());
		assertEquals(View.GONE, countdown.getVisibility());

		// complete_btn closes the popup and rght_view finishes the screen, leaving the take for
		// the order.
		pop.findViewById(R.id.complete_btn).performClick();
		voice.findViewById(R.id.rght_view).performClick();
		assertTrue(voice.isFinishing());

		confirm.findViewById(R.id.submit).performClick();
		Screens.waitUntil("pay page", confirm::isFinishing);
		assertEquals(PaymentActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		JsonArray orders = server.table("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// voiceMail ends with "/" plus the take's file name and ":1500", its byte count.
		assertTrue(order.get("voiceMail").getAsString().endsWith("/" + new File(path).getName() + ":1500"));
		assertEquals("1", order.get("memberId").getAsString());
		// The whole cart table's text no longer holds the string "701", so the ordered line is
		// gone.
		assertTrue("cart line 701 is ordered", server.table("cartItems").toString().indexOf("\"701\"") < 0);
	}

	@Test
	public void recordingThatCannotStartIsNotPolled() throws Exception {
		VoiceMessageActivity voice = Screens.open(VoiceMessageActivity.class);
		// no room for the recordings' folder: a file stands where it goes
		assertTrue(new File(Utils.getSDPath(), "KaiXin").createNewFile());
		voice.findViewById(R.id.voicemessage_but).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.record).performClick();
		Screens.settle(600);
		assertEquals(0f, (float) ReflectionHelpers.getField(voice, "mRecordTime"), 0f);
	}

	@Test
	public void leavingWhileRecordingStopsTheRecorder() {
		// setup() runs create, start and resume, so the popup and recorder work as on a live
		// screen.
		ActivityController<VoiceMessageActivity> controller = Robolectric.buildActivity(VoiceMessageActivity.class).setup();
		VoiceMessageActivity voice = controller.get();
		voice.findViewById(R.id.voicemessage_but).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.record).performClick();
		// Back and then pause, stop and destroy run while the take is recording.
		voice.onBackPressed();
		controller.pause().stop().destroy();
		assertFalse(popup.isShowing());
		// mRecorder is read from the screen's mRecordUtil; null means the recorder was released.
		assertNull("recorder released", ReflectionHelpers.getField(ReflectionHelpers.getField(voice, "mRecordUtil"), "mRecorder"));
		// The first settle lets any tick already queued run before the reference time is taken;
		// the time must then stay the same over 500 ms more.
		Screens.settle(300);
		float time = ReflectionHelpers.getField(voice, "mRecordTime");
		Screens.settle(500);
		assertEquals("the take's ticker ended", time, (float) ReflectionHelpers.getField(voice, "mRecordTime"), 0f);
	}
}
