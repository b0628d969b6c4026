// Stand-in for the city guide's own server (R.string.domain, http://m.guide-host.example: the /Android/* API, the
// maker's /commonservice/* and the download files) and for Baidu's reverse geocoder (http://api.map.baidu.com/geocoder),
// which can't be had here. Tests and the start run it in-process on 127.0.0.1 port 80; the runs' hosts file points both
// names at it. It answers the requests the app sends with the replies it reads; what it stores is kept in memory and
// forgotten by stop() or a new start().
package com.renvivik.mobile.cityguide.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuideServer {

	/** R.string.domain: the address of every URL the server hands out */
	static final String DOMAIN = "http://m.guide-host.example";

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

	private static HttpServer server;
	private static ExecutorService executor;
	private static Packages packages;
	private static Members members;
	private static Cities cities;

	/** Starts the server afresh (a running one is stopped first), holding the default versions. */
	public static synchronized void start() throws IOException {
		stop();
		cities = new Cities();
		packages = new Packages(cities);
		members = new Members();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", GuideServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The app version CheckApp offers (default "1.0", the manifest's versionName). */
	public static void setAppVersion(String version) {
		packages.appVersion = version;
	}

	/**
	 * The parameters the app sent, oldest first: name is Feedback, EventLog, PageLog or PostCity, or the place of a
	 * review ("sight:101", "hotel:201", "merchant:301").
	 */
	public static List<Map<String, String>> received(String name) {
		return members.received(name);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String[] path = ex.getRequestURI().getPath().split("/");
			String route = path.length > 2 ? path[1] + "/" + path[2] : path.length > 1 ? path[1] : "";
			boolean post = "POST".equals(ex.getRequestMethod());
			Map<String, String> p = params(post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)
					: ex.getRequestURI().getRawQuery());
			String user = ex.getRequestHeaders().getFirst("X-App-UserId");
			int cityId = path.length > 3 ? toInt(path[3]) : 0;
			switch (post ? "POST " + route : route) {
			case "Android/CheckApp":
				json(ex, packages.checkApp(cityId, p.get("version")));
				break;
			case "Android/CheckCity":
				json(ex, packages.checkCity(toInt(p.get("version"))));
				break;
			case "Android/CheckTile":
				json(ex, packages.checkTile(toInt(p.get("version")), p.get("category")));
				break;
			case "Android/CheckPhoto":
				json(ex, packages.checkPhoto(cityId, toInt(p.get("version"))));
				break;
			case "Android/CityList":
				json(ex, cities.json());
				break;
			case "geocoder":
				json(ex, cities.geocode(p.get("location")));
				break;
			case "POST Android/Register":
				json(ex, members.register(p.get("nickname"), p.get("email"), p.get("password")));
				break;
			case "POST Android/Login":
				json(ex, members.login(p.get("email"), p.get("password")));
				break;
			case "POST Android/SinaLogin":
				json(ex, members.sinaLogin());
				break;
			case "POST Android/PostSightComment":
				json(ex, members.review(p.containsKey("ratingRoom") ? "hotel" : "sight", user, p));
				break;
			case "POST Android/PostMerchantComment":
				json(ex, members.review("merchant", user, p));
				break;
			case "POST Android/PostCity":
				json(ex, members.postCity(p));
				break;
			case "POST commonservice/Feedback":
				json(ex, members.store("Feedback", p, p.containsKey("content")));
				break;
			case "POST commonservice/EventLog":
			case "POST commonservice/PageLog":
				json(ex, members.store(path[2], p, true));
				break;
			default:
				file(ex, post ? null : packages.file(ex.getRequestURI().getPath()));
			}
		} finally {
			ex.close();
		}
	}

	/** Query or form parameters, both url-encoded in UTF-8 (HttpService). */
	private static Map<String, String> params(String encoded) {
		Map<String, String> params = new HashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A JSON string literal, non-ASCII as \\uXXXX (HttpClient reads a body without charset as ISO-8859-1). */
	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** 200 with a JSON body, or with an empty body ("nothing new") when json is "". */
	private static void json(HttpExchange ex, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, 200, json.getBytes(StandardCharsets.US_ASCII), 0, json.length());
	}

	/** A download: 200 with its exact length, or 206 with the bytes of a Range (BreakPointDownload); 404 if none. */
	private static void file(HttpExchange ex, Packages.Download download) throws IOException {
		if (download == null) {
			send(ex, 404, new byte[0], 0, 0);
			return;
		}
		byte[] data = download.data;
		ex.getResponseHeaders().set("Content-Type", download.type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, data, 0, data.length);
			return;
		}
		Matcher m = RANGE.matcher(range);
		m.matches();
		long from = Long.parseLong(m.group(1));
		long to = Math.min(Long.parseLong(m.group(2)), data.length - 1);
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, data, (int) from, (int) (to - from + 1));
	}

	private static void send(HttpExchange ex, int status, byte[] data, int off, int len) throws IOException {
		ex.sendResponseHeaders(status, len == 0 ? -1 : len);
		if (len > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(data, off, len);
			out.close();
		}
	}
}
