/*
 * Part of the shop server stand-in (see ShopServer): payment. The payment options, charges for an
 * order (kept in the charges table), the payment platform's notice that a charge was paid
 * (ping_charge!webhook, sent by the billing stand-in com.bellalia.wxapi.WXPayEntryActivity when
 * it answers paid), the web pay pages' order data, and the red envelope a paid order lets its
 * member share.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class PayActions {

	static void register(ShopServer server) {
		server.on("order!getAllPaymentConfigList", params -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("paymentConfigs")) {
				JsonObject config = new JsonObject();
				config.addProperty("id", CartActions.str(e.getAsJsonObject(), "id"));
				config.addProperty("name", CartActions.str(e.getAsJsonObject(), "name"));
				list.add(config);
			}
			// the bean holds only "data"
			JsonObject reply = new JsonObject();
			reply.add("data", list);
			return reply;
		});
		server.on("ping_charge!createCharge", params -> {
			JsonObject order = CartActions.find(server.table("orders"), "orderId", params.get("orderId"));
			if (order == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!"unpaid".equals(CartActions.str(order, "paymentStatus"))) {
				return ShopServer.fail("该订单已支付");
			}
			if ("invalid".equals(CartActions.str(order, "orderStatus"))) {
				return ShopServer.fail("该订单已取消");
			}
			if (CartActions.find(server.table("paymentConfigs"), "channel", params.get("channel")) == null) {
				return ShopServer.fail("不支持该支付方式");
			}
			JsonObject charge = new JsonObject();
			charge.addProperty("id", "ch_" + (server.table("charges").size() + 1) + "_" + CartActions.str(order, "orderSn"));
			charge.addProperty("object", "charge");
			charge.addProperty("order_no", CartActions.str(order, "orderSn"));
			charge.addProperty("amount", CartActions.dec(CartActions.str(order, "totalAmount"))
					.multiply(BigDecimal.valueOf(100)).intValue());
			charge.addProperty("currency", "cny");
			charge.addProperty("channel", params.get("channel"));
			charge.addProperty("paid", false);
			charge.addProperty("notify_url", "https://m.flowershop.example/gqfshop/api/ping_charge!webhook.action");
			server.table("charges").add(charge);
			JsonObject data = new JsonObject();
			data.addProperty("charge", charge.toString());
			return ShopServer.ok(data);
		});
		server.on("ping_charge!webhook", params -> {
			JsonObject charge = CartActions.find(server.table("charges"), "id", params.get("charge"));
			if (charge == null || !"charge.succeeded".equals(params.get("type"))) {
				return ShopServer.fail("unknown charge");
			}
			JsonObject order = CartActions.find(server.table("orders"), "orderSn", CartActions.str(charge, "order_no"));
			if (!charge.get("paid").getAsBoolean() && order != null && "unpaid".equals(CartActions.str(order, "paymentStatus"))) {
				charge.addProperty("paid", true);
				order.addProperty("paymentStatus", "paid");
				JsonObject entry = new JsonObject();
				entry.addProperty("orderLogType", "订单支付");
				entry.addProperty("createDate", CartActions.now());
				order.getAsJsonArray("log").add(entry);
			}
			return ShopServer.ok(new JsonObject());
		});
		server.on("pay!alipay", params -> payPage(server, params, "支付宝"));
		server.on("pay!wapTenpayInit", params -> payPage(server, params, "财付通"));
		server.on("red_envelope!getWeiXinRed", params -> {
			String memberId = params.get("member_id");
			for (JsonElement e : server.table("orders")) {
				JsonObject order = e.getAsJsonObject();
				if (CartActions.str(order, "memberId").equals(memberId) && "paid".equals(CartActions.str(order, "paymentStatus"))
						&& !order.has("weixinRedId")) {
					JsonObject rule = server.table("weixinReds").get(0).getAsJsonObject();
					int id = 0;
					for (JsonElement r : server.table("redEnvelopes")) {
						id = Math.max(id, CartActions.toInt(CartActions.str(r.getAsJsonObject(), "id")));
					}
					Calendar end = Calendar.getInstance();
					end.add(Calendar.DAY_OF_MONTH, CartActions.toInt(CartActions.str(rule, "days")));
					JsonObject red = new JsonObject();
					red.addProperty("id", String.valueOf(id + 1));
					red.addProperty("memberId", memberId);
					red.addProperty("amount", CartActions.str(rule, "amount"));
					red.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
					red.addProperty("state", "0");
					server.table("redEnvelopes").add(red);
					order.addProperty("weixinRedId", red.get("id").getAsString());
					return CartActions.message(ShopServer.ok(red), "红包领取成功");
				}
			}
			return ShopServer.fail("没有可领取的红包");
		});
	}

	/** The web pay page of an unpaid order: what it charges, by which gateway. */
	private static JsonObject payPage(ShopServer server, Map<String, String> params, String gateway) {
		JsonObject order = CartActions.find(server.table("orders"), "orderId", params.get("orderId"));
		if (order == null) {
			return ShopServer.fail("订单不存在");
		}
		if (!"unpaid".equals(CartActions.str(order, "paymentStatus"))) {
			return ShopServer.fail("该订单已支付");
		}
		JsonObject data = new JsonObject();
		data.addProperty("gateway", gateway);
		data.addProperty("orderSn", CartActions.str(order, "orderSn"));
		data.addProperty("totalAmount", CartActions.str(order, "totalAmount"));
		return ShopServer.ok(data);
	}
}
