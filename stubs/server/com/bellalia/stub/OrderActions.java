/*
 * Part of the shop server stand-in (see ShopServer): a member's orders (lists by state, counts,
 * details, log, close, delete, confirm receipt), refunds and order evaluations.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderActions {

	static void register(ShopServer server) {
		// 订单列表: member.id, orderStatus all|waitPay|waitShip|waitShou|waitPing|invalid.
		// The reply is {"order":[...]} alone: the list bean has no status or message.
		server.on("order!list", params -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : server.table("orders")) {
				JsonObject row = e.getAsJsonObject();
				if (is(row, "memberId", params.get("member.id")) && inState(row, params.get("orderStatus"))) {
					rows.add(row);
				}
			}
			rows.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
			JsonArray list = new JsonArray();
			for (JsonObject row : rows) {
				JsonObject item = pick(row, "orderId", "orderSn", "orderStatus", "paymentStatus", "shippingStatus",
						"totalAmount", "busId");
				JsonArray items = row.getAsJsonArray("items");
				JsonObject first = items.get(0).getAsJsonObject();
				int quantity = 0;
				for (JsonElement i : items) {
					quantity += i.getAsJsonObject().get("quantity").getAsInt();
				}
				item.add("productName", first.get("productName"));
				item.addProperty("productQuantity", String.valueOf(quantity));
				item.add("img", first.get("img"));
				JsonObject shop = shop(server, row);
				item.addProperty("busName", shop == null ? "" : shop.get("name").getAsString());
				item.addProperty("busMobile", shop == null ? "" : shop.get("mobile").getAsString());
				list.add(item);
			}
			JsonObject reply = new JsonObject();
			reply.add("order", list);
			return reply;
		});
		// 各状态订单数 (个人中心)
		server.on("order!getCountByState", params -> {
			String[][] counts = { { "unpaidCount", "waitPay" }, { "unshippedCount", "waitShip" },
					{ "shippedCount", "waitShou" }, { "waitEvaluateCount", "waitPing" }, { "invalidCount", "invalid" } };
			JsonObject data = new JsonObject();
			for (String[] count : counts) {
				int n = 0;
				for (JsonElement e : server.table("orders")) {
					JsonObject row = e.getAsJsonObject();
					if (is(row, "memberId", params.get("memberId")) && inState(row, count[1])) {
						n++;
					}
				}
				data.addProperty(count[0], String.valueOf(n));
			}
			return ShopServer.ok(data);
		});
		// 订单详情: id
		server.on("order!getOrderDetail", params -> {
			JsonObject row = find(server.table("orders"), "orderId", params.get("id"));
			if (row == null) {
				return ShopServer.fail("订单不存在");
			}
			JsonObject order = pick(row, "orderId", "shipName", "mobile", "shipAddress", "memo", "blessing",
					"createDate", "totalAmount");
			JsonObject shop = shop(server, row);
			order.addProperty("busName", shop == null ? "" : shop.get("name").getAsString());
			order.addProperty("busMobile", shop == null ? "" : shop.get("mobile").getAsString());
			JsonArray products = new JsonArray();
			for (JsonElement e : row.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				JsonObject product = pick(item, "productName", "productPrice", "img");
				product.add("id", item.get("goodsId"));
				product.add("productQuantity", item.get("quantity"));
				products.add(product);
			}
			order.add("productList", products);
			JsonObject data = new JsonObject();
			data.add("order", order);
			return ShopServer.ok(data);
		});
		// 订单日志: orderId
		server.on("order!getOrderLog", params -> {
			JsonObject row = find(server.table("orders"), "orderId", params.get("orderId"));
			if (row == null) {
				return ShopServer.fail("订单不存在");
			}
			JsonArray log = new JsonArray();
			for (JsonElement e : row.getAsJsonArray("log")) {
				log.add(pick(e.getAsJsonObject(), "orderLogType", "createDate"));
			}
			JsonObject data = new JsonObject();
			data.add("orderLog", log);
			return ShopServer.ok(data);
		});
		// 取消订单: id; only an order not yet paid nor taken by the shop
		server.on("order!invalid", params -> {
			JsonObject row = find(server.table("orders"), "orderId", params.get("id"));
			if (row == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!is(row, "orderStatus", "unprocessed") || !is(row, "paymentStatus", "unpaid")) {
				return ShopServer.fail("该订单不能取消");
			}
			row.addProperty("orderStatus", "invalid");
			log(row, "订单取消");
			return ShopServer.ok(new JsonObject());
		});
		// 确认收货: id; the shipped order becomes completed (waits for an evaluation)
		server.on("order!getGoodsReceipt", params -> {
			JsonObject row = find(server.table("orders"), "orderId", params.get("id"));
			if (row == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!is(row, "orderStatus", "processed") || !is(row, "shippingStatus", "shipped")) {
				return ShopServer.fail("该订单尚未发货");
			}
			row.addProperty("orderStatus", "completed");
			log(row, "确认收货");
			return ShopServer.ok(new JsonObject());
		});
		// 删除订单: orderId, memberId; only a cancelled or finished order
		server.on("order!delete", params -> {
			JsonObject row = find(server.table("orders"), "orderId", params.get("orderId"));
			if (row == null || !is(row, "memberId", params.get("memberId"))) {
				return ShopServer.fail("订单不存在");
			}
			if (!is(row, "orderStatus", "invalid") && !is(row, "orderStatus", "completedPing")) {
				return ShopServer.fail("该订单不能删除");
			}
			server.table("orders").remove(row);
			return ShopServer.ok(new JsonObject());
		});
		// 退款理由 (refund.json refundReasons)
		server.on("consumer!refundReasonList", params -> {
			JsonObject data = new JsonObject();
			data.add("list", server.table("refundReasons").deepCopy());
			return ShopServer.ok(data);
		});
		// 退款申请 (multipart: refundLog.* fields and the photo as "file")
		server.on("consumer!saveRefund", params -> {
			JsonObject order = find(server.table("orders"), "orderId", params.get("refundLog.order.id"));
			if (order == null || !is(order, "memberId", params.get("refundLog.member.id"))) {
				return ShopServer.fail("订单不存在");
			}
			JsonObject refund = new JsonObject();
			refund.addProperty("id", String.valueOf(800 + server.table("refunds").size() + 1));
			refund.add("orderId", order.get("orderId"));
			refund.add("memberId", order.get("memberId"));
			refund.addProperty("refundReason", params.get("refundLog.refundReason"));
			refund.addProperty("descrip", params.get("refundLog.descrip"));
			refund.add("images", images(params.get("file")));
			refund.addProperty("createDate", now());
			server.table("refunds").add(refund);
			JsonObject reply = ShopServer.ok(new JsonObject());
			reply.addProperty("message", "退款申请已提交");
			return reply;
		});
		// 评价订单: orderId, productId (the goods), quality, logistics, customService, content and
		// photos as "file"; the evaluation joins product.json's evaluations, the order is then done
		server.on("evaluation!evaluate", params -> {
			JsonObject order = find(server.table("orders"), "orderId", params.get("orderId"));
			if (order == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!is(order, "orderStatus", "completed")) {
				return ShopServer.fail("该订单不能评价");
			}
			JsonObject member = find(server.table("members"), "id", order.get("memberId").getAsString());
			double grade = (Double.parseDouble(params.get("quality")) + Double.parseDouble(params.get("logistics"))
					+ Double.parseDouble(params.get("customService"))) / 3;
			JsonObject row = new JsonObject();
			row.addProperty("id", String.valueOf(600 + server.table("evaluations").size() + 1));
			row.addProperty("goodsId", params.get("productId"));
			row.add("memberId", order.get("memberId"));
			row.add("username", member.get("loginName"));
			row.add("headPortrait", member.get("headPortrait"));
			row.addProperty("state", String.format(Locale.ROOT, "%.1f", grade));
			row.addProperty("content", params.get("content"));
			row.add("images", images(params.get("file")));
			row.addProperty("createDate", now());
			server.table("evaluations").add(row);
			order.addProperty("orderStatus", "completedPing");
			log(order, "订单评价");
			return ShopServer.ok(new JsonObject());
		});
	}

	/** The order list states the app asks for. */
	private static boolean inState(JsonObject row, String state) {
		String status = row.get("orderStatus").getAsString();
		boolean open = status.equals("unprocessed") || status.equals("processed");
		switch (state) {
		case "all":
			return true;
		case "waitPay":
			return open && is(row, "paymentStatus", "unpaid");
		case "waitShip":
			return open && is(row, "paymentStatus", "paid") && is(row, "shippingStatus", "unshipped");
		case "waitShou":
			return open && is(row, "paymentStatus", "paid") && is(row, "shippingStatus", "shipped");
		case "waitPing":
			return status.equals("completed");
		default:
			return status.equals(state);
		}
	}

	/** File parts arrive as "file:PATH:SIZE", joined by ','; their upload paths. */
	private static JsonArray images(String files) {
		JsonArray images = new JsonArray();
		for (String file : files == null ? new String[0] : files.split(",")) {
			if (file.startsWith("file:")) {
				images.add(file.split(":")[1]);
			}
		}
		return images;
	}

	private static JsonObject shop(ShopServer server, JsonObject order) {
		return find(server.table("shops"), "id", order.get("busId").getAsString());
	}

	private static void log(JsonObject order, String type) {
		JsonObject entry = new JsonObject();
		entry.addProperty("orderLogType", type);
		entry.addProperty("createDate", now());
		order.getAsJsonArray("log").add(entry);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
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
