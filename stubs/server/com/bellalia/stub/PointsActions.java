/*
 * Part of the shop server stand-in (see ShopServer): flower coins (points). A member's total is
 * never stored: it is the sum of their records in integralRecords (sign-in, exchanges, videos).
 * Also the points mall (integralMall, integralmallAds) and its exchanges.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class PointsActions {

	/** Coins a daily sign-in gives (the app adds 10 on its side too). */
	static final int DAY_INTEGRAL = 10;

	static void register(ShopServer server) {
		server.on("member!ismemIntegralRcdSign", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			JsonObject data = new JsonObject();
			data.addProperty("dayIntegral", String.valueOf(DAY_INTEGRAL));
			data.addProperty("totalIntegral", String.valueOf(total(server, memberId)));
			JsonObject reply = ShopServer.ok(data);
			// message "true": already signed in today
			reply.addProperty("message", String.valueOf(signedToday(server, memberId)));
			return reply;
		});
		server.on("member!memIntegralRcdSign", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			if (signedToday(server, memberId)) {
				JsonObject reply = ShopServer.fail("今日已签到");
				reply.addProperty("status", "warn");
				return reply;
			}
			addRecord(server, memberId, "签到", DAY_INTEGRAL, null);
			System.out.println("[shop server] member " + memberId + " signed in: +" + DAY_INTEGRAL);
			return ShopServer.ok(new JsonObject());
		});
		server.on("member!getmemIntegralRcd", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement record : server.table("integralRecords")) {
				if (record.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
					mine.add(record.getAsJsonObject());
				}
			}
			mine.sort(Comparator.comparing((JsonObject r) -> r.get("signDate").getAsString()).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject record : mine) {
				JsonObject item = new JsonObject();
				item.add("type", record.get("type"));
				item.add("integrate", record.get("integrate"));
				item.add("signDate", record.get("signDate"));
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("data", list);
			return ShopServer.ok(data);
		});
		server.on("member!getTotleIntegral", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("status", "success");
			reply.addProperty("message", "");
			reply.addProperty("totle", String.valueOf(total(server, memberId)));
			return reply;
		});
		server.on("member!getIntegralMall", params -> {
			JsonObject data = new JsonObject();
			data.add("integralMall", server.table("integralMall"));
			return ShopServer.ok(data);
		});
		server.on("system!getIntegralmallAd", params -> {
			JsonObject data = new JsonObject();
			data.add("content", server.table("integralmallAds"));
			return ShopServer.ok(data);
		});
		server.on("member!getMallById", params -> {
			JsonObject goods = find(server.table("integralMall"), "integralMallId", params.get("mId"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonObject data = new JsonObject();
			data.add("data", goods);
			return ShopServer.ok(data);
		});
		server.on("member!exchange", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			JsonObject goods = find(server.table("integralMall"), "integralMallId", params.get("integralMallId"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonObject receiver = find(ReceiverActions.ofMember(server, memberId), "id", params.get("receiverId"));
			if (receiver == null) {
				return ShopServer.fail("请选择收货地址");
			}
			int stock = goods.get("stock").getAsInt();
			if (stock <= 0) {
				return ShopServer.fail("该商品已兑完");
			}
			int price = goods.get("integrate").getAsInt();
			if (total(server, memberId) < price) {
				return ShopServer.fail("花币不足,无法兑换");
			}
			goods.addProperty("stock", String.valueOf(stock - 1));
			String now = now();
			addRecord(server, memberId, "积分兑换", -price, now);
			JsonObject exchange = new JsonObject();
			exchange.addProperty("eId", String.valueOf(nextId(server.table("exchanges"), "eId")));
			exchange.addProperty("memberId", memberId);
			exchange.add("integralMallId", goods.get("integralMallId"));
			exchange.add("name", goods.get("name"));
			exchange.add("imgpath", goods.get("imgpath"));
			exchange.add("integrate", goods.get("integrate"));
			exchange.addProperty("createDate", now);
			exchange.addProperty("status", "undelivery");
			exchange.add("username", receiver.get("name"));
			exchange.add("mobile", receiver.get("mobile"));
			exchange.addProperty("receiver",
					receiver.get("displayName").getAsString() + receiver.get("address").getAsString());
			server.table("exchanges").add(exchange);
			JsonObject reply = ShopServer.ok(new JsonObject());
			reply.addProperty("message", "兑换成功");
			return reply;
		});
		server.on("member!getExchange", params -> {
			String memberId = params.get("memberId");
			if (member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement exchange : server.table("exchanges")) {
				if (exchange.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
					mine.add(exchange.getAsJsonObject());
				}
			}
			mine.sort(Comparator.comparing((JsonObject e) -> e.get("createDate").getAsString()).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject exchange : mine) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"eId", "name", "imgpath", "integrate", "createDate", "status"}) {
					item.add(key, exchange.get(key));
				}
				list.add(item);
			}
			return ShopServer.ok(list);
		});
		server.on("member!getExchangeById", params -> {
			JsonObject exchange = find(server.table("exchanges"), "eId", params.get("eId"));
			if (exchange == null) {
				return ShopServer.fail("兑换记录不存在");
			}
			JsonObject data = new JsonObject();
			data.add("date", exchange);
			return ShopServer.ok(data);
		});
		server.on("member!affirmExchange", params -> {
			JsonObject exchange = find(server.table("exchanges"), "eId", params.get("exchangeId"));
			if (exchange == null) {
				return ShopServer.fail("兑换记录不存在");
			}
			if (!"delivery".equals(exchange.get("status").getAsString())) {
				return ShopServer.fail("商品尚未发货");
			}
			exchange.addProperty("status", "exchanged");
			return ShopServer.ok(new JsonObject());
		});
		server.on("member!deleteExchangeById", params -> {
			JsonObject exchange = find(server.table("exchanges"), "eId", params.get("eId"));
			if (exchange == null) {
				return ShopServer.fail("兑换记录不存在");
			}
			server.table("exchanges").remove(exchange);
			return ShopServer.ok(new JsonObject());
		});
	}

	/** The member's coins: the sum of their records. */
	static int total(ShopServer server, String memberId) {
		int sum = 0;
		for (JsonElement record : server.table("integralRecords")) {
			if (record.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
				sum += record.getAsJsonObject().get("integrate").getAsInt();
			}
		}
		return sum;
	}

	/** Adds a record of coins in (positive) or out (negative); returns it. */
	static JsonObject addRecord(ShopServer server, String memberId, String type, int integrate, String date) {
		JsonObject record = new JsonObject();
		record.addProperty("id", String.valueOf(nextId(server.table("integralRecords"), "id")));
		record.addProperty("memberId", memberId);
		record.addProperty("type", type);
		record.addProperty("integrate", String.valueOf(integrate));
		record.addProperty("signDate", date == null ? now() : date);
		server.table("integralRecords").add(record);
		return record;
	}

	static JsonObject member(ShopServer server, String memberId) {
		return find(server.table("members"), "id", memberId);
	}

	static JsonObject find(JsonArray table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement row : table) {
			JsonElement field = row.getAsJsonObject().get(key);
			if (field != null && value.equals(field.getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean signedToday(ShopServer server, String memberId) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JsonElement element : server.table("integralRecords")) {
			JsonObject record = element.getAsJsonObject();
			if (record.get("memberId").getAsString().equals(memberId) && "签到".equals(record.get("type").getAsString())
					&& record.get("signDate").getAsString().startsWith(today)) {
				return true;
			}
		}
		return false;
	}

	private static int nextId(JsonArray table, String key) {
		int max = 0;
		for (JsonElement row : table) {
			max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
