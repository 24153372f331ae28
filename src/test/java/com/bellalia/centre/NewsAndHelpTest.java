/*
 * Exercises the message, reminder, help-centre, feedback and preferential screens against the stub
 * server. The news list opens a message whose detail screen shows its title and body. A reminder
 * added on its own screen appears in the housekeeper list after reopening it. The help centre
 * routes list rows and buttons to problems, feedback, chat and the hotline dialog. Feedback is
 * checked both ways: empty input is refused with a toast and nothing stored, and filled input is
 * saved under the logged-in member.
 */
package com.bellalia.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.AddreminderActivity;
import com.bellalia.activity.NewsActivity;
import com.bellalia.activity.NewsDetailsActivity;
import com.bellalia.activity.OpinionActivity;
import com.bellalia.activity.PreferentialActivity;
import com.bellalia.activity.ProblemActivity;
import com.bellalia.activity.RemindthehousekeeperActivity;
import com.bellalia.activity.ServiceCentreActivity;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonObject;
import com.mechat.mechatlibrary.MCClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsAndHelpTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	@Test
	public void newsListOpensAMessage() {
		NewsActivity screen = Screens.open(NewsActivity.class);
		ListView list = screen.findViewById(R.id.mlistview);
		Screens.waitUntil("news", () -> list.getAdapter() != null);
		List<String> rows = Rows.of(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(1), rows.get(1).contains("签到送花币"));
		// Position 1 opens the message; its intent is then replayed into a real activity to check
		// the shown title and body.
		list.performItemClick(null, 1, 1);
		Intent started = Screens.nextStarted();
		assertEquals(NewsDetailsActivity.class.getName(), started.getComponent().getClassName());

		NewsDetailsActivity details = Screens.open(NewsDetailsActivity.class, started);
		assertEquals("签到送花币", ((TextView) details.findViewById(R.id.news_details_title)).getText().toString());
		assertNotNull(Screens.findText(details, "每日签到可得10花币"));
	}

	@Test
	public void reminderAddedShowsInTheHousekeeper() {
		RemindthehousekeeperActivity keeper = Screens.open(RemindthehousekeeperActivity.class);
		assertNotNull(Screens.findText(keeper, "暂无提醒"));
		keeper.findViewById(R.id.rght_view).performClick();
		Intent started = Screens.nextStarted();
		assertEquals(AddreminderActivity.class.getName(), started.getComponent().getClassName());

		AddreminderActivity add = Screens.open(AddreminderActivity.class, started);
		add.findViewById(R.id.rght_view).performClick();
		// A save with no name is refused by toast, and the screen stays open for a second try.
		assertEquals("提醒事项不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addreminder_name)).setText("妈妈生日");
		((android.widget.DatePicker) add.findViewById(R.id.addreminder_date)).updateDate(2027, 4, 9);
		// DatePicker months are zero-based, so the 4 set above shows as month 05 in the keeper
		// row.
		add.findViewById(R.id.rght_view).performClick();
		// A valid save finishes the add screen; the keeper is opened anew to read the stored list.
		assertTrue(add.isFinishing());

		keeper = Screens.open(RemindthehousekeeperActivity.class);
		assertNotNull(Screens.findText(keeper, "2027-05-09  妈妈生日"));
		// The placeholder must disappear once a reminder exists.
		assertNull(Screens.findText(keeper, "暂无提醒"));
	}

	@Test
	public void helpCentreOpensProblemsFeedbackChatAndHotline() {
		ServiceCentreActivity screen = Screens.open(ServiceCentreActivity.class);
		ListView list = screen.findViewById(R.id.servicecentrelist);
		// The help list is present as soon as the screen opens, so it is counted without waiting.
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		Intent started = Screens.nextStarted();
		assertEquals(ProblemActivity.class.getName(), started.getComponent().getClassName());
		ProblemActivity problem = Screens.open(ProblemActivity.class, started);
		assertNotNull(Screens.findText(problem, "代金券只能在订单总金额大于代金券面额的时候才可使用"));

		screen.findViewById(R.id.opinion).performClick();
		assertEquals(OpinionActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

		screen.findViewById(R.id.iconfont_kefu).performClick();
		// The chat button is checked only through the chat client having a last config set.
		assertNotNull(MCClient.getInstance().getLastConfig());

		screen.findViewById(R.id.iconfont_kefurexian).performClick();
		// The hotline opens a dialog, so its number is searched in the dialog's window, not in the
		// activity.
		assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-123-4567"));
	}

	@Test
	public void feedbackIsSavedAndEmptyFeedbackRefused() {
		OpinionActivity screen = Screens.open(OpinionActivity.class);
		screen.findViewById(R.id.opinion_button).performClick();
		assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
		// Settles before counting so a request sent despite the toast would already have reached
		// the server.
		Screens.settle(200);
		assertEquals(0, server.table("opinions").size());

		((EditText) screen.findViewById(R.id.opinion_view)).setText("希望多些百合");
		screen.findViewById(R.id.opinion_button).performClick();
		// The thanks appear in an alert dialog after the save replies, so both the dialog and its
		// text are awaited.
		Screens.waitUntil("thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& Screens.findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "感谢您宝贵的意见") != null);
		JsonObject saved = server.table("opinions").get(0).getAsJsonObject();
		// The saved row carries the member id from the log-in in setUp and the typed text under
		// yijian.
		assertEquals("1", saved.get("memberId").getAsString());
		assertEquals("希望多些百合", saved.get("yijian").getAsString());
	}

	@Test
	public void preferentialPageOpens() {
		// Built directly with Robolectric rather than Screens.open; only the header title is
		// checked.
		PreferentialActivity screen = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		assertEquals("更多分类", ((TextView) screen.findViewById(R.id.top_text)).getText().toString());
	}
}
