/*
 * Part of the shop server stand-in (see ShopServer): the member's cart (cartItems), the one-key
 * flower order, what checkout needs (postage, delivery times, red envelope / voucher, areas) and
 * the orders made from the cart or from one product.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the cart, one-key order and checkout actions, which read and change the server's JSON
 * tables in place. Cart lines point to products by productId, and goodsOfProduct finds the goods
 * row by scanning the products array of every goods row. Orders made from the cart and from a
 * single product both go through saveOrder. It adds the goods total, the chosen delivery time's
 * percentage charge and the postage, then subtracts a red envelope or voucher and marks it used.
 * Only a successful cart order removes its lines from the cart.
 */
class CartActions {

	static void register(ShopServer server) {
		server.on("cart_item!list", params -> cartList(server, params.get("member.id")));
		server.on("cart_item!update", params -> {
			JsonObject line = lineOfProduct(server, params.get("member.id"), params.get("id"));
			int quantity = toInt(params.get("quantity"));
			if (line == null) {
				return ShopServer.fail("购物车中没有该商品");
			}
			if (quantity < 1) {
				return ShopServer.fail("商品数量不能少于1");
			}
			if (quantity > toInt(str(productById(server, params.get("id")), "store"))) {
				return ShopServer.fail("库存不足");
			}
			line.addProperty("quantity", String.valueOf(quantity));
			return ShopServer.ok(new JsonObject());
		});
		server.on("cart_item!delete", params -> {
			Set<String> products = new LinkedHashSet<>(split(params.get("productIdStr")));
			int removed = 0;
			JsonArray lines = server.table("cartItems");
			for (int i = lines.size() - 1; i >= 0; i--) {
				JsonObject line = lines.get(i).getAsJsonObject();
				if (str(line, "memberId").equals(params.get("member.id")) && products.contains(str(line, "productId"))) {
					lines.remove(i);
					removed++;
				}
			}
			return removed == 0 ? ShopServer.fail("购物车中没有该商品") : message(ShopServer.ok(new JsonObject()), "删除成功");
		});
		server.on("cart_item!clear", params -> {
			JsonArray lines = server.table("cartItems");
			for (int i = lines.size() - 1; i >= 0; i--) {
				JsonObject line = lines.get(i).getAsJsonObject();
				if (str(line, "memberId").equals(params.get("member_id")) && !marketable(server, line)) {
					lines.remove(i);
				}
			}
			return ShopServer.ok(new JsonObject());
		});

		server.on("goods!getAkeyDetail", params -> akeyDetail(server));
		server.on("goods!getProductlist", params -> {
			JsonObject goods = find(server.table("goods"), "goodsId", params.get("id"));
			List<String> spec = split(params.get("product_name"));
			if (goods != null) {
				for (JsonElement p : goods.getAsJsonArray("products")) {
					JsonObject product = p.getAsJsonObject();
					if (specOf(product).equals(spec)) {
						JsonObject data = new JsonObject();
						data.addProperty("productId", str(product, "productId"));
						data.addProperty("name", str(goods, "name"));
						data.addProperty("price", str(product, "price"));
						data.addProperty("image", str(goods, "imge"));
						return ShopServer.ok(data);
					}
				}
			}
			return ShopServer.fail("没有该规格的商品");
		});

		server.on("area!getAllArea", params -> {
			JsonObject data = new JsonObject();
			data.add("area", server.table("areas"));
			return ShopServer.ok(data);
		});
		server.on("busbase!getDeliveryFee", params -> {
			JsonObject data = new JsonObject();
			data.addProperty("deliveryFee", money(deliveryFee(server, params.get("busId"), dec(params.get("totalMoney")))));
			return ShopServer.ok(data);
		});
		server.on("order!deliveryTime", params -> deliveryTime(server));
		server.on("order!matchingCoupons",
				params -> ShopServer.ok(bestDiscount(server, params.get("memberId"), dec(params.get("totalMoney")))));
		server.on("order!getMaxDiscountByMemId", params -> ShopServer.ok(bestDiscount(server, params.get("member_id"), null)));

		server.on("order!save", params -> {
			List<JsonObject> lines = new ArrayList<>();
			for (String id : split(params.get("cartItemIdsStr"))) {
				JsonObject line = find(server.table("cartItems"), "cartItemId", id);
				if (line == null || !str(line, "memberId").equals(params.get("member.id"))) {
					return ShopServer.fail("购物车中没有该商品");
				}
				if (!marketable(server, line)) {
					return ShopServer.fail("商品已下架");
				}
				lines.add(line);
			}
			if (lines.isEmpty()) {
				return ShopServer.fail("请选择商品");
			}
			JsonObject reply = saveOrder(server, params, lines);
			if ("success".equals(str(reply, "status"))) {
				for (JsonObject line : lines) {
					server.table("cartItems").remove(line);
				}
			}
			return reply;
		});
		server.on("order!orderImmediately", params -> {
			JsonObject line = new JsonObject();
			line.addProperty("productId", params.get("productId"));
			line.addProperty("quantity", params.get("quantity"));
			if (productById(server, params.get("productId")) == null) {
				return ShopServer.fail("商品不存在");
			}
			if (!marketable(server, line)) {
				return ShopServer.fail("商品已下架");
			}
			return saveOrder(server, params, List.of(line));
		});
	}

