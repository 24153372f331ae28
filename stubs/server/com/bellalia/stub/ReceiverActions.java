/*
 * Part of the shop server stand-in (see ShopServer): a member's receiving addresses.
 * Rows keep isdefault as "1"/"0"; replies give it as "true"/"false", as AddressActivity reads it.
 * A member's first address is the default; deleting the default makes the next one default.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ReceiverActions {

	static void register(ShopServer server) {
		server.on("receiver!list", params -> {
			JsonArray out = new JsonArray();
			for (JsonElement receiver : ofMember(server, params.get("memberId"))) {
				out.add(shown(receiver.getAsJsonObject()));
			}
			JsonObject data = new JsonObject();
			data.add("receiver", out);
			return ShopServer.ok(data);
		});
		server.on("receiver!getDefaultReceiver", params -> {
			for (JsonElement receiver : ofMember(server, params.get("memberId"))) {
				if ("1".equals(receiver.getAsJsonObject().get("isdefault").getAsString())) {
					return ShopServer.ok(shown(receiver.getAsJsonObject()));
				}
			}
			return ShopServer.fail("没有默认收货地址");
		});
		server.on("receiver!getReceiverDetail", params -> {
			JsonObject receiver = CartActions.find(server.table("receivers"), "id", params.get("id"));
			if (receiver == null) {
				return ShopServer.fail("收货地址不存在");
			}
			JsonObject data = new JsonObject();
			data.add("receiver", shown(receiver));
			data.addProperty("receiverAreaId", CartActions.str(receiver, "areaId"));
			data.addProperty("displayName", CartActions.str(receiver, "displayName"));
			return ShopServer.ok(data);
		});
		server.on("receiver!setDefault", params -> {
			JsonObject chosen = CartActions.find(ofMember(server, params.get("memberId")), "id", params.get("id"));
			if (chosen == null) {
				return ShopServer.fail("收货地址不存在");
			}
			for (JsonElement receiver : ofMember(server, params.get("memberId"))) {
				receiver.getAsJsonObject().addProperty("isdefault", receiver == chosen ? "1" : "0");
			}
			return ShopServer.ok(new JsonObject());
		});
		server.on("receiver!delete", params -> {
			JsonObject receiver = CartActions.find(server.table("receivers"), "id", params.get("id"));
			if (receiver == null) {
				return ShopServer.fail("收货地址不存在");
			}
			server.table("receivers").remove(receiver);
			JsonArray rest = ofMember(server, CartActions.str(receiver, "memberId"));
			if ("1".equals(CartActions.str(receiver, "isdefault")) && rest.size() > 0) {
				rest.get(0).getAsJsonObject().addProperty("isdefault", "1");
			}
			return ShopServer.ok(new JsonObject());
		});
		server.on("consumer!saveReceiver", params -> {
			String memberId = params.get("member.id");
			JsonObject receiver = new JsonObject();
			int id = 0;
			for (JsonElement r : server.table("receivers")) {
				id = Math.max(id, CartActions.toInt(CartActions.str(r.getAsJsonObject(), "id")));
			}
			receiver.addProperty("id", String.valueOf(id + 1));
			receiver.addProperty("memberId", memberId);
			receiver.addProperty("isdefault", ofMember(server, memberId).size() == 0 ? "1" : "0");
			String error = fill(server, receiver, params);
			if (error != null) {
				return ShopServer.fail(error);
			}
			server.table("receivers").add(receiver);
			return ShopServer.ok(shown(receiver));
		});
		server.on("consumer!updateReceiver", params -> {
			JsonObject receiver = CartActions.find(ofMember(server, params.get("member.id")), "id", params.get("id"));
			if (receiver == null) {
				return ShopServer.fail("收货地址不存在");
			}
			JsonObject changed = receiver.deepCopy();
			String error = fill(server, changed, params);
			if (error != null) {
				return ShopServer.fail(error);
			}
			for (String key : changed.keySet()) {
				receiver.add(key, changed.get(key));
			}
			return ShopServer.ok(shown(receiver));
		});
	}

	/** Takes the form's fields; the area id must name a district (or city) of the areas table. */
	private static String fill(ShopServer server, JsonObject receiver, Map<String, String> params) {
		String areaName = areaName(server.table("areas"), params.get("areaId"), "");
		if (areaName == null) {
			return "请选择收货地区";
		}
		String name = params.get("receiver.name");
		String phone = params.get("receiver.phone");
		String address = params.get("receiver.address");
		if (isEmpty(name) || isEmpty(phone) || isEmpty(address)) {
			return "收货人、电话和地址不能为空";
		}
		receiver.addProperty("name", name);
		receiver.addProperty("phone", phone);
		receiver.addProperty("mobile", params.getOrDefault("receiver.mobile", phone));
		receiver.addProperty("areaId", params.get("areaId"));
		receiver.addProperty("displayName", areaName);
		receiver.addProperty("address", address);
		receiver.addProperty("location", params.getOrDefault("receiver.location", ""));
		receiver.addProperty("zipCode", params.getOrDefault("receiver.zipCode", ""));
		return null;
	}

	/** "省市区" of an area id in the province > city > district tree, or null. */
	private static String areaName(JsonArray areas, String id, String prefix) {
		if (areas == null || id == null) {
			return null;
		}
		for (JsonElement e : areas) {
			JsonObject area = e.getAsJsonObject();
			String name = prefix + CartActions.str(area, "name");
			if (id.equals(CartActions.str(area, "id"))) {
				return name;
			}
			String found = areaName(area.getAsJsonArray("children"), id, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** The row as the app reads it: isdefault "true"/"false". */
	private static JsonObject shown(JsonObject receiver) {
		JsonObject out = receiver.deepCopy();
		out.addProperty("isdefault", String.valueOf("1".equals(CartActions.str(receiver, "isdefault"))));
		return out;
	}

	static JsonArray ofMember(ShopServer server, String memberId) {
		JsonArray mine = new JsonArray();
		for (JsonElement receiver : server.table("receivers")) {
			if (receiver.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
				mine.add(receiver);
			}
		}
		return mine;
	}
}
