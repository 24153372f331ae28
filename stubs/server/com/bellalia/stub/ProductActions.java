/*
 * Part of the shop server stand-in (see ShopServer): product pages — goods details with the
 * shop's marks and a hot list, adding to the cart and the cart count, goods favourites,
 * evaluations, a shop's one-hour goods. Tables: goods, shops (shop.json), cartItems (cart.json),
 * collectGoods, collectShops, evaluations (product.json).
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ProductActions {

	/** How many goods the details' hot list holds. */
	private static final int HOT_SIZE = 4;

	static void register(ShopServer server) {
		server.on("shopper!goodsDetail", params -> {
			JsonObject goods = goods(server, params.get("id"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonObject shop = find(server.table("shops"), "id", str(goods, "busbaseId"));
			JsonObject data = new JsonObject();
			data.addProperty("goodsId", str(goods, "goodsId"));
			data.addProperty("price", str(goods, "price"));
			data.addProperty("store", Integer.parseInt(str(goods, "store")));
			data.addProperty("name", str(goods, "name"));
			data.addProperty("salesVolume", str(goods, "salesVolume"));
			data.add("goodsImageList", goods.get("images"));
			data.addProperty("introduction", str(goods, "introduction"));
			data.addProperty("pefaultProductId", str(goods.getAsJsonArray("products").get(0).getAsJsonObject(), "productId"));
			data.addProperty("busbaseId", str(goods, "busbaseId"));
			data.addProperty("goods_favorite_count",
					String.valueOf(count(server.table("collectGoods"), "goodsId", str(goods, "goodsId"))));
			data.addProperty("evaluationNum",
					String.valueOf(count(server.table("evaluations"), "goodsId", str(goods, "goodsId"))));
			if (shop != null) {
				JsonArray shopGoods = where(server.table("goods"), "busbaseId", str(shop, "id"));
				int unsold = 0;
				for (JsonElement g : shopGoods) {
					if (Integer.parseInt(str(g.getAsJsonObject(), "salesVolume")) == 0) {
						unsold++;
					}
				}
				data.addProperty("busbase_name", str(shop, "name"));
				data.addProperty("favorite_count", String.valueOf(count(server.table("collectShops"), "busId", str(shop, "id"))));
				data.addProperty("is_payinvoice", "1".equals(str(shop, "is_payinvoice")));
				data.addProperty("is_flowerskeep", "1".equals(str(shop, "is_flowerskeep")));
				// all the shop's goods; new goods = those not sold yet
				data.addProperty("bus_m_goods_count", String.valueOf(shopGoods.size()));
				data.addProperty("bus_n_goods_count", String.valueOf(unsold));
				data.addProperty("quality", str(shop, "quality"));
				data.addProperty("logistics", str(shop, "logistics"));
				data.addProperty("customService", str(shop, "customService"));
			}
			// hot list: the other goods by sales, best first
			List<JsonObject> others = new ArrayList<>();
			for (JsonElement g : server.table("goods")) {
				if (!str(g.getAsJsonObject(), "goodsId").equals(str(goods, "goodsId"))) {
					others.add(g.getAsJsonObject());
				}
			}
			others.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "salesVolume"))).reversed());
			JsonArray hot = new JsonArray();
			for (JsonObject g : others.subList(0, Math.min(HOT_SIZE, others.size()))) {
				JsonObject item = new JsonObject();
				item.addProperty("goodsId", str(g, "goodsId"));
				item.addProperty("name", str(g, "name"));
				item.addProperty("price", str(g, "price"));
				item.addProperty("imge", str(g, "imge"));
				hot.add(item);
			}
			data.add("goodsList", hot);
			return ShopServer.ok(data);
		});

		server.on("cart_item!addCart", params -> {
			String memberId = params.get("member.id");
			if (find(server.table("members"), "id", memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			JsonObject goods = null;
			JsonObject product = null;
			for (JsonElement g : server.table("goods")) {
				JsonObject found = find(g.getAsJsonObject().getAsJsonArray("products"), "productId", params.get("id"));
				if (found != null) {
					goods = g.getAsJsonObject();
					product = found;
				}
			}
			if (product == null) {
				return ShopServer.fail("该商品已下架");
			}
			int quantity;
			try {
				quantity = Integer.parseInt(params.get("quantity"));
			} catch (NumberFormatException e) {
				return ShopServer.fail("购买数量有误");
			}
			if (quantity <= 0) {
				return ShopServer.fail("购买数量有误");
			}
			JsonObject line = null;
			int lastId = 0;
			for (JsonElement item : server.table("cartItems")) {
				JsonObject row = item.getAsJsonObject();
				lastId = Math.max(lastId, Integer.parseInt(str(row, "cartItemId")));
				if (str(row, "memberId").equals(memberId) && str(row, "productId").equals(params.get("id"))) {
					line = row;
				}
			}
			int inCart = line == null ? 0 : Integer.parseInt(str(line, "quantity"));
			if (inCart + quantity > Integer.parseInt(str(product, "store"))) {
				return ShopServer.fail("库存不足");
			}
			if (line == null) {
				line = new JsonObject();
				line.addProperty("cartItemId", String.valueOf(lastId + 1));
				line.addProperty("memberId", memberId);
				line.addProperty("productId", str(product, "productId"));
				line.addProperty("goodsId", str(goods, "goodsId"));
				server.table("cartItems").add(line);
			}
			line.addProperty("quantity", String.valueOf(inCart + quantity));
			JsonObject reply = ShopServer.ok(null);
			reply.addProperty("message", "已加入购物车");
			return reply;
		});

		server.on("cart_item!getCartCount", params -> {
			int count = 0;
			for (JsonElement item : where(server.table("cartItems"), "memberId", params.get("member.id"))) {
				count += Integer.parseInt(str(item.getAsJsonObject(), "quantity"));
			}
			JsonObject reply = ShopServer.ok(null);
			reply.remove("data");
			reply.addProperty("count", String.valueOf(count));
			return reply;
		});

		server.on("member!isCollectGoods", params -> {
			JsonObject reply = ShopServer.ok(null);
			reply.addProperty("message", String.valueOf(collected(server, params) != null));
			return reply;
		});

		// a second call takes the goods out of the member's favourites again
		server.on("member!collectionGoods", params -> {
			if (find(server.table("members"), "id", params.get("memberId")) == null) {
				return ShopServer.fail("请先登录");
			}
			if (goods(server, params.get("goodsId")) == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonObject row = collected(server, params);
			JsonObject reply = ShopServer.ok(null);
			if (row != null) {
				server.table("collectGoods").remove(row);
				reply.addProperty("message", "已取消收藏");
			} else {
				row = new JsonObject();
				row.addProperty("memberId", params.get("memberId"));
				row.addProperty("goodsId", params.get("goodsId"));
				server.table("collectGoods").add(row);
				reply.addProperty("message", "收藏成功");
			}
			return reply;
		});

		// newest first, at most num; without any, data is {} (callers skip short data)
		server.on("evaluation!getevaluate", params -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : where(server.table("evaluations"), "goodsId", params.get("goodsId"))) {
				rows.add(e.getAsJsonObject());
			}
			rows.sort(Comparator.comparing((JsonObject e) -> str(e, "createDate")).reversed());
			int num = params.get("num") == null ? rows.size() : Integer.parseInt(params.get("num"));
			JsonArray evaluation = new JsonArray();
			for (JsonObject e : rows.subList(0, Math.min(num, rows.size()))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "username", "headPortrait", "state", "content", "createDate" }) {
					item.addProperty(key, str(e, key));
				}
				item.add("images", e.get("images"));
				evaluation.add(item);
			}
			JsonObject data = new JsonObject();
			if (evaluation.size() > 0) {
				data.add("evaluation", evaluation);
			}
			return ShopServer.ok(data);
		});

		server.on("goods!oneHourGoodsList", params -> {
			JsonArray shopGoods = where(server.table("goods"), "busbaseId", params.get("busbase_id"));
			int size = Integer.parseInt(params.getOrDefault("pager.pageSize", "20"));
			int page = Integer.parseInt(params.getOrDefault("pager.pageNumber", "1"));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, shopGoods.size()); i++) {
				JsonObject g = shopGoods.get(i).getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("goods_Id", str(g, "goodsId"));
				item.addProperty("default_product_id", str(g.getAsJsonArray("products").get(0).getAsJsonObject(), "productId"));
				item.addProperty("name", str(g, "name"));
				item.addProperty("price", str(g, "price"));
				item.addProperty("imge", str(g, "imge"));
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// the goods alone, for Product_DetailsTwoActivity
		server.on("goods!getDetail", params -> {
			JsonObject goods = goods(server, params.get("id"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonObject data = new JsonObject();
			for (String key : new String[] { "name", "price", "salesVolume", "store", "introduction" }) {
				data.addProperty(key, str(goods, key));
			}
			data.addProperty("pefaultProductId", str(goods.getAsJsonArray("products").get(0).getAsJsonObject(), "productId"));
			data.add("goodsImageList", goods.get("images"));
			return ShopServer.ok(data);
		});

		// the goods of a shop and a sign (each when given), best sellers first, by pages
		server.on("goods!getHostList", params -> {
			String busid = params.getOrDefault("busid", "");
			String sign = params.getOrDefault("sign", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement g : server.table("goods")) {
				JsonObject row = g.getAsJsonObject();
				if ((busid.isEmpty() || busid.equals(str(row, "busbaseId"))) && (sign.isEmpty() || sign.equals(str(row, "sign")))) {
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "salesVolume"))).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject row : SearchActions.page(rows, params)) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "goodsId", "name", "price", "imge" }) {
					item.addProperty(key, str(row, key));
				}
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// the shop's name and phone
		server.on("busbase!getBus", params -> {
			JsonObject shop = find(server.table("shops"), "id", params.get("id"));
			if (shop == null) {
				return ShopServer.fail("店铺不存在");
			}
			JsonObject busbase = new JsonObject();
			busbase.addProperty("shopName", str(shop, "name"));
			busbase.addProperty("mobile", str(shop, "mobile"));
			JsonObject data = new JsonObject();
			data.add("busbase", busbase);
			return ShopServer.ok(data);
		});
	}

	private static JsonObject collected(ShopServer server, java.util.Map<String, String> params) {
		for (JsonElement row : where(server.table("collectGoods"), "memberId", params.get("memberId"))) {
			if (str(row.getAsJsonObject(), "goodsId").equals(params.get("goodsId"))) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject goods(ShopServer server, String goodsId) {
		return find(server.table("goods"), "goodsId", goodsId);
	}

	private static JsonObject find(JsonArray table, String key, String value) {
		JsonArray rows = where(table, key, value);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	private static JsonArray where(JsonArray table, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : table) {
			if (row.getAsJsonObject().has(key) && str(row.getAsJsonObject(), key).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static int count(JsonArray table, String key, String value) {
		return where(table, key, value).size();
	}

	private static String str(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}
}
