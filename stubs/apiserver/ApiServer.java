/*
 * Stand-in for the app's HTTP API at Constants.apiBaseUrl: the calls util/ApiClient posts as a
 * multipart form to /api/private_scenic/scenic.php and /api/202/travel_diary.php (picked by
 * method_name), and the pictures, music, video and update package their answers point at.
 * Answers are computed from stubs/apiserver/data.json and pictures come from stubs/apiserver/files/
 * (both read from the working directory, the project root); device tokens and logged-in users are
 * kept in memory. stub_bind_user is the phone's side of the QR login, which the app doesn't hold.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
	static final String DIR = "stubs/apiserver/";
	/** Spots per page of tv_scenic_list; the app sends only the page number. */
	static final int PAGE_SIZE = 3;

	private final HttpServer server;
	private final JsonObject data;
	/** Device id (tv_code, or tv_id for get_auth_token) to the token issued for it. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Device id to the user bound to it: uid, username, avatar. */
	private final Map<String, JsonObject> users = new ConcurrentHashMap<>();

	private ApiServer(HttpServer server, JsonObject data) {
		this.server = server;
		this.data = data;
	}

	/** Binds 127.0.0.1 at port (0 for a free one) and serves until stop. */
	public static ApiServer start(int port) throws IOException {
		JsonObject data;
		try (Reader reader = Files.newBufferedReader(Paths.get(DIR + "data.json"), UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ApiServer apiServer = new ApiServer(http, data);
		http.createContext("/", apiServer::handle);
		http.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "api-stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
		return apiServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(apiServer.getBaseUrl());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			String path = exchange.getRequestURI().getPath();
			Matcher media = Pattern.compile("/media/(music|video|apk)/([^/.]+)\\.\\w+").matcher(path);
			Matcher page = Pattern.compile("/scenic/([^/]+)").matcher(path);
			if (path.startsWith("/api/")) {
				JsonElement answer = absolute(call(form(exchange), base), base);
				send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
			} else if (path.startsWith("/files/")) {
				byte[] picture = picture(path.substring("/files/".length()));
				send(exchange, picture != null ? 200 : 404, "image/png", picture != null ? picture : new byte[0]);
			} else if (media.matches() && mediaText(media.group(1), media.group(2)) != null) {
				String type = media.group(1).equals("music") ? "audio/mpeg"
						: media.group(1).equals("video") ? "video/mp4" : "application/vnd.android.package-archive";
				send(exchange, 200, type, mediaText(media.group(1), media.group(2)).getBytes(UTF_8));
			} else if (page.matches() && find("scenic", "id", page.group(1)) != null) {
				JsonObject spot = find("scenic", "id", page.group(1));
				String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + text(spot, "title")
						+ "</h1><p>" + text(spot, "description") + "</p></body></html>";
				send(exchange, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Content-Length is always set: ImageLoader reads a body only when it has one. */
	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	/** The fields of a multipart/form-data body, the boundary taken from Content-Type. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
		Matcher boundary = Pattern.compile("boundary=\"?([^\";,]+)")
				.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		if (!boundary.find())
			return fields;
		for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (split > 0 && name.find() && name.start() < split) {
				int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
				fields.put(name.group(1), part.substring(split + 4, Math.max(split + 4, end)));
			}
		}
		return fields;
	}

	private JsonObject call(Map<String, String> f, String base) {
		JsonObject r = new JsonObject();
		String device = f.getOrDefault("tv_code", "");
		JsonObject spot = find("scenic", "id", f.get("sid"));
		int status = 1;
		switch (f.getOrDefault("method_name", "")) {
		case "tv_init_sf":
			if (users.containsKey(device))
				r.add("user", users.get(device));
			r.add("ad", single("pic", data.get("ad")));
			JsonArray daily = data.getAsJsonArray("daily");
			r.add("daily", single("sentence", daily.get(LocalDate.now().getDayOfYear() % daily.size())));
			JsonObject version = data.getAsJsonObject("cur_version").deepCopy();
			version.addProperty("download_url", "/media/apk/" + text(version, "verCode") + ".apk");
			r.add("cur_version", version);
			r.add("keys", single("token", new JsonPrimitive(token(device))));
			break;
		case "tv_scenic_index":
			r.add("tags", data.get("tags"));
			break;
		case "weather":
			r = weather(find("cities", "id", text(data, "default_city")));
			status = r.getAsJsonArray("results").size();
			break;
		case "tv_scenic_weather":
			r = weather(spot == null ? null : find("cities", "id", text(spot, "city")));
			status = r.getAsJsonArray("results").size();
			break;
		case "tv_scenic_city":
			JsonArray cities = new JsonArray();
			for (JsonElement city : data.getAsJsonArray("cities")) {
				JsonObject item = single("id", city.getAsJsonObject().get("id"));
				item.add("name", city.getAsJsonObject().get("name"));
				cities.add(item);
			}
			r.add("city", cities);
			break;
		case "tv_scenic_list":
			// city (its name, as CitiesActivity sends it, or its id) wins over tag, as ScenicListTask sends them
			String city = f.get("city"), tag = f.get("tag");
			int first = (Integer.parseInt(f.getOrDefault("page", "1")) - 1) * PAGE_SIZE, index = 0;
			JsonArray scenic = new JsonArray();
			for (JsonElement element : data.getAsJsonArray("scenic")) {
				JsonObject s = element.getAsJsonObject();
				JsonObject home = find("cities", "id", text(s, "city"));
				boolean hit = city != null ? city.equals(text(s, "city")) || city.equals(text(home, "name"))
						: text(s, "tag").equals(tag);
				if (hit && index++ >= first && scenic.size() < PAGE_SIZE)
					scenic.add(summary(s));
			}
			r.add("scenic", scenic);
			break;
		case "tv_scenic_hotel":
			r.add("hotel", items(spot, "hotel", "h_id"));
			status = spot != null ? 1 : 0;
			break;
		case "tv_scenic_cater":
			r.add("cater", items(spot, "cater", "c_id"));
			status = spot != null ? 1 : 0;
			break;
		case "tv_scenic_place":
			r.add("place", items(spot, "place", "p_id"));
			status = spot != null ? 1 : 0;
			break;
		case "tv_scenic_tips":
			if (spot != null)
				r.add("tips", spot.get("tips"));
			status = spot != null ? 1 : 0;
			break;
		case "tv_music_url":
			JsonObject track = find("scenic", "id", f.get("oid"));
			if (track != null && track.has("music"))
				r.addProperty("music_url", "/media/music/" + f.get("oid") + ".mp3");
			status = r.has("music_url") ? 1 : 0;
			break;
		case "tv_video_url":
			// VideoUrlTask reads the video's address under music_url
			if (find("videos", "oid", f.get("oid")) != null)
				r.addProperty("music_url", "/media/video/" + f.get("oid") + ".mp4");
			status = r.has("music_url") ? 1 : 0;
			break;
		case "get_auth_token":
			r.addProperty("auth_token", token(f.getOrDefault("tv_id", device)));
			break;
		case "tv_get_bind_user":
			if (users.containsKey(device))
				r.add("bind_user", users.get(device));
			status = users.containsKey(device) ? 1 : 0;
			break;
		case "stub_bind_user":
			status = 0;
			for (Map.Entry<String, String> issued : tokens.entrySet()) {
				if (issued.getValue().equals(f.get("token"))) {
					JsonObject user = single("uid", new JsonPrimitive(f.getOrDefault("uid", "")));
					user.addProperty("username", f.getOrDefault("name", ""));
					user.addProperty("avatar", f.getOrDefault("avatar", ""));
					users.put(issued.getKey(), user);
					status = 1;
				}
			}
			break;
		case "logout":
			status = users.values().removeIf(user -> text(user, "uid").equals(f.get("login_uid"))) ? 1 : 0;
			break;
		default:
			r.addProperty("msg", "unknown method_name");
			status = 0;
		}
		r.addProperty("status", status);
		return r;
	}

	private String token(String device) {
		return tokens.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", ""));
	}

	/** Weather in the shape of BeanParser.parseWeather: four days from today; no results for no city. */
	private JsonObject weather(JsonObject city) {
		JsonObject r = new JsonObject();
		LocalDate today = LocalDate.now();
		r.addProperty("date", today.toString());
		JsonArray results = new JsonArray();
		if (city != null) {
			JsonObject result = single("currentCity", city.get("name"));
			result.add("pm25", city.get("pm25"));
			result.add("index", data.get("weather_index"));
			JsonArray days = new JsonArray();
			JsonArray forecast = city.getAsJsonArray("weather");
			for (int i = 0; i < forecast.size(); i++) {
				JsonObject day = forecast.get(i).getAsJsonObject().deepCopy();
				LocalDate date = today.plusDays(i);
				String week = "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
				day.addProperty("date", i > 0 ? week : week + " "
						+ date.format(DateTimeFormatter.ofPattern("M月d日")) + " (实时：" + text(city, "now") + ")");
				days.add(day);
			}
			result.add("weather_data", days);
			results.add(result);
		}
		r.add("results", results);
		return r;
	}

	/** A spot as the list gives it, with the ids and titles of its hotels and caters. */
	private static JsonObject summary(JsonObject spot) {
		JsonObject r = new JsonObject();
		for (String key : new String[] {"id", "title", "subtitle", "cover", "description", "type", "web_url"})
			if (spot.has(key))
				r.add(key, spot.get(key));
		for (String kind : new String[] {"hotel", "cater"}) {
			JsonArray list = new JsonArray();
			for (JsonElement item : items(spot, kind, null)) {
				JsonObject entry = single("id", item.getAsJsonObject().get("id"));
				entry.add("title", item.getAsJsonObject().get(kind + "_name"));
				list.add(entry);
			}
			r.add(kind, list);
		}
		return r;
	}

	/** A spot's hotels, caters or places with ids, p_id and their pictures as objects carrying pic. */
	private static JsonArray items(JsonObject spot, String kind, String picKey) {
		JsonArray r = new JsonArray();
		if (spot == null || !spot.has(kind))
			return r;
		JsonArray list = spot.getAsJsonArray(kind);
		for (int i = 0; i < list.size(); i++) {
			JsonObject item = list.get(i).getAsJsonObject().deepCopy();
			String id = text(spot, "id") + "0" + (i + 1);
			item.addProperty("id", id);
			item.add("p_id", spot.get("id"));
			JsonArray pics = new JsonArray();
			for (JsonElement url : item.getAsJsonArray("pics")) {
				JsonObject pic = single("id", new JsonPrimitive(id + "0" + (pics.size() + 1)));
				if (picKey != null)
					pic.addProperty(picKey, id);
				pic.add("pic", url);
				pics.add(pic);
			}
			item.add("pics", pics);
			r.add(item);
		}
		return r;
	}

	/** The bytes served for music (a spot's track), the video and the update package. */
	private String mediaText(String kind, String id) {
		JsonObject version = data.getAsJsonObject("cur_version");
		JsonObject owner = kind.equals("music") ? find("scenic", "id", id)
				: kind.equals("video") ? find("videos", "oid", id) : text(version, "verCode").equals(id) ? version : null;
		String name = kind.equals("music") ? "music" : kind.equals("video") ? "title" : "verName";
		return owner == null || !owner.has(name) ? null : kind + " " + id + ": " + text(owner, name);
	}

	/** A picture file, scaled to N pixels wide when the name ends in @Nw. */
	private static byte[] picture(String name) throws IOException {
		Matcher m = Pattern.compile("(.+?)(?:@(\\d+)w)?").matcher(name);
		Path file = Paths.get(DIR + "files", m.matches() ? m.group(1) : name);
		if (!Files.isRegularFile(file))
			return null;
		if (m.group(2) == null)
			return Files.readAllBytes(file);
		BufferedImage source = ImageIO.read(file.toFile());
		int width = Integer.parseInt(m.group(2));
		int height = Math.max(1, source.getHeight() * width / source.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", bytes);
		return bytes.toByteArray();
	}

	/** The answer with every path ("/files/..", "/media/..", "/scenic/..") made a URL on this server. */
	private static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonObject()) {
			JsonObject r = new JsonObject();
			e.getAsJsonObject().entrySet().forEach(x -> r.add(x.getKey(), absolute(x.getValue(), base)));
			return r;
		}
		if (e.isJsonArray()) {
			JsonArray r = new JsonArray();
			e.getAsJsonArray().forEach(x -> r.add(absolute(x, base)));
			return r;
		}
		boolean path = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/");
		return path ? new JsonPrimitive(base + e.getAsString()) : e;
	}

	private JsonObject find(String array, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(array))
			if (e.getAsJsonObject().has(key) && text(e.getAsJsonObject(), key).equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static String text(JsonObject o, String key) {
		return o == null || !o.has(key) ? "" : o.get(key).getAsString();
	}

	private static JsonObject single(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}
}
