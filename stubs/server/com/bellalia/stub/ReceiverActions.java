/*
 * Part of the shop server stand-in (see ShopServer): a member's receiving addresses.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ReceiverActions {

	static void register(ShopServer server) {
		server.on("receiver!list", params -> {
			JsonObject data = new JsonObject();
			data.add("receiver", ofMember(server, params.get("memberId")));
			return ShopServer.ok(data);
		});
		server.on("receiver!getDefaultReceiver", params -> {
			for (JsonElement receiver : ofMember(server, params.get("memberId"))) {
				if ("1".equals(receiver.getAsJsonObject().get("isdefault").getAsString())) {
					return ShopServer.ok(receiver);
				}
			}
			return ShopServer.fail("没有默认收货地址");
		});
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
