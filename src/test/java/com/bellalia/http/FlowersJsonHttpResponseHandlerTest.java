/*
 * Exercises FlowersJsonHttpResponseHandler through a capturing subclass against the local
 * ShopServer started before each test. The first test makes a real DAO request and checks that its
 * JSON is stored in CacheJsonDao under URL. It then checks that a later failure with no active
 * network replays that JSON. A second test checks that an answer held back for 1.5 s still
 * arrives. A third checks that with neither network nor cache the failure hook runs. waitFor pumps
 * the main looper until a body arrives or 10 s pass.
 */
package com.bellalia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.bellalia.dao.AbstractDao;
import com.bellalia.dao.UserOperationDao;
import com.bellalia.database.CacheJsonDao;
import com.bellalia.stub.ShopServer;
import com.google.gson.JsonPrimitive;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FlowersJsonHttpResponseHandlerTest {

	/**
	 * Passed to every Capture as the handler's URL and read back as the cache key, so the cached
	 * entry and the offline fallback meet on this one string.
	 */
	private static final String URL = "https://m.flowershop.example/shop/api/shop/receiver!list.action";

	@Before
	public void startServer() throws IOException {
		ShopServer.start();
	}

	/**
	 * Records results instead of parsing them: json stays null until onSuccess runs, and failed
	 * turns true only when the handler gives up.
	 */
	private static class Capture extends FlowersJsonHttpResponseHandler {
		String json;
		boolean failed;

		Capture(Context context) {
			super(context, URL);
		}

		@Override
		public void onSuccess(String res) {
			json = res;
		}

		@Override
		protected void parseOnFailure() {
			failed = true;
		}
	}

	/**
	 * Polls every 20 ms and returns after 10 s without failing; callers assert on json themselves,
	 * so a timeout shows up as a null body.
	 */
	private static void waitFor(Capture capture) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (capture.json == null && System.currentTimeMillis() < deadline) {
			// Runs whatever has been posted to the main looper, such as the response callbacks,
			// which otherwise would never reach onSuccess under Robolectric.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void daoCallReachesServerCachesJsonAndServesCacheWithoutNetwork() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RequestParams params = new RequestParams();
		params.put("memberId", "1");
		Capture online = new Capture(context);
		UserOperationDao.getSendGoodsAddress(context, params, online, false);
		waitFor(online);
		assertTrue(online.json, online.json.contains("东华门大街1号") && online.json.contains("\"success\""));
		// The body handed to onSuccess must be exactly what the cache now holds under URL.
		assertEquals(online.json, new CacheJsonDao(context).getCacheData(URL));

		// the connection drops: the failure falls back to the last JSON of that address
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Capture offline = new Capture(context);
		// onFailure is called directly with status 0 and null headers and body, as a dropped
		// request would arrive. With no active network the handler must answer through onSuccess
		// with the cached JSON.
		offline.onFailure(0, null, null, new IOException("no network"));
		assertEquals(online.json, offline.json);
	}

	private static class Dao extends AbstractDao {
		static AsyncHttpClient client(Context context) {
			// Gives the test a client built by AbstractDao.initReQuest, with null and false as its
			// other arguments, like the ones DAO calls use.
			return initReQuest(context, null, false);
		}
	}

	@Test
	public void answerTakingOverOneSecondStillArrives() throws Exception {
		ShopServer.start().on("slow!answer", params -> {
			try {
				// 1500 ms is longer than one second, so a client that gave up after a second or
				// less would leave json null and fail the assertion.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the server thread can still see it.
				Thread.currentThread().interrupt();
			}
			return ShopServer.ok(new JsonPrimitive("late"));
		});
		Capture late = new Capture(RuntimeEnvironment.getApplication());
		Dao.client(RuntimeEnvironment.getApplication()).post("https://m.shop.example/gqfshop/api/gqf/slow!answer.action", late);
		waitFor(late);
		assertTrue(String.valueOf(late.json), late.json != null && late.json.contains("late"));
	}

	@Test
	public void noNetworkAndNoCacheReportsFailure() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Capture offline = new Capture(context);
		offline.onFailure(0, null, null, new IOException("no network"));
		// Nothing has been cached in this test, so the fallback has nothing to replay:
		// parseOnFailure must run and onSuccess must not.
		assertTrue(offline.failed && offline.json == null);
	}
}
