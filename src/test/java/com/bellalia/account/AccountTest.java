/*
 * Robolectric tests of logging in, registering with an SMS code and resetting a password, driven
 * through the real screens against ShopServer. Each test types into fields and clicks buttons. It
 * then checks the toast shown, whether the screen finished, the member id kept in shared
 * preferences, and rows in the server's members and smsCodes tables. Results that depend on a
 * server reply are polled with Screens.waitUntil, while checks the screen makes before sending
 * anything are asserted at once.
 */
package com.bellalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.bellalia.R;
import com.bellalia.activity.Forget_passwordActivity;
import com.bellalia.activity.LoginActivity;
import com.bellalia.activity.MainActivity;
import com.bellalia.activity.RegistrationActivity;
import com.bellalia.activity.SecurityActivity;
import com.bellalia.fregment.FragmentPage4;
import com.bellalia.stub.ShopServer;
import com.bellalia.testing.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: log in, register with an SMS code, change a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = Screens.serve();
	}

	static String storedId() {
		// Returns an empty string when no member is logged in. It is package-private so other
		// tests in this package check login state the same way.
		return RuntimeEnvironment.getApplication().getSharedPreferences("id", Context.MODE_PRIVATE).getString("id", "");
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void toastSays(String text) {
		// Polled because the toast only appears after the server answers.
		Screens.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private JsonObject member(String loginName) {
		// Linear scan of the members table by loginName. It returns null when no row matches,
		// which lets a test assert that a refused registration added nothing.
		for (JsonElement row : server.table("members")) {
			if (row.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private String smsCode(String mobile) {
		// Returns the code of the first row for that mobile, or null until the server has recorded
		// one; the "code sent" waits rely on that null.
		for (JsonElement row : server.table("smsCodes")) {
			if (row.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
				return row.getAsJsonObject().get("code").getAsString();
			}
		}
		return null;
	}

	/**
	 * Only clicks the login button and does not wait, so the caller decides whether to wait for
	 * success or for a toast.
	 */
	private static LoginActivity logInAs(String account, String password) {
		LoginActivity login = Screens.open(LoginActivity.class);
		type(login, R.id.login_account, account);
		type(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void personalCentreAsksForLoginThenOpens() {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.settle(100);
		main.findViewById(R.id.homebottom).findViewById(R.id.personalcenter).performClick();
		Intent asked = Screens.nextStarted();
		assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

		LoginActivity login = Screens.open(LoginActivity.class, asked);
		type(login, R.id.login_account, "13800000001");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_button).performClick();
		Screens.waitUntil("logged in", login::isFinishing);
		assertEquals("1", storedId());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// Hands the login result back to MainActivity as the system would on return, after which
		// it shows the personal centre fragment.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent());
		Screens.settle(100);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragement_main);
		assertTrue(shown instanceof FragmentPage4);
	}

	@Test
	public void emptyFieldOrWrongPasswordStoresNothing() {
		LoginActivity login = logInAs("", "123456");
		// Checked without waiting, because the empty-field messages appear before any request is
		// made.
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account, "13800000001");
		type(login, R.id.login_pwd, "");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.login_button).performClick();
		toastSays("用户名或密码错误");
		assertTrue(!login.isFinishing());
		assertEquals("", storedId());
	}

	@Test
	public void registersWithSmsCodeAndIsLoggedIn() {
		LoginActivity login = Screens.open(LoginActivity.class);
		login.findViewById(R.id.login_registration).performClick();
		RegistrationActivity reg = Screens.open(RegistrationActivity.class, Screens.nextStarted());
		type(reg, R.id.registration_mon, "13900000009");
		reg.findViewById(R.id.registercode).performClick();
		// The code is read back from the server's table, the way a user would read it from the
		// SMS.
		Screens.waitUntil("code sent", () -> smsCode("13900000009") != null);

		type(reg, R.id.registration_verification_code, smsCode("13900000009"));
		type(reg, R.id.registration_pwd, "abcdef");
		reg.findViewById(R.id.registration_button).performClick();
		Screens.waitUntil("registered", reg::isFinishing);
		JsonObject member = member("13900000009");
		assertEquals("abcdef", member.get("password").getAsString());
		assertEquals(member.get("id").getAsString(), storedId());
		// A successful registration also closes the login screen that opened it, leaving the user
		// logged in as the new member.
		assertTrue(login.isFinishing());
	}

	@Test
	public void registrationRefusesWrongCodeAndTakenPhone() {
		RegistrationActivity reg = Screens.open(RegistrationActivity.class);
		type(reg, R.id.registration_mon, "13900000008");
		reg.findViewById(R.id.registercode).performClick();
		Screens.waitUntil("code sent", () -> smsCode("13900000008") != null);
		String code = smsCode("13900000008");
		// Picks whichever of two fixed codes differs from the real one, so the code is wrong
		// whatever the server generated.
		type(reg, R.id.registration_verification_code, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.registration_pwd, "abcdef");
		reg.findViewById(R.id.registration_button).performClick();
		toastSays("验证码错误");
		assertNull(member("13900000008"));

		// The password field still holds the earlier text, so only the phone number and code
		// change here.
		type(reg, R.id.registration_mon, "13800000001");
		reg.findViewById(R.id.registercode).performClick();
		Screens.waitUntil("code sent", () -> smsCode("13800000001") != null);
		type(reg, R.id.registration_verification_code, smsCode("13800000001"));
		reg.findViewById(R.id.registration_button).performClick();
		toastSays("该手机号已注册");
		assertEquals("123456", member("13800000001").get("password").getAsString());
		assertEquals("", storedId());
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		Screens.logIn("1", "13800000001");
		SecurityActivity security = Screens.open(SecurityActivity.class);
		security.findViewById(R.id.modify).performClick();
		Forget_passwordActivity forget = Screens.open(Forget_passwordActivity.class, Screens.nextStarted());
		type(forget, R.id.registration_mon, "13800000001");
		forget.findViewById(R.id.registercode).performClick();
		Screens.waitUntil("code sent", () -> smsCode("13800000001") != null);
		type(forget, R.id.registration_verification_code, smsCode("13800000001"));
		type(forget, R.id.registration_pwd, "newpass");
		forget.findViewById(R.id.registration_button).performClick();
		Screens.waitUntil("changed", forget::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// Logs out first, then checks that the old password is now refused and the new one
		// accepted.
		Screens.logIn("", "");
		logInAs("13800000001", "123456");
		toastSays("用户名或密码错误");
		assertEquals("", storedId());
		LoginActivity fresh = logInAs("13800000001", "newpass");
		Screens.waitUntil("logged in", fresh::isFinishing);
		assertEquals("1", storedId());
	}
}
