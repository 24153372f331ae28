/*
 * Part of the shop server stand-in (see ShopServer): members (table members) log in, register
 * with an SMS code, change their password and their profile. The codes "sent" by SMS are kept
 * in table smsCodes (the stand-in of an SMS gateway prints each one it sends).
 */
package com.bellalia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Registers the member actions on the server. Login compares the given password with the stored
 * one. The verification-code action keeps one random six-digit code per mobile, and each new
 * request replaces it. Register and updatePwd must match that code and then delete it. The detail
 * and update actions read a member row by id, with the password left out of the copy, or change
 * its name and head image.
 */
class AccountActions {

	private static final Random RANDOM = new Random();

	static void register(ShopServer server) {
		server.on("member!login", params -> {
			JsonObject member = PointsActions.find(server.table("members"), "loginName", params.get("member.username"));
			if (member == null || !member.get("password").getAsString().equals(params.get("member.password"))) {
				return ShopServer.fail("用户名或密码错误");
			}
			JsonObject data = new JsonObject();
			data.addProperty("memberId", member.get("id").getAsString());
			return ShopServer.ok(data);
		});
		server.on("send_sms!getVerificationCode", params -> {
			String mobile = params.get("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return ShopServer.fail("手机号码不能为空");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JsonObject sms = PointsActions.find(server.table("smsCodes"), "mobile", mobile);
			if (sms == null) {
				sms = new JsonObject();
				sms.addProperty("mobile", mobile);
				server.table("smsCodes").add(sms);
			}
			sms.addProperty("code", code);
			// No text message is sent here; the code only goes to standard output.
			System.out.println("[sms gateway] to " + mobile + ": 验证码 " + code);
			return ShopServer.ok(new JsonObject());
		});
		server.on("member!register", params -> {
			String mobile = params.get("member.mobile");
			if (!codeMatches(server, mobile, params.get("code"))) {
				return ShopServer.fail("验证码错误");
			}
			if (PointsActions.find(server.table("members"), "loginName", mobile) != null) {
				return ShopServer.fail("该手机号已注册");
			}
			int id = 0;
			for (JsonElement row : server.table("members")) {
				id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
			}
			JsonObject member = new JsonObject();
			member.addProperty("id", String.valueOf(id + 1));
			member.addProperty("loginName", mobile);
			member.addProperty("password", params.get("password"));
			member.addProperty("name", mobile);
			member.addProperty("headPortrait", "");
			server.table("members").add(member);
			useCode(server, mobile);
			return ShopServer.ok(new JsonObject());
		});
		server.on("member!updatePwd", params -> {
			String mobile = params.get("mobile");
			if (!codeMatches(server, mobile, params.get("code"))) {
				return ShopServer.fail("验证码错误");
			}
			JsonObject member = PointsActions.find(server.table("members"), "loginName", mobile);
			if (member == null) {
				return ShopServer.fail("该手机号未注册");
			}
			member.addProperty("password", params.get("password"));
			useCode(server, mobile);
			return done(new JsonObject(), "密码修改成功");
		});
		server.on("member!getMemberDetail", params -> {
			JsonObject member = PointsActions.member(server, params.get("id"));
			if (member == null) {
				return ShopServer.fail("会员不存在");
			}
			JsonObject data = member.deepCopy();
			data.remove("password");
			return ShopServer.ok(data);
		});
		server.on("member!update", params -> update(server, params));
	}

	/** Name and (a multipart "headerFile" part) head image of a member. */
	private static JsonObject update(ShopServer server, Map<String, String> params) {
		JsonObject member = PointsActions.member(server, params.get("id"));
		if (member == null) {
			return ShopServer.fail("会员不存在");
		}
		if (params.containsKey("name")) {
			member.addProperty("name", params.get("name"));
		}
		String file = params.get("headerFile");
		if (file != null && file.startsWith("file:")) {
			member.addProperty("headPortrait", file.substring(5, file.lastIndexOf(':')));
		}
		return done(new JsonObject(), "修改成功");
	}

	private static boolean codeMatches(ShopServer server, String mobile, String code) {
		JsonObject sms = PointsActions.find(server.table("smsCodes"), "mobile", mobile);
		return sms != null && sms.get("code").getAsString().equals(code);
	}

	/** A code is good for one registration or password change. */
	private static void useCode(ShopServer server, String mobile) {
		server.table("smsCodes").remove(PointsActions.find(server.table("smsCodes"), "mobile", mobile));
	}

	private static JsonObject done(JsonObject data, String message) {
		JsonObject reply = ShopServer.ok(data);
		reply.addProperty("message", message);
		return reply;
	}
}
