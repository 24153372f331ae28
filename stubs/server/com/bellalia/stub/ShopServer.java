/*
 * Stand-in for the shop's server (a host we lack): a small local HTTP server that answers the
 * actions the app calls, on in-memory data seeded from stubs/server/data.json. It routes on the
 * action name, the part of the path after the last '/' without ".action"
 * (".../gqf/receiver!list.action" -> "receiver!list"), whatever host or prefix the code uses;
 * stubs/hosts maps the code's host names to this machine. Replies are
 * {"status": "success" | "error", "message": ..., "data": ...} as the app's parsers read them.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

	/** An action: the request's parameters in, the whole reply out. */
	public interface Action {
		JsonObject run(Map<String, String> params);
	}

	private static ShopServer running;

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<>();
	/** The shop's data; actions read and change it. */
	public final JsonObject data;

	private ShopServer(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		ReceiverActions.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server once per JVM (port: -Dshop.port, default 80) with fresh data. */
	public static synchronized ShopServer start() throws IOException {
		if (running == null) {
			running = new ShopServer(Integer.getInteger("shop.port", 80),
					System.getProperty("shop.data", "stubs/server/data.json"));
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("shop server stand-in on port " + Integer.getInteger("shop.port", 80));
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	public JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	public static JsonObject ok(JsonElement payload) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "success");
		reply.addProperty("message", "");
		reply.add("data", payload);
		return reply;
	}

	public static JsonObject fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "error");
		reply.addProperty("message", message);
		return reply;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream in = exchange.getRequestBody()) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(body, params);
			}
		}
		Action handler = actions.get(action);
		int code = 200;
		JsonObject reply;
		if (handler == null) {
			code = 404;
			reply = fail("unknown action " + action);
		} else {
			synchronized (this) {
				reply = handler.run(params);
			}
		}
		System.out.println("[shop server] " + action + " " + params + " -> " + reply.get("status"));
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
