/*
 * Stand-in for the notice server and the download check (part of StubServer).
 * Notice server: the JSON posts /common/promotion/{request,open,action,get_reward}.c2s of
 * com.daldavel.wrapper.module.Notice, with the banner list read from stubs/server/data/notice.txt
 * and the banner images served from the same folder. Download check: the form post
 * /common/download_check/v20110419.c2s of SMSAgreement. Both check the SHA-1 headers the client
 * builds; clicks are remembered per app and device so that a reward is claimed once.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeService {
	static final Path DATA = Paths.get("stubs", "server", "data");

	/** Every post taken: the fields sent, "path" (request, open, action, get_reward, download_check) and "verified" (hash headers). */
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

	private final Map<String, String[]> campaigns = new HashMap<>();	// appid -> delay, daily, reward_limit
	private final Map<String, List<String[]>> banners = new HashMap<>();	// appid -> priority, pid, bid, reward, image, downurl
	private final Map<String, Integer> pendingRewards = new HashMap<>();	// appid|udid -> amount

	public void register(HttpServer http) {
		try {
			for (String line : Files.readAllLines(DATA.resolve("notice.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("campaign"))
					campaigns.put(f[1], new String[] {f[2], f[3], f[4]});
				else if (f[0].equals("banner"))
					banners.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] {f[2], f[3], f[4], f[5], f[6], f.length > 7 ? f[7] : ""});
			}
		} catch (IOException e) {
			throw new IllegalStateException("notice data: " + e);
		}
		http.createContext("/common/promotion/", this::promotion);
		http.createContext("/common/download_check/", this::downloadCheck);
		http.createContext("/notice/image/", this::image);
	}

	private void promotion(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = path.substring(path.lastIndexOf('/') + 1).replace(".c2s", "");
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> in = fields(new String(body, StandardCharsets.UTF_8));
		in.put("path", type);
		// get_reward carries no hash; the other three carry the SHA-1 of the body
		boolean verified = type.equals("get_reward") || sha1(body).equals(ex.getRequestHeaders().getFirst("C2S_DATA_VERIFY"));
		in.put("verified", String.valueOf(verified));
		received.add(in);
		String appid = in.get("appid"), who = appid + "|" + in.get("udid");
		if (!verified) {
			reply(ex, "FAIL|2 verify");
			return;
		}
		List<String[]> list = banners.getOrDefault(appid, Collections.emptyList());
		switch (type) {
		case "request": {
			String[] c = campaigns.getOrDefault(appid, new String[] {"10", "0", "86400"});
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/notice/image/";
			StringBuilder b = new StringBuilder();
			for (String[] x : list) {
				String img = base + x[4];
				b.append(b.length() == 0 ? "" : ",").append("{\"priority\":").append(x[0]).append(",\"pid\":").append(x[1])
						.append(",\"bid\":").append(x[2]).append(",\"reward\":").append(x[3])
						.append(",\"imageurl_ver\":\"").append(img).append("\",\"imageurl_hor\":\"").append(img)
						.append("\",\"imageurl_pad\":\"").append(img).append("\",\"downurl\":\"").append(x[5]).append("\"}");
			}
			reply(ex, "{\"count\":" + list.size() + ",\"delay\":" + c[0] + ",\"daily\":" + c[1] + ",\"reward_limit\":" + c[2]
					+ ",\"banner\":[" + b + "]}");
			return;
		}
		case "open":
		case "action": {
			String[] hit = null;
			for (String[] x : list)
				if (x[1].equals(in.get("pid")) && x[2].equals(in.get("bid"))) hit = x;
			if (hit == null) {
				reply(ex, "FAIL|1 unknown banner");
				return;
			}
			if (type.equals("action") && Integer.parseInt(hit[3]) != 0)
				synchronized (pendingRewards) { pendingRewards.merge(who, Integer.parseInt(hit[3]), Integer::sum); }
			reply(ex, "OK");
			return;
		}
		case "get_reward": {
			Integer amount;
			synchronized (pendingRewards) { amount = pendingRewards.remove(who); }
			reply(ex, amount == null ? "{\"result\":1,\"amount\":0,\"message\":\"no reward\"}"
					: "{\"result\":0,\"amount\":" + amount + ",\"message\":\"\"}");
			return;
		}
		default:
			reply(ex, "FAIL|3 unknown");
		}
	}

	private void downloadCheck(HttpExchange ex) throws IOException {
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), data = "";
		for (String pair : form.split("&"))
			if (pair.startsWith("data=")) data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
		String json = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
		Map<String, String> in = fields(json);
		in.put("path", "download_check");
		String key = sha1((in.get("com2usappid") + in.get("deviceid") + in.get("datelocal")).getBytes(StandardCharsets.UTF_8));
		boolean ok = sha1(json.getBytes(StandardCharsets.UTF_8)).equals(ex.getRequestHeaders().getFirst("C2S-Data-Verify"))
				&& key.equals(ex.getRequestHeaders().getFirst("C2S-Data-Key"));
		in.put("verified", String.valueOf(ok));
		received.add(in);
		reply(ex, ok ? "OK" : "FAIL|2 verify");
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/notice/image/".length());
		Path file = DATA.resolve(name);
		if (name.contains("/") || !Files.isRegularFile(file)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] png = Files.readAllBytes(file);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(png); }
	}

	/** The fields of a flat JSON object (strings and numbers), as the client writes them. */
	static Map<String, String> fields(String json) {
		Map<String, String> m = new LinkedHashMap<>();
		Matcher f = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
		while (f.find())
			m.put(f.group(1), f.group(2) != null ? f.group(2).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : f.group(3));
		return m;
	}

	static String sha1(byte[] data) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) s.append(String.format("%02x", b));
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange ex, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(out); }
	}
}
