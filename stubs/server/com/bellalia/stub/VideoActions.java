/*
 * Part of the shop server stand-in (see ShopServer): flower-arranging videos (table videos). A
 * member pays a video's score in coins the first time they watch it (a record in
 * integralRecords, see PointsActions); its file is served from stubs/server/files/.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class VideoActions {

	static void register(ShopServer server) {
		server.on("video!list", params -> {
			List<JsonObject> videos = new ArrayList<>();
			for (JsonElement video : server.table("videos")) {
				videos.add(video.getAsJsonObject());
			}
			videos.sort(Comparator.comparing((JsonObject v) -> v.get("createDate").getAsString()).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject video : videos) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"id", "videotitle", "createDate", "num", "score", "videoImg"}) {
					item.add(key, video.get(key));
				}
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("video", list);
			return ShopServer.ok(data);
		});
		server.on("video!getVideo", params -> {
			String memberId = params.get("memberId");
			if (PointsActions.member(server, memberId) == null) {
				return ShopServer.fail("请先登录");
			}
			JsonObject video = PointsActions.find(server.table("videos"), "id", params.get("id"));
			if (video == null) {
				return ShopServer.fail("视频不存在");
			}
			String videoId = video.get("id").getAsString();
			if (PointsActions.find(memberRecords(server, memberId), "videoId", videoId) == null) {
				int score = video.get("score").getAsInt();
				if (PointsActions.total(server, memberId) < score) {
					return ShopServer.fail("花币不足,无法观看此视频");
				}
				PointsActions.addRecord(server, memberId, "观看视频", -score, null).addProperty("videoId", videoId);
			}
			video.addProperty("num", String.valueOf(video.get("num").getAsInt() + 1));
			JsonObject src = new JsonObject();
			src.add("videoSrc", video.get("videoSrc"));
			JsonObject data = new JsonObject();
			data.add("video", src);
			return ShopServer.ok(data);
		});
	}

	private static JsonArray memberRecords(ShopServer server, String memberId) {
		JsonArray mine = new JsonArray();
		for (JsonElement record : server.table("integralRecords")) {
			if (record.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
				mine.add(record);
			}
		}
		return mine;
	}
}
