/*
 * Robolectric tests of the receiving-address screens while logged in as member 1: the list, adding
 * and editing through ModifyActivity, setting a default, and deleting. Each test works the real
 * screens and then checks the server's receivers table, which starts with two addresses for this
 * member, ids 11 and 12. List rows only exist once laid out, so populateItems is called before
 * rows are read by position.
 */
package com.bellalia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.activity.AddressActivity;
import com.bellalia.activity.MapLocationActivity;
import com.bellalia.activity.ModifyActivity;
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

/** AddressActivity and ModifyActivity: list, add, edit, delete, set default. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private ShopServer server;

	@Before
	public void serve() {
		server = Screens.serve();
		Screens.logIn("1", "13800000001");
	}

	private AddressActivity openList(int rows) {
		AddressActivity screen = Screens.open(AddressActivity.class);
		ListView list = screen.findViewById(R.id.list);
		// Waiting for the exact row count, not just an adapter, ensures the server's list has
		// loaded.
		Screens.waitUntil(rows + " addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		shadowOf(list).populateItems();
		return screen;
	}

	private JsonObject receiver(String id) {
		for (JsonElement row : server.table("receivers")) {
			if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
				return row.getAsJsonObject();
			}
		}
		// Returns null when the id is absent, which is how deletions are checked.
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void addingAnAddressWithAreaAndMapPlace() {
		AddressActivity list = openList(2);
		// The title bar's right button starts adding a new address.
		list.findViewById(R.id.rght_view).performClick();
		Intent next = Screens.nextStarted();
		ModifyActivity modify = Screens.open(ModifyActivity.class, next);

		((TextView) modify.findViewById(R.id.recipients)).setText("王五");
		((TextView) modify.findViewById(R.id.tel)).setText("13900000003");
		modify.findViewById(R.id.rght_view).performClick();
		// Saving checks the fields in a fixed order, and each missing one stops the save with its
		// own toast. So the test fills them one at a time: area, then map place, then detail.
		assertEquals("收货地区不能为空！", ShadowToast.getTextOfLatestToast());

		// the area wheel opens on the first province / city / district of getAllArea
		Screens.settle(300);
		modify.findViewById(R.id.address).performClick();
		Screens.waitUntil("area wheel", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
		assertEquals("浙江省杭州市上城区", text(modify, R.id.address));
		modify.findViewById(R.id.rght_view).performClick();
		assertEquals("收货地址不能为空！", ShadowToast.getTextOfLatestToast());

		// the map place: MapLocationActivity answers with the located place
		modify.findViewById(R.id.map_address).performClick();
		Intent mapIntent = shadowOf(modify).getNextStartedActivityForResult().intent;
		MapLocationActivity map = Screens.open(MapLocationActivity.class, mapIntent);
		ListView places = map.findViewById(R.id.location_list);
		// Waits for the single located place, then picks it and passes the map screen's result
		// back to ModifyActivity.
		Screens.waitUntil("located", () -> places.getAdapter().getCount() == 1);
		shadowOf(places).populateItems();
		places.performItemClick(places.getChildAt(0), 0, 0);
		shadowOf(modify).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("杭州市西湖区武林广场", text(modify, R.id.map_address));
		modify.findViewById(R.id.rght_view).performClick();
		assertEquals("详细地址不能为空！", ShadowToast.getTextOfLatestToast());

		((TextView) modify.findViewById(R.id.address_with)).setText("3号楼");
		modify.findViewById(R.id.rght_view).performClick();
		Screens.waitUntil("saved", modify::isFinishing);
		// The new row is appended after the existing two. Its address is the map place followed by
		// the detail text, and a newly added address is not the default.
		JsonObject added = server.table("receivers").get(2).getAsJsonObject();
		assertEquals("王五", added.get("name").getAsString());
		assertEquals("13900000003", added.get("mobile").getAsString());
		assertEquals("浙江省杭州市上城区", added.get("displayName").getAsString());
		assertEquals("杭州市西湖区武林广场3号楼", added.get("address").getAsString());
		assertEquals("120.1551,30.2741", added.get("location").getAsString());
		assertEquals("0", added.get("isdefault").getAsString());
	}

	@Test
	public void editingAnAddressShowsItAndSavesTheChange() {
		AddressActivity list = openList(2);
		View second = ((ListView) list.findViewById(R.id.list)).getChildAt(1);
		second.findViewById(R.id.modify).performClick();
		Intent next = Screens.nextStarted();
		// The edit intent carries the receiver's id, here that of the second row.
		assertEquals("12", next.getStringExtra("receiver_Id"));
		ModifyActivity modify = Screens.open(ModifyActivity.class, next);
		Screens.waitUntil("details", () -> text(modify, R.id.recipients).equals("李四"));
		assertEquals("北京市西城区", text(modify, R.id.address));

		((TextView) modify.findViewById(R.id.recipients)).setText("李四四");
		((TextView) modify.findViewById(R.id.map_address)).setText("西单");
		modify.findViewById(R.id.rght_view).performClick();
		Screens.waitUntil("saved", modify::isFinishing);
		assertEquals("李四四", receiver("12").get("name").getAsString());
		assertEquals("110102", receiver("12").get("areaId").getAsString());
	}

	@Test
	public void settingADefaultAndDeletingTheDefaultMovesTheDefault() {
		AddressActivity screen = openList(2);
		ListView list = screen.findViewById(R.id.list);
		// icon_fuxuankuang marks the default row and icon_press_fuxuankuang marks the others, so
		// the first address starts as the default.
		assertEquals(R.drawable.icon_fuxuankuang, iconOf(list, 0));
		assertEquals(R.drawable.icon_press_fuxuankuang, iconOf(list, 1));
		Object before = list.getAdapter();
		// A row click makes that address the default. The list then reloads with a new adapter,
		// which the identity check against before waits for.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Screens.waitUntil("list again", () -> list.getAdapter() != before);
		assertEquals("默认地址设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", receiver("12").get("isdefault").getAsString());
		assertEquals("0", receiver("11").get("isdefault").getAsString());
		assertEquals(R.drawable.icon_fuxuankuang, iconOf(list, 1));

		// delete the default (李四, row 1): 张三 becomes the default
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Screens.waitUntil("one address left", () -> list.getAdapter().getCount() == 1);
		assertNull(receiver("12"));
		assertEquals("1", receiver("11").get("isdefault").getAsString());
		shadowOf(list).populateItems();
		assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.icon_fuxuankuang, iconOf(list, 0));
	}

	@Test
	public void scrolledRowsDeleteAndEditTheAddressTheyShow() {
		// Adds twenty copies of receiver 12 with ids 20 to 39, making 22 rows.
		for (int i = 20; i < 40; i++) {
			JsonObject row = receiver("12").deepCopy();
			row.addProperty("id", String.valueOf(i));
			row.addProperty("name", "收件人" + i);
			server.table("receivers").add(row);
		}
		AddressActivity screen = Screens.open(AddressActivity.class);
		ListView list = screen.findViewById(R.id.list);
		Screens.waitUntil("22 addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		Screens.settle(100);
		// scrolled to the end row by row: the rows shown are recycled ones
		for (int i = 0; i < 40; i++) {
			// Forty scrolls of 100 px reach the end, so the rows on screen are views recycled from
			// earlier positions. Edit and delete must still act on the address the row now shows,
			// id 39, not the one the view was first made for.
			list.scrollListBy(100);
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("收件人39", ((TextView) last.findViewById(R.id.title)).getText().toString());
		last.findViewById(R.id.modify).performClick();
		assertEquals("39", Screens.nextStarted().getStringExtra("receiver_Id"));
		last.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Screens.waitUntil("21 addresses", () -> list.getAdapter().getCount() == 21);
		assertNull(receiver("39"));
	}

	/** The drawable a row's default mark shows. */
	private static int iconOf(ListView list, int row) {
		shadowOf(list).populateItems();
		// populateItems makes sure the row exists. getCreatedFromResId then gives the drawable
		// resource the row's icon background was loaded from.
		return shadowOf(list.getChildAt(row).findViewById(R.id.icon).getBackground()).getCreatedFromResId();
	}
}
