/*
 * Stand-in for the shop's server (a host we lack): a small local HTTPS server that answers the
 * actions the app calls, on in-memory data seeded from stubs/server/data/. It routes on the
 * action name, the part of the path after the last '/' without ".action"
 * (".../gqf/receiver!list.action" -> "receiver!list"), whatever host or prefix the code uses;
 * each file of stubs/server/data/ seeds its own tables (its top-level keys);
 * stubs/hosts maps the code's host names to this machine; its key pair (target/stub-tls, made by the
 * build) is trusted by the test JVM. Replies are
 * {"status": "success" | "error", "message": ..., "data": ...} as the app's parsers read them.
 */
package com.bellalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

	/** An action: the request's parameters in, the whole reply out. */
	public interface Action {
		JsonObject run(Map<String, String> params);
	}

	private static ShopServer running;

	private final HttpsServer http;
	private final Map<String, Action> actions = new HashMap<>();
	/** The shop's data; actions read and change it. */
	public final JsonObject data = new JsonObject();
	/** Uploaded files' bytes by the path they are kept at ("/upload/N/NAME"), served there. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final String dataDir;

	private ShopServer(int port, String dataDir) throws IOException {
		this.dataDir = dataDir;
		load();
		ReceiverActions.register(this);
		HomeActions.register(this);
		AccountActions.register(this);
		SearchActions.register(this);
		ProductActions.register(this);
		CartActions.register(this);
		PayActions.register(this);
		OrderActions.register(this);
		CentreActions.register(this);
		PointsActions.register(this);
		VideoActions.register(this);
		// listens where stubs/hosts (-Djdk.net.hosts.file) puts the shop's host name
		http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("m.shop.example"), port), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(tls("target/stub-tls/server.p12", "stand-in".toCharArray())));
		http.createContext("/", this::handle);
		http.start();
	}

	private static SSLContext tls(String keyStore, char[] password) throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get(keyStore))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Starts the server once per JVM on port 443; every call gives it fresh data from the seed files. */
	public static synchronized ShopServer start() throws IOException {
		if (running == null) {
			running = new ShopServer(443, "stubs/server/data");
		} else {
			running.load();
		}
		return running;
	}

	private synchronized void load() throws IOException {
		for (String table : new ArrayList<>(data.keySet())) {
			data.remove(table);
		}
		uploads.clear();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(dataDir), "*.json")) {
			for (Path file : files) {
				JsonObject tables = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
					data.add(table.getKey(), table.getValue());
				}
			}
		}
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	/** The handler of an action, so a test can wrap it (a slow or missing answer) and put it back. */
	public Action action(String action) {
		return actions.get(action);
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
		Path file = Paths.get("stubs/server/files", action);
		byte[] upload = path.contains("/upload/") ? uploads.get(path.substring(path.indexOf("/upload/"))) : null;
		if (upload != null || !action.contains("!") && Files.isRegularFile(file)) {
			send(exchange, 200, "application/octet-stream", upload != null ? upload : Files.readAllBytes(file));
			return;
		}
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream in = exchange.getRequestBody()) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = in.readAllBytes();
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			} else if (type.startsWith("multipart/form-data")) {
				parseMultipart(new String(body, StandardCharsets.ISO_8859_1),
						type.substring(type.indexOf("boundary=") + 9), params);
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
		send(exchange, code, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Text parts become parameters; a file part is kept at "/upload/N/NAME" and becomes
	 * "file:/upload/N/NAME:SIZE" under its field name, several file parts of one field joined by ','.
	 */
	private void parseMultipart(String body, String boundary, Map<String, String> params) {
		for (String part : body.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			int filename = part.indexOf("filename=\"");
			if (filename >= 0 && filename < split) {
				String kept = "/upload/" + (uploads.size() + 1) + "/"
						+ part.substring(filename + 10, part.indexOf('"', filename + 10));
				uploads.put(kept, content.getBytes(StandardCharsets.ISO_8859_1));
				params.merge(field, "file:" + kept + ":" + content.length(), (a, b) -> a + "," + b);
			} else {
				params.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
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
