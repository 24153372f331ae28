/*
 * Part of the shop server stand-in (see ShopServer): the home page (ads, recommended goods, the
 * one-key specs and their products, nearby shops), the home areas and the version check.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class HomeActions {

	/** Shops farther than this from the given point are not "nearby" (metres). */
	private static final int NEARBY_METRES = 30000;

	static void register(ShopServer server) {
		// 广告: data.content, 顺序同表
		server.on("shopper!advertView", params -> {
			JsonObject data = new JsonObject();
			data.add("content", server.table("ads").deepCopy());
			return ShopServer.ok(data);
		});

		// 掌柜主推: 表 recommends 中仍在售的商品
		server.on("shopper!singleList", params -> {
			JsonArray goods = new JsonArray();
			for (JsonElement e : server.table("recommends")) {
				JsonObject row = e.getAsJsonObject();
				if (goods(server, str(row, "goodsId")) != null) {
					JsonObject item = new JsonObject();
					item.addProperty("goods_id", str(row, "goodsId"));
					item.addProperty("home_img", str(row, "homeImg"));
					item.addProperty("url_type", str(row, "urlType"));
					goods.add(item);
				}
			}
			JsonObject data = new JsonObject();
			data.add("goods", goods);
			return ShopServer.ok(data);
		});

		// 推荐单品详情: 介绍和各个货品(套餐)
		server.on("shopper!singleDetail", params -> {
			JsonObject goods = goods(server, params.get("id"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonArray product = new JsonArray();
			for (JsonElement e : goods.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("id", str(p, "productId"));
				item.addProperty("price", str(p, "price"));
				item.addProperty("specification", join(p.getAsJsonArray("specification"), " "));
				product.add(item);
			}
			JsonObject data = new JsonObject();
			data.addProperty("introduction", str(goods, "introduction"));
			data.add("product", product);
			return ShopServer.ok(data);
		});

		// 一键订花的三组规格(种类、数量、包装), 取自该商品各货品的规格
		server.on("goods!getGoodsSpecifications", params -> {
			JsonArray oneKey = server.table("oneKeyGoods");
			JsonObject goods = oneKey.size() == 0 ? null : goods(server, str(oneKey.get(0).getAsJsonObject(), "goodsId"));
			if (goods == null) {
				return ShopServer.fail("暂无一键订花商品");
			}
			List<Set<String>> groups = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				groups.add(new LinkedHashSet<>());
			}
			for (JsonElement e : goods.getAsJsonArray("products")) {
				JsonArray spec = e.getAsJsonObject().getAsJsonArray("specification");
				for (int i = 0; i < 3 && i < spec.size(); i++) {
					groups.get(i).add(spec.get(i).getAsString());
				}
			}
			JsonArray specification = new JsonArray();
			for (Set<String> group : groups) {
				JsonArray names = new JsonArray();
				for (String name : group) {
					JsonObject n = new JsonObject();
					n.addProperty("name", name);
					names.add(n);
				}
				JsonObject g = new JsonObject();
				g.add("specification", names);
				specification.add(g);
			}
			JsonObject data = new JsonObject();
			data.addProperty("goodsId", str(goods, "goodsId"));
			data.add("specification", specification);
			return ShopServer.ok(data);
		});

		// 按三项规格(productName[0..2], 空值不限)查该商品的货品
		server.on("shopper!productBySpec", params -> {
			JsonObject goods = goods(server, params.get("id"));
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			JsonArray prolist = new JsonArray();
			for (JsonElement e : goods.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				JsonArray spec = p.getAsJsonArray("specification");
				boolean match = true;
				for (int i = 0; i < 3; i++) {
					String wanted = params.get("productName[" + i + "]");
					if (wanted != null && !wanted.isEmpty()
							&& (i >= spec.size() || !wanted.equals(spec.get(i).getAsString()))) {
						match = false;
					}
				}
				if (match) {
					JsonObject item = new JsonObject();
					item.addProperty("productId", str(p, "productId"));
					item.addProperty("productName", str(goods, "name") + " " + join(spec, " "));
					item.addProperty("price", str(p, "price"));
					item.addProperty("image", str(goods, "imge"));
					prolist.add(item);
				}
			}
			JsonObject data = new JsonObject();
			data.add("prolist", prolist);
			return ShopServer.ok(data);
		});

		// 附近商家: location "经度,纬度"; 按 sortby 排序(默认按距离), filter 筛选服务
		server.on("busbase!nearbyBusbase", params -> {
			String[] point = params.getOrDefault("location", "").split(",");
			double lng;
			double lat;
			try {
				lng = Double.parseDouble(point[0]);
				lat = Double.parseDouble(point[1]);
			} catch (RuntimeException e) {
				return ShopServer.fail("无法获取您的位置");
			}
			String filter = params.getOrDefault("filter", "");
			List<JsonObject> shops = new ArrayList<>();
			for (JsonElement e : server.table("shops")) {
				JsonObject shop = e.getAsJsonObject();
				int distance = metres(lng, lat, num(shop, "lng"), num(shop, "lat"));
				if (distance > NEARBY_METRES
						|| "payinvoice".equals(filter) && !"1".equals(str(shop, "is_payinvoice"))
						|| "flowerskeep".equals(filter) && !"1".equals(str(shop, "is_flowerskeep"))) {
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("shop_logo", str(shop, "logo"));
				item.addProperty("mapping_id", str(shop, "id"));
				item.addProperty("address", str(shop, "address"));
				item.addProperty("title", str(shop, "name"));
				item.addProperty("distance", String.valueOf(distance));
				item.addProperty("level", str(shop, "level"));
				item.addProperty("totleOrderQ", String.valueOf(orderCount(server, str(shop, "id"))));
				item.addProperty("is_flowerskeep", str(shop, "is_flowerskeep"));
				item.addProperty("is_payinvoice", str(shop, "is_payinvoice"));
				item.addProperty("send_price", str(shop, "send_price"));
				item.add("goodsthree", goodsThree(server, str(shop, "id")));
				item.addProperty("quality", str(shop, "quality"));
				item.addProperty("customService", str(shop, "customService"));
				item.addProperty("logistics", str(shop, "logistics"));
				shops.add(item);
			}
			shops.sort(order(params.getOrDefault("sortby", "")));
			int size = Integer.parseInt(params.getOrDefault("pageSize", "500"));
			int from = Integer.parseInt(params.getOrDefault("pageNumber", "0")) * size;
			JsonArray busbase = new JsonArray();
			for (int i = from; i < shops.size() && i < from + size; i++) {
				busbase.add(shops.get(i));
			}
			JsonObject data = new JsonObject();
			data.add("busbase", busbase);
			return ShopServer.ok(data);
		});

		// 首页选址: 各城市及其区县
		server.on("area!getHomeArea", params -> {
			JsonArray area = new JsonArray();
			for (JsonElement province : server.table("areas")) {
				for (JsonElement c : province.getAsJsonObject().getAsJsonArray("children")) {
					JsonObject city = c.getAsJsonObject();
					JsonArray children = new JsonArray();
					for (JsonElement d : city.getAsJsonArray("children")) {
						JsonObject district = new JsonObject();
						district.addProperty("id", str(d.getAsJsonObject(), "id"));
						district.addProperty("name", str(d.getAsJsonObject(), "name"));
						children.add(district);
					}
					JsonObject group = new JsonObject();
					group.addProperty("name", str(city, "name"));
					group.add("children", children);
					area.add(group);
				}
			}
			JsonObject data = new JsonObject();
			data.add("area", area);
			return ShopServer.ok(data);
		});

		// 版本检查: 表 versions 的最后一行为最新版本
		server.on("system!androidVersionCheckBuyers", params -> {
			JsonArray versions = server.table("versions");
			if (versions.size() == 0) {
				return ShopServer.fail("暂无版本信息");
			}
			return ShopServer.ok(versions.get(versions.size() - 1).deepCopy());
		});
	}

	private static Comparator<JsonObject> order(String sortby) {
		Comparator<JsonObject> byDistance = Comparator.comparingDouble(s -> num(s, "distance"));
		switch (sortby) {
		case "send_lowest":
			return Comparator.<JsonObject>comparingDouble(s -> num(s, "send_price")).thenComparing(byDistance);
		case "evaluation_best":
			return Comparator.<JsonObject>comparingDouble(s -> -num(s, "level")).thenComparing(byDistance);
		case "speed_fastest":
			return Comparator.<JsonObject>comparingDouble(s -> -num(s, "logistics")).thenComparing(byDistance);
		default:
			return byDistance;
		}
	}

	/** The shop's first three goods. */
	private static JsonArray goodsThree(ShopServer server, String shopId) {
		JsonArray three = new JsonArray();
		for (JsonElement e : server.table("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (shopId.equals(str(g, "busbaseId")) && three.size() < 3) {
				JsonObject item = new JsonObject();
				item.addProperty("goodsId", str(g, "goodsId"));
				item.addProperty("busId", shopId);
				item.addProperty("categoryId", str(g, "categoryId"));
				item.addProperty("goodsImg", str(g, "imge"));
				three.add(item);
			}
		}
		return three;
	}

	private static int orderCount(ShopServer server, String shopId) {
		int count = 0;
		JsonArray orders = server.table("orders");
		if (orders != null) {
			for (JsonElement e : orders) {
				if (shopId.equals(str(e.getAsJsonObject(), "busId"))) {
					count++;
				}
			}
		}
		return count;
	}

	private static JsonObject goods(ShopServer server, String goodsId) {
		for (JsonElement e : server.table("goods")) {
			if (str(e.getAsJsonObject(), "goodsId").equals(goodsId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Great-circle distance in whole metres. */
	static int metres(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static String join(JsonArray values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement v : values) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(v.getAsString());
		}
		return sb.toString();
	}

	private static String str(JsonObject row, String key) {
		JsonElement v = row.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static double num(JsonObject row, String key) {
		return Double.parseDouble(str(row, key));
	}
}
