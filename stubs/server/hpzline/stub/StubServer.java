/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement on this
 * machine. It keeps its data in memory, seeded from hpzline-seed.json, computes every answer from
 * that data and the request's parameters, and changes the data on writes.
 */
package hpzline.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

public class StubServer {

	/** Category codes (cleanType) in the order of the home screen's keys. */
	static final String[] CATS = { "qj", "wsj", "jz", "tz", "gz", "yty", "wxz", "wkz", "wxb" };
	static final int[] CODES = { 0, -1, 1, 2, 5, 6, 7, 8, 9 };
	/** Maintenance companies: role-7 code, short name; the column order of the per-company counts. */
	static final String[][] COMPANIES = { { "TFC", "富程" }, { "TGL", "广聆" }, { "TQD", "乾铎" }, { "TQS", "勤世" },
			{ "TZY", "中映" }, { "TZB", "政宝" }, { "TPE", "普恩" } };

	JsonObject db;
	/** While set (by a test), every request is answered 503, as by a server that is not available. */
	public volatile boolean down;
	private static StubServer running;
	private final HttpServer server;
	private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

	public static void main(String[] args) throws IOException {
		StubServer s = start();
		System.out.println("stub server at http://127.0.0.1:" + s.server.getAddress().getPort() + "/");
	}

	/**
	 * Starts on the port of the app's setting Request_URL, or, when it runs already in this
	 * process, takes it back to the seed data.
	 */
	public static synchronized StubServer start() throws IOException {
		if (running != null) {
			running.load();
			return running;
		}
		Properties p = new Properties();
		try (InputStream in = StubServer.class.getResourceAsStream("/hpzline.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return running = new StubServer(URI.create(p.getProperty("Request_URL")).getPort());
	}

	StubServer(int port) throws IOException {
		load();
		Home.register(this);
		Detail.register(this);
		Service.register(this);
		Search.register(this);
		News.register(this);
		Work.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	private synchronized void load() throws IOException {
		down = false;
		try (InputStream in = StubServer.class.getResourceAsStream("/hpzline-seed.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** This server's address, as the app reaches it. */
	String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	void route(String path, Function<Map<String, String>, Object> handler) {
		routes.put(path, handler);
	}

	private void serve(HttpExchange ex) throws IOException {
		if (down) {
			byte[] body = "{\"code\":503,\"result\":\"fail\",\"message\":\"unavailable\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(503, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
			return;
		}
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> params = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
		Function<Map<String, String>, Object> h = routes.get(path);
		if (h == null && path.endsWith(".png")) h = p -> png(0x90A4AE + path.hashCode() % 0x40);
		Object out;
		try {
			synchronized (this) {
				out = h == null ? null : h.apply(params);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		byte[] body;
		String type;
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		} else if (out instanceof byte[]) {
			body = (byte[]) out;
			type = "image/png";
		} else if (out instanceof String) {
			body = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=UTF-8";
		} else {
			body = new GsonBuilder().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Form fields; values trimmed; of repeated keys the first that is not blank stands. */
	private static void parse(String form, Map<String, String> into) {
		if (form == null) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			String k = decode(pair.substring(0, eq)), v = decode(pair.substring(eq + 1)).trim();
			if (!into.containsKey(k) || into.get(k).isEmpty()) into.put(k, v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) buf.write(b, 0, n);
		return buf.toByteArray();
	}

	// ---- helpers the handlers share

	JsonArray table(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static int num(Map<String, String> p, String key, int dflt) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The page startIndex (a page number) of pageSize rows; pageSize 0 means all. */
	static <T> List<T> page(List<T> rows, Map<String, String> p) {
		int size = num(p, "pageSize", 10), from = num(p, "startIndex", 0) * size;
		if (size <= 0) return rows;
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	static JsonArray array(List<? extends JsonElement> rows) {
		JsonArray a = new JsonArray();
		for (JsonElement e : rows) a.add(e);
		return a;
	}

	JsonObject find(String table, String key, String value) {
		for (JsonElement e : table(table)) {
			if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
		}
		return null;
	}

	JsonObject user(Map<String, String> p) {
		return find("users", "uId", p.get("userId"));
	}

	static JsonObject result(String result) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return o;
	}

	static String companyName(String code) {
		for (String[] c : COMPANIES) if (c[0].equals(code)) return c[1];
		return null;
	}

	/** The enterprise's maintenance company, from the prefix of its id. */
	static String companyOf(String entpId) {
		return entpId.length() < 3 ? null : companyName(entpId.substring(0, 3));
	}

	/** A one-colour 24 x 24 PNG, for photos, avatars and banners. */
	static byte[] png(int rgb) {
		try {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(24, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 24; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
