/*
 * Part of the shop server stand-in (see ShopServer): the personal centre's actions (red envelopes,
 * vouchers, favourites, news, feedback).
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers the personal-centre actions. The red envelope and voucher lists filter rows by member
 * and state, and the favourite lists join the collected ids with the goods and shops tables. The
 * message list returns copies of every news row. Feedback is added to the opinions table and also
 * printed to standard output.
 */
class CentreActions {

	static void register(ShopServer server) {
		// 红包: id = 会员, state 0未使用 1已使用 3已过期
		server.on("red_envelope!getRedByMemId", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("redEnvelopes")) {
				JsonObject row = e.getAsJsonObject();
				if (is(row, "memberId", params.get("id")) && is(row, "state", params.get("state"))) {
					list.add(pick(row, "id", "amount", "endDate"));
				}
			}
			JsonObject data = new JsonObject();
			data.add("redEnvelope", list);
			return ShopServer.ok(data);
		});
		// 代金券: state 0未使用 1已使用 2已过期
		server.on("voucher!getVoucherByState", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("vouchers")) {
				JsonObject row = e.getAsJsonObject();
				if (is(row, "memberId", params.get("memberId")) && is(row, "state", params.get("state"))) {
					list.add(pick(row, "id", "money", "effectiveData", "source"));
				}
			}
			JsonObject data = new JsonObject();
			data.add("voucher", list);
			return ShopServer.ok(data);
		});
		// 收藏的商品 (product.json collectGoods) with the goods of shop.json
		server.on("member!getAllCollectionGoods", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("collectGoods")) {
				JsonObject row = e.getAsJsonObject();
				JsonObject goods = find(server.table("goods"), "goodsId", row.get("goodsId").getAsString());
				if (is(row, "memberId", params.get("memberId")) && goods != null) {
					JsonObject item = pick(goods, "sign", "name", "introduction", "price", "imge");
					item.add("id", goods.get("goodsId"));
					item.add("busid", goods.get("busbaseId"));
					list.add(item);
				}
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});
		// 收藏的店铺 (product.json collectShops) with the shops of shop.json
		server.on("member!getAllCollectionBus", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("collectShops")) {
				JsonObject row = e.getAsJsonObject();
				JsonObject shop = find(server.table("shops"), "id", row.get("busId").getAsString());
				if (is(row, "memberId", params.get("memberId")) && shop != null) {
					list.add(pick(shop, "id", "name", "logo", "quality", "logistics", "customService"));
				}
			}
			JsonObject data = new JsonObject();
			data.add("busbase", list);
			return ShopServer.ok(data);
		});
		// 消息中心: the pushed messages, as stored
		server.on("getui!getgettui", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("news")) {
				list.add(e.getAsJsonObject().deepCopy());
			}
			return ShopServer.ok(list);
		});
		// 意见反馈
		server.on("option!save", params -> {
			JsonObject row = new JsonObject();
			row.addProperty("memberId", params.get("memberId"));
			row.addProperty("yijian", params.get("yijian"));
			server.table("opinions").add(row);
			System.out.println("[shop server] feedback from member " + params.get("memberId") + ": " + params.get("yijian"));
			return ShopServer.ok(new JsonObject());
		});
	}

	private static boolean is(JsonObject row, String key, String value) {
		return row.has(key) && row.get(key).getAsString().equals(value);
	}

	private static JsonObject find(JsonArray table, String key, String value) {
		for (JsonElement e : table) {
			if (is(e.getAsJsonObject(), key, value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject pick(JsonObject row, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) {
			out.add(key, row.get(key));
		}
		return out;
	}
}
