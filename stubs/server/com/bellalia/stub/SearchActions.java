/*
 * Part of the shop server stand-in (see ShopServer): categories, search, filter attributes and
 * shop rankings, computed from the goods, shops, categories and orders tables and from
 * data/search.json (searchKeys: hot keys with their search counts; attributes: filter groups,
 * each naming the index of the product specification it reads).
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SearchActions {

	static void register(ShopServer server) {
		// hot keys, most searched first
		server.on("shopper!searchKeys", params -> {
			List<JsonObject> keys = rows(server.table("searchKeys"));
			keys.sort(Comparator.comparingInt((JsonObject k) -> num(k, "count")).reversed());
			JsonArray keyList = new JsonArray();
			for (JsonObject key : keys) {
				keyList.add(key.get("key"));
			}
			JsonObject data = new JsonObject();
			data.add("keyList", keyList);
			return ShopServer.ok(data);
		});

		// best sellers
		server.on("goods!getBestList", params -> {
			List<JsonObject> goods = rows(server.table("goods"));
			goods.sort(Comparator.comparingInt((JsonObject g) -> num(g, "salesVolume")).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject g : goods.subList(0, Math.min(6, goods.size()))) {
				JsonObject row = new JsonObject();
				row.add("goods_Id", g.get("goodsId"));
				row.add("name", g.get("name"));
				row.add("price", g.get("price"));
				row.add("imge", g.get("imge"));
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// categories (parents with their children), then the attribute groups with the values
		// the goods' products have
		server.on("shopper!shopAtrrList", params -> {
			JsonArray all = new JsonArray();
			for (JsonObject parent : rows(server.table("categories"))) {
				if (!str(parent, "parentId").isEmpty()) {
					continue;
				}
				JsonArray children = new JsonArray();
				for (JsonObject child : rows(server.table("categories"))) {
					if (str(child, "parentId").equals(str(parent, "id"))) {
						children.add(child(str(child, "name"), str(child, "id")));
					}
				}
				all.add(group(str(parent, "name"), children));
			}
			for (JsonObject attribute : rows(server.table("attributes"))) {
				Set<String> values = new LinkedHashSet<>();
				for (JsonObject g : rows(server.table("goods"))) {
					for (JsonObject product : rows(g.getAsJsonArray("products"))) {
						values.add(product.getAsJsonArray("specification").get(num(attribute, "spec")).getAsString());
					}
				}
				JsonArray children = new JsonArray();
				for (String value : values) {
					children.add(child(value, value));
				}
				all.add(group(str(attribute, "name"), children));
			}
			JsonObject data = new JsonObject();
			data.add("allTypeList", all);
			return ShopServer.ok(data);
		});

		// goods whose names hold pager.keyword and that match every attrJson condition;
		// pager.orderBy favoriteCount = most sold first, price = cheapest first
		server.on("shopper!searchGoods", params -> {
			String keyword = params.getOrDefault("pager.keyword", "");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject g : rows(server.table("goods"))) {
				if (str(g, "name").contains(keyword) && matches(server, g, params.get("attrJson"))) {
					found.add(g);
				}
			}
			String orderBy = params.getOrDefault("pager.orderBy", "");
			if (orderBy.equals("favoriteCount")) {
				found.sort(Comparator.comparingInt((JsonObject g) -> num(g, "salesVolume")).reversed());
			} else if (orderBy.equals("price")) {
				found.sort(Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(str(g, "price"))));
			}
			JsonArray list = new JsonArray();
			for (JsonObject g : page(found, params)) {
				list.add(pick(g, "busbaseId", "goodsId", "name", "imge", "price", "sign"));
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// the categories that have goods (of shop busbase_id when given)
		server.on("goods_category!list", params -> {
			String shop = params.getOrDefault("busbase_id", "");
			JsonArray list = new JsonArray();
			for (JsonObject category : rows(server.table("categories"))) {
				for (JsonObject g : rows(server.table("goods"))) {
					if (str(g, "categoryId").equals(str(category, "id"))
							&& (shop.isEmpty() || str(g, "busbaseId").equals(shop))) {
						list.add(pick(category, "name", "sign"));
						break;
					}
				}
			}
			JsonObject data = new JsonObject();
			data.add("category", list);
			return ShopServer.ok(data);
		});

		// one page of a shop's goods of one category sign
		server.on("goods!busGoodslist", params -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject g : rows(server.table("goods"))) {
				if (str(g, "busbaseId").equals(params.get("id")) && str(g, "sign").equals(params.get("sign"))) {
					found.add(g);
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject g : page(found, params)) {
				list.add(pick(g, "goodsId", "name", "introduction", "price", "store", "imge"));
			}
			JsonObject data = new JsonObject();
			data.addProperty("pageNumber", params.getOrDefault("pager.pageNumber", "1"));
			data.addProperty("PageSize", params.getOrDefault("pager.pageSize", "20"));
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// goods of one category sign, paged (an empty page is the end of the list)
		server.on("goods!list", params -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject g : rows(server.table("goods"))) {
				if (str(g, "sign").equals(params.get("sign"))) {
					found.add(g);
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject g : page(found, params)) {
				list.add(pick(g, "busbaseId", "goodsId", "name", "imge", "price", "sign"));
			}
			JsonObject data = new JsonObject();
			data.add("goods", list);
			return ShopServer.ok(data);
		});

		// shops by their count of orders (not invalid): type 0 all time, 1 the last 7 days,
		// 2 the last 30 days
		server.on("busbase!getTopShop", params -> {
			String type = params.getOrDefault("type", "0");
			int days = type.equals("1") ? 7 : type.equals("2") ? 30 : 0;
			JsonArray list = new JsonArray();
			for (JsonObject shop : ranked(server, days, false)) {
				JsonObject row = new JsonObject();
				row.add("id", shop.get("id"));
				row.add("shopName", shop.get("name"));
				row.add("shopLogo", shop.get("logo"));
				row.add("level", shop.get("level"));
				row.addProperty("totalOrder", String.valueOf(orders(server, shop, days).size()));
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("busbase", list);
			return ShopServer.ok(data);
		});

		// shops by the money of their orders (not invalid), all time
		server.on("busbase!getTopMoneyShop", params -> {
			JsonArray list = new JsonArray();
			for (JsonObject shop : ranked(server, 0, true)) {
				JsonObject row = pick(shop, "id", "name", "logo", "level");
				row.addProperty("totleOrderQ", String.valueOf(orders(server, shop, 0).size()));
				list.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("busbase", list);
			return ShopServer.ok(data);
		});
	}

	/** Whether goods g meets every {typeName, values} of attrJson (a category group or an attribute). */
	private static boolean matches(ShopServer server, JsonObject g, String attrJson) {
		if (attrJson == null || attrJson.isEmpty()) {
			return true;
		}
		for (JsonElement e : JsonParser.parseString(attrJson).getAsJsonArray()) {
			String typeName = str(e.getAsJsonObject(), "typeName");
			String value = str(e.getAsJsonObject(), "values");
			boolean ok = false;
			JsonObject category = find(server.table("categories"), "id", str(g, "categoryId"));
			JsonObject parent = category == null ? null : find(server.table("categories"), "id", str(category, "parentId"));
			if (parent != null && str(parent, "name").equals(typeName)) {
				ok = str(category, "name").equals(value);
			}
			JsonObject attribute = find(server.table("attributes"), "name", typeName);
			if (attribute != null) {
				for (JsonObject product : rows(g.getAsJsonArray("products"))) {
					ok |= product.getAsJsonArray("specification").get(num(attribute, "spec")).getAsString().equals(value);
				}
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/** The shops, most orders (or most money) in the last days (0 = all time) first. */
	private static List<JsonObject> ranked(ShopServer server, int days, boolean byMoney) {
		List<JsonObject> shops = rows(server.table("shops"));
		shops.sort(Comparator.comparingDouble((JsonObject shop) -> {
			double sum = 0;
			for (JsonObject order : orders(server, shop, days)) {
				sum += byMoney ? Double.parseDouble(str(order, "totalAmount")) : 1;
			}
			return sum;
		}).reversed());
		return shops;
	}

	private static List<JsonObject> orders(ShopServer server, JsonObject shop, int days) {
		LocalDateTime since = LocalDateTime.now().minusDays(days);
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject order : rows(server.table("orders"))) {
			if (str(order, "busId").equals(str(shop, "id")) && !str(order, "orderStatus").equals("invalid")
					&& (days == 0 || LocalDateTime.parse(str(order, "createDate"), format).isAfter(since))) {
				found.add(order);
			}
		}
		return found;
	}

	static List<JsonObject> page(List<JsonObject> rows, Map<String, String> params) {
		int size = Integer.parseInt(params.getOrDefault("pager.pageSize", "20"));
		int from = (Integer.parseInt(params.getOrDefault("pager.pageNumber", "1")) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	private static JsonObject group(String name, JsonArray children) {
		JsonObject group = new JsonObject();
		group.addProperty("parentName", name);
		group.add("childrenList", children);
		return group;
	}

	private static JsonObject child(String name, String id) {
		JsonObject child = new JsonObject();
		child.addProperty("name", name);
		child.addProperty("id", id);
		return child;
	}

	private static List<JsonObject> rows(JsonArray table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	private static JsonObject find(JsonArray table, String key, String value) {
		for (JsonObject row : rows(table)) {
			if (str(row, key).equals(value)) {
				return row;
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

	private static String str(JsonObject row, String key) {
		return row.has(key) ? row.get(key).getAsString() : "";
	}

	private static int num(JsonObject row, String key) {
		return Integer.parseInt(str(row, key));
	}
}