	/** cart_item!list: the member's lines grouped by shop; the bean has only "data". */
	private static JsonObject cartList(ShopServer server, String memberId) {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		BigDecimal total = BigDecimal.ZERO;
		int quantity = 0;
		int count = 0;
		for (JsonElement e : server.table("cartItems")) {
			JsonObject line = e.getAsJsonObject();
			if (!str(line, "memberId").equals(memberId)) {
				continue;
			}
			JsonObject product = productById(server, str(line, "productId"));
			JsonObject goods = goodsOfProduct(server, str(line, "productId"));
			if (product == null) {
				continue;
			}
			String busId = str(goods, "busbaseId");
			JsonObject group = groups.get(busId);
			if (group == null) {
				JsonObject shop = find(server.table("shops"), "id", busId);
				group = new JsonObject();
				group.addProperty("busbaseName", shop == null ? "" : str(shop, "name"));
				group.addProperty("busbaseId", busId);
				group.addProperty("shopLogo", shop == null ? "" : str(shop, "logo"));
				group.add("cartItem", new JsonArray());
				groups.put(busId, group);
			}
			JsonObject item = new JsonObject();
			item.addProperty("cartItemId", str(line, "cartItemId"));
			item.addProperty("productId", str(product, "productId"));
			item.addProperty("goodsId", str(goods, "goodsId"));
			item.addProperty("productName", str(goods, "name"));
			item.addProperty("introduction", String.join(" ", specOf(product)));
			item.addProperty("goodsImage", str(goods, "imge"));
			item.addProperty("productPrice", str(product, "price"));
			item.addProperty("quantity", str(line, "quantity"));
			item.addProperty("isMarketable", marketable(server, line));
			group.getAsJsonArray("cartItem").add(item);
			count++;
			quantity += toInt(str(line, "quantity"));
			total = total.add(dec(str(product, "price")).multiply(dec(str(line, "quantity"))));
		}
		JsonObject data = new JsonObject();
		data.addProperty("totalProductQuantity", String.valueOf(quantity));
		data.addProperty("count", String.valueOf(count));
		data.addProperty("totalProductPrice", money(total));
		JsonArray list = new JsonArray();
		groups.values().forEach(list::add);
		data.add("cartItemList", list);
		JsonObject reply = new JsonObject();
		reply.add("data", data);
		return reply;
	}

	/**
	 * goods!getAkeyDetail: the one-key order offers the best-selling flower goods (categories under
	 * "flower"); each specification group lists the values its products have at that place.
	 */
	private static JsonObject akeyDetail(ShopServer server) {
		Set<String> flowerCategories = new LinkedHashSet<>();
		for (JsonElement c : server.table("categories")) {
			JsonObject category = c.getAsJsonObject();
			if ("flower".equals(str(category, "sign")) || flowerCategories.contains(str(category, "parentId"))) {
				flowerCategories.add(str(category, "id"));
			}
		}
		JsonObject best = null;
		for (JsonElement g : server.table("goods")) {
			JsonObject goods = g.getAsJsonObject();
			if (flowerCategories.contains(str(goods, "categoryId"))
					&& (best == null || toInt(str(goods, "salesVolume")) > toInt(str(best, "salesVolume")))) {
				best = goods;
			}
		}
		if (best == null) {
			return ShopServer.fail("暂无可订的鲜花");
		}
		JsonArray names = server.table("specNames");
		JsonArray groups = new JsonArray();
		for (int i = 0; i < names.size(); i++) {
			Set<String> values = new LinkedHashSet<>();
			for (JsonElement p : best.getAsJsonArray("products")) {
				List<String> spec = specOf(p.getAsJsonObject());
				if (i < spec.size()) {
					values.add(spec.get(i));
				}
			}
			JsonObject group = new JsonObject();
			group.addProperty("name", names.get(i).getAsString());
			JsonArray list = new JsonArray();
			values.forEach(list::add);
			group.add("specification", list);
			groups.add(group);
		}
		JsonObject data = new JsonObject();
		data.addProperty("goodsId", str(best, "goodsId"));
		data.add("specification", groups);
		return ShopServer.ok(data);
	}

	/** Postage of a shop's row (else the platform's, busId "1"): free from its freeFrom amount. */
	static BigDecimal deliveryFee(ShopServer server, String busId, BigDecimal totalMoney) {
		JsonObject rule = find(server.table("deliveryFees"), "busId", busId);
		if (rule == null) {
			rule = find(server.table("deliveryFees"), "busId", "1");
		}
		if (rule == null || totalMoney.compareTo(dec(str(rule, "freeFrom"))) >= 0) {
			return BigDecimal.ZERO;
		}
		return dec(str(rule, "fee"));
	}

	/**
	 * order!deliveryTime: the one-hour row (time "1") and the days with a service charge ("M月d日"),
	 * prices in percent of the goods; currentTime is now.
	 */
	private static JsonObject deliveryTime(ShopServer server) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.table("deliveryTimes")) {
			JsonObject row = e.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.addProperty("id", str(row, "id"));
			if (row.has("date")) {
				String[] md = str(row, "date").split("-");
				out.addProperty("time", Integer.parseInt(md[0]) + "月" + Integer.parseInt(md[1]) + "日");
			} else {
				out.addProperty("time", str(row, "time"));
			}
			out.addProperty("price", str(row, "price"));
			rows.add(out);
		}
		JsonObject data = new JsonObject();
		data.addProperty("currentTime", now());
		data.addProperty("defaultPrice", "0");
		data.add("deliveryTime", rows);
		return ShopServer.ok(data);
	}

	/**
	 * The member's largest unused, unexpired red envelope (type 0) or voucher (type 1) not above
	 * totalMoney (any when totalMoney is null); amount 0 when none fits.
	 */
	static JsonObject bestDiscount(ShopServer server, String memberId, BigDecimal totalMoney) {
		JsonObject best = new JsonObject();
		best.addProperty("preferentialType", -1);
		best.addProperty("preferentialAmount", 0);
		best.addProperty("preferentialId", "");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[][] kinds = { { "redEnvelopes", "amount", "endDate", "0" }, { "vouchers", "money", "effectiveData", "1" } };
		for (String[] kind : kinds) {
			for (JsonElement e : server.table(kind[0])) {
				JsonObject row = e.getAsJsonObject();
				int amount = toInt(str(row, kind[1]));
				if (str(row, "memberId").equals(memberId) && "0".equals(str(row, "state"))
						&& str(row, kind[2]).compareTo(today) >= 0
						&& (totalMoney == null || totalMoney.compareTo(BigDecimal.valueOf(amount)) >= 0)
						&& amount > best.get("preferentialAmount").getAsInt()) {
					best.addProperty("preferentialType", Integer.parseInt(kind[3]));
					best.addProperty("preferentialAmount", amount);
					best.addProperty("preferentialId", str(row, "id"));
				}
			}
		}
		return best;
	}

	/**
	 * Makes an unpaid order from lines (productId, quantity): goods + service charge of the chosen
	 * delivery time + postage - red envelope / voucher (which becomes used).
	 */
	private static JsonObject saveOrder(ShopServer server, Map<String, String> params, List<JsonObject> lines) {
		String memberId = params.get("member.id");
		JsonObject receiver = find(server.table("receivers"), "id", params.get("receiver.id"));
		if (receiver == null || !str(receiver, "memberId").equals(memberId)) {
			return ShopServer.fail("请选择寄送地址！");
		}
		JsonArray items = new JsonArray();
		BigDecimal goodsTotal = BigDecimal.ZERO;
		String busId = null;
		for (JsonObject line : lines) {
			JsonObject product = productById(server, str(line, "productId"));
			JsonObject goods = goodsOfProduct(server, str(line, "productId"));
			int quantity = Math.max(1, toInt(str(line, "quantity")));
			busId = busId == null ? str(goods, "busbaseId") : busId;
			JsonObject item = new JsonObject();
			item.addProperty("productId", str(product, "productId"));
			item.addProperty("goodsId", str(goods, "goodsId"));
			item.addProperty("productName", str(goods, "name"));
			item.addProperty("productPrice", str(product, "price"));
			item.addProperty("quantity", String.valueOf(quantity));
			item.addProperty("img", str(goods, "imge"));
			items.add(item);
			goodsTotal = goodsTotal.add(dec(str(product, "price")).multiply(BigDecimal.valueOf(quantity)));
		}
		BigDecimal service = BigDecimal.ZERO;
		String deliveryTimeId = params.get("deliveryTimeId");
		if (deliveryTimeId != null && !deliveryTimeId.isEmpty()) {
			JsonObject row = find(server.table("deliveryTimes"), "id", deliveryTimeId);
			if (row == null) {
				return ShopServer.fail("配送时间不存在");
			}
			service = goodsTotal.multiply(dec(str(row, "price"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		}
		BigDecimal postage = deliveryFee(server, busId, goodsTotal);
		JsonObject discountRow = null;
		BigDecimal discount = BigDecimal.ZERO;
		if (params.get("red_id") != null || params.get("voucherId") != null) {
			boolean red = params.get("red_id") != null;
			discountRow = find(server.table(red ? "redEnvelopes" : "vouchers"), "id",
					red ? params.get("red_id") : params.get("voucherId"));
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (discountRow == null || !str(discountRow, "memberId").equals(memberId) || !"0".equals(str(discountRow, "state"))
					|| str(discountRow, red ? "endDate" : "effectiveData").compareTo(today) < 0) {
				return ShopServer.fail(red ? "红包不可用" : "优惠券不可用");
			}
			discount = dec(str(discountRow, red ? "amount" : "money"));
		}
		BigDecimal total = goodsTotal.add(service).add(postage).subtract(discount).max(BigDecimal.ZERO);
		if (discountRow != null) {
			discountRow.addProperty("state", "1");
		}

		JsonArray orders = server.table("orders");
		int id = 0;
		for (JsonElement o : orders) {
			id = Math.max(id, toInt(str(o.getAsJsonObject(), "orderId")));
		}
		id++;
		String created = now();
		JsonObject order = new JsonObject();
		order.addProperty("orderId", String.valueOf(id));
		order.addProperty("orderSn", created.substring(0, 10).replace("-", "") + String.format("%06d", id));
		order.addProperty("memberId", memberId);
		order.addProperty("busId", busId);
		order.addProperty("orderStatus", "unprocessed");
		order.addProperty("paymentStatus", "unpaid");
		order.addProperty("shippingStatus", "unshipped");
		order.addProperty("totalAmount", money(total));
		order.addProperty("createDate", created);
		order.addProperty("shipName", str(receiver, "name"));
		order.addProperty("mobile", str(receiver, "mobile"));
		order.addProperty("shipAddress", str(receiver, "displayName") + str(receiver, "address"));
		order.addProperty("memo", params.getOrDefault("memberMemo", ""));
		order.addProperty("blessing", params.getOrDefault("blessing", ""));
		order.addProperty("deliveryTime", params.getOrDefault("deliveryTimeByClient", ""));
		order.addProperty("paymentConfigId", params.getOrDefault("paymentConfig.id", ""));
		if (params.containsKey("voiceMailFile")) {
			order.addProperty("voiceMail", params.get("voiceMailFile"));
		}
		order.add("items", items);
		JsonArray log = new JsonArray();
		JsonObject entry = new JsonObject();
		entry.addProperty("orderLogType", "订单创建");
		entry.addProperty("createDate", created);
		log.add(entry);
		order.add("log", log);
		orders.add(order);

		JsonObject data = new JsonObject();
		data.addProperty("orderId", String.valueOf(id));
		data.addProperty("total_paid_amount", money(total));
		return message(ShopServer.ok(data), "订单提交成功");
	}

	private static JsonObject lineOfProduct(ShopServer server, String memberId, String productId) {
		for (JsonElement e : server.table("cartItems")) {
			JsonObject line = e.getAsJsonObject();
			if (str(line, "memberId").equals(memberId) && str(line, "productId").equals(productId)) {
				return line;
			}
		}
		return null;
	}

	/** A line's goods is on sale unless the goods row says isMarketable false. */
	private static boolean marketable(ShopServer server, JsonObject line) {
		JsonObject goods = goodsOfProduct(server, str(line, "productId"));
		return goods != null && !(goods.has("isMarketable") && !goods.get("isMarketable").getAsBoolean());
	}

	static JsonObject goodsOfProduct(ShopServer server, String productId) {
		for (JsonElement g : server.table("goods")) {
			for (JsonElement p : g.getAsJsonObject().getAsJsonArray("products")) {
				if (str(p.getAsJsonObject(), "productId").equals(productId)) {
					return g.getAsJsonObject();
				}
			}
		}
		return null;
	}

	static JsonObject productById(ShopServer server, String productId) {
		JsonObject goods = goodsOfProduct(server, productId);
		return goods == null ? null : find(goods.getAsJsonArray("products"), "productId", productId);
	}

	private static List<String> specOf(JsonObject product) {
		List<String> spec = new ArrayList<>();
		product.getAsJsonArray("specification").forEach(s -> spec.add(s.getAsString()));
		return spec;
	}

	static JsonObject find(JsonArray table, String key, String value) {
		for (JsonElement e : table) {
			if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String str(JsonObject row, String key) {
		return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	static JsonObject message(JsonObject reply, String message) {
		reply.addProperty("message", message);
		return reply;
	}

	private static List<String> split(String list) {
		List<String> out = new ArrayList<>();
		if (list != null) {
			for (String part : Arrays.asList(list.split(","))) {
				if (!part.trim().isEmpty()) {
					out.add(part.trim());
				}
			}
		}
		return out;
	}

	static int toInt(String value) {
		try {
			return (int) Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static BigDecimal dec(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
