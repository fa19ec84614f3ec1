/*
 * Stand-in for the hub server (part of StubServer): the XML-over-HTTP calls of
 * com.daldavel.hub.rosemary.RosemaryWSAccount, RosemaryWSAuth, RosemaryWSFriend, RosemaryWSGame,
 * RosemaryWSMoregames and RosemaryWSDirectMSG, posted to /hub/func/*.func and told apart by the
 * root's type attribute. Accounts, sessions, friendships, friend requests, played games, direct
 * messages, e-mail invitations and images live in memory; the games catalogue (with games listed
 * but withdrawn from it), the first users, their requests and their outside sign-ins (Facebook,
 * Twitter ids, which a search from there matches) come from stubs/server/data/hub.txt. Every answer is HTTP 200 with a result code (100 = done); calls for
 * a user check uid and session key (400 when they do not match). Images it hands out are served
 * from /hub/image/ with a Content-Length.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HubService {
	private static final String ROOT = "com2ushub";

	/** One account; fields are named like the response tags. */
	static final class Account {
		final Map<String, String> f = new LinkedHashMap<>();
		String md5;
		final Set<String> games = new LinkedHashSet<>();
		final Set<String> friends = new LinkedHashSet<>();
	}

	static final class Request {
		final String from, to, requestfrom;

		Request(String from, String to, String requestfrom) {
			this.from = from;
			this.to = to;
			this.requestfrom = requestfrom;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();	// uid -> account
	final Map<String, String> sessions = new HashMap<>();			// uid -> session key
	final List<Request> requests = new ArrayList<>();
	final Map<String, Map<String, String>> catalogue = new LinkedHashMap<>();	// gameindex -> game fields
	final Map<String, List<String>> featured = new HashMap<>();		// smalllist / largelist / gamelist -> gameindex
	final List<Map<String, String>> messages = new ArrayList<>();	// dm_write fields + sender + read
	final Map<String, byte[]> images = new HashMap<>();				// name -> PNG
	final Map<String, String> social = new HashMap<>();				// "facebook:<id>" / "twitter:<id>" -> uid
	final List<String[]> invites = new ArrayList<>();				// {uid, email} invited by e-mail
	private int nextUid = 1000;
	private String game = "";	// gameindex (or appid) of the call being answered

	public void register(HttpServer http) {
		try {
			for (String line : Files.readAllLines(NoticeService.DATA.resolve("hub.txt"), StandardCharsets.UTF_8))
				load(line.trim());
		} catch (IOException e) {
			throw new IllegalStateException("hub data: " + e);
		}
		http.createContext("/hub/func/", this::func);
		http.createContext("/hub/image/", this::image);
	}

	private void load(String line) {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		String[] w = line.split("\\s+", 8);
		if (w[0].equals("game")) {
			// game <gameindex> <lists> <allgame> <paid> <publisher> <linkmobile> <name>
			Map<String, String> g = new LinkedHashMap<>();
			g.put("gameindex", w[1]);
			g.put("gamename", w[7]);
			g.put("publisher", w[5]);
			g.put("iconimageurl", "/hub/image/" + newImage("icon_" + w[1]));
			g.put("smallimageurl", "/hub/image/" + newImage("small_" + w[1]));
			g.put("linkmobile", w[6]);
			g.put("descriptionurl", "/hub/image/" + newImage("desc_" + w[1]));
			g.put("allgame", w[3]);
			g.put("paid", w[4]);
			catalogue.put(w[1], g);
			for (String list : w[2].split(","))
				featured.computeIfAbsent(list, k -> new ArrayList<>()).add(w[1]);
		} else if (w[0].equals("user")) {
			// user <email> <nickname> <password> <gender> <countrycode> <games,...>
			Account a = newAccount(w[2], w[1], md5(w[3].getBytes(StandardCharsets.UTF_8)));
			a.f.put("gender", w[4]);
			a.f.put("countrycode", w[5]);
			a.games.addAll(Arrays.asList(w[6].split(",")));
		} else if (w[0].equals("listed")) {
			for (String list : w[1].split(","))
				featured.computeIfAbsent(list, k -> new ArrayList<>()).add(w[2]);
		} else if (w[0].equals("social")) {
			social.put(w[1] + ":" + w[2], byNickname(w[3]).f.get("uid"));
		} else if (w[0].equals("request")) {
			requests.add(new Request(byNickname(w[1]).f.get("uid"), byNickname(w[2]).f.get("uid"), "hubsearch"));
		} else if (w[0].equals("friends")) {
			Account a = byNickname(w[1]), b = byNickname(w[2]);
			a.friends.add(b.f.get("uid"));
			b.friends.add(a.f.get("uid"));
		}
	}

	private Account newAccount(String nickname, String email, String md5) {
		Account a = new Account();
		String uid = String.valueOf(nextUid++);
		a.f.put("uid", uid);
		a.f.put("nickname", nickname);
		a.f.put("email", email);
		a.f.put("comment", "");
		a.f.put("gender", "U");
		a.f.put("bloodtype", "U");
		a.f.put("countrycode", "KR");
		a.f.put("birthday", "1970-01-01");	// kept until the user gives one (join step 2 or an edit); the screens read yyyy-MM-dd
		a.f.put("phonenumber", "");
		a.f.put("auth", "0");
		a.f.put("pubavatar", "/hub/image/" + newImage("pub_" + uid));
		a.f.put("privavatar", "/hub/image/" + newImage("priv_" + uid));
		a.md5 = md5;
		accounts.put(uid, a);
		return a;
	}

	/** A 32x32 PNG of one colour chosen from the name. */
	private String newImage(String name) {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		images.put(name + ".png", out.toByteArray());
		return name + ".png";
	}

	private Account byNickname(String nickname) {
		for (Account a : accounts.values())
			if (a.f.get("nickname").equalsIgnoreCase(nickname))
				return a;
		return null;
	}

	private Account byEmail(String email) {
		for (Account a : accounts.values())
			if (a.f.get("email").equalsIgnoreCase(email))
				return a;
		return null;
	}

	// ---- HTTP

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/hub/image/".length());
		byte[] png;
		synchronized (this) {
			png = images.get(name);
		}
		if (png == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(png);
		}
	}

	private void func(HttpExchange ex) throws IOException {
		StringBuilder body = new StringBuilder();
		String type = "";
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getDocumentElement();
			type = root.getAttribute("type");
			Map<String, String> in = new HashMap<>();
			NodeList all = root.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++)
				in.putIfAbsent(all.item(i).getNodeName(), all.item(i).getTextContent());
			synchronized (this) {
				answer(type, in, body, "http://" + ex.getRequestHeaders().getFirst("Host"));
			}
		} catch (Exception e) {
			body.setLength(0);
			result(body, "110", "Server Error");
		}
		byte[] out = ("<?xml version='1.0' encoding='UTF-8'?><" + ROOT + " type='" + type + "'>" + body + "</" + ROOT + ">")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void result(StringBuilder b, String code, String message) {
		el(b, "result", code);
		if (message != null)
			el(b, "resultmsg", code + "|" + message);
	}

	private static void el(StringBuilder b, String tag, Object text) {
		String s = String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		b.append('<').append(tag).append('>').append(s).append("</").append(tag).append('>');
	}

	/** The caller, when uid and session key match; null otherwise. */
	private Account me(Map<String, String> in) {
		String key = sessions.get(in.get("uid"));
		return key != null && key.equals(in.get("sessionkey")) ? accounts.get(in.get("uid")) : null;
	}

	private static final Set<String> OPEN = new LinkedHashSet<>(Arrays.asList(
			"exist_email", "exist_nickname", "join", "join_addinfo", "temp_username", "login", "login_sessionkey", "featured_info"));

	private void answer(String type, Map<String, String> in, StringBuilder b, String host) {
		Account me = me(in);
		if (!OPEN.contains(type) && me == null) {
			result(b, "400", "Your session has closed. Please log in again.");
			return;
		}
		String gameindex = in.getOrDefault("gameindex", "");
		game = in.containsKey("appid") && !in.containsKey("gameindex") ? in.get("appid") : gameindex;
		switch (type) {
		case "exist_email":
			if (byEmail(in.get("email")) == null)
				result(b, "100", null);
			else
				result(b, "200", "This email is already in use.");
			break;
		case "exist_nickname":
			if (byNickname(in.get("nickname")) == null)
				result(b, "100", null);
			else
				result(b, "200", "This username is already in use.");
			break;
		case "join": {
			if (byEmail(in.get("email")) != null || byNickname(in.get("nickname")) != null) {
				el(b, "result", "220");
				if (byEmail(in.get("email")) != null) {
					el(b, "errorcode", "221");
					el(b, "errormsg", "221|This email is already in use.");
				}
				if (byNickname(in.get("nickname")) != null) {
					el(b, "errorcode", "222");
					el(b, "errormsg", "222|This username is already in use.");
				}
				break;
			}
			Account a = newAccount(in.get("nickname"), in.get("email"), in.get("password"));
			a.f.put("age", in.get("age"));
			a.games.add(gameindex);
			result(b, "100", null);
			break;
		}
		case "join_addinfo": {
			Account a = byNickname(in.get("nickname"));
			if (a == null || !a.md5.equals(in.get("password"))) {
				result(b, "200", "No account with this username and password.");
				break;
			}
			a.f.put("birthday", in.get("birthday"));
			a.f.put("gender", in.get("gender"));
			a.f.put("phonenumber", in.get("phonenumber"));
			a.f.put("countrycode", in.get("countrycode"));
			a.f.put("pushflag", in.get("pushflag"));
			result(b, "100", null);
			break;
		}
		case "temp_username": {
			int n = accounts.size();
			while (byNickname("guest" + n) != null)
				n++;
			result(b, "100", null);
			el(b, "tempid", "guest" + n);
			break;
		}
		case "login": {
			String id = in.get("id");
			Account a = byEmail(id) != null ? byEmail(id) : byNickname(id);
			if (a == null)
				result(b, "200", "No account with this id.");
			else if (!a.md5.equals(in.get("password")))
				result(b, "210", "The password is wrong.");
			else {
				String uid = a.f.get("uid");
				sessions.put(uid, UUID.randomUUID().toString().replace("-", ""));
				a.games.add(gameindex);
				result(b, "100", null);
				user(b, a, a, host, sessions.get(uid));
			}
			break;
		}
		case "login_sessionkey": {
			String uid = in.get("uid"), key = sessions.get(uid);
			if (key == null || !key.equals(in.get("sessionkey")))
				result(b, "220", "Your session has expired. Please log in again.");
			else {
				accounts.get(uid).games.add(gameindex);
				result(b, "100", null);
				user(b, accounts.get(uid), accounts.get(uid), host, key);
			}
			break;
		}
		case "logout":
			sessions.remove(me.f.get("uid"));
			result(b, "100", null);
			break;
		case "account_info_modify":
			modify(me, in, b);
			break;
		case "public_avatar_modify":
			me.f.put("pubavatar", avatar(me, "pub", in.get("pubavatar")));
			result(b, "100", null);
			el(b, "pubavatar", url(host, me.f.get("pubavatar")));
			el(b, "privavatar", url(host, me.f.get("privavatar")));
			break;
		case "private_avatar_modify": {
			String t = in.get("avatartype");
			if (t.equals("image") && !md5(Base64.getDecoder().decode(in.get("avatar"))).equals(in.get("avatarhash"))) {
				result(b, "210", "The image was damaged on the way. Please try again.");
				break;
			}
			me.f.put("privavatar", t.equals("public") ? me.f.get("pubavatar") : avatar(me, "priv", in.get("avatar")));
			result(b, "100", null);
			el(b, "privavatar", url(host, me.f.get("privavatar")));
			el(b, "avatartype", t);
			break;
		}
		case "friend_list": {
			Account target = accounts.get(in.get("targetuid"));
			List<Account> inGame = new ArrayList<>(), other = new ArrayList<>();
			for (String uid : target == null ? new LinkedHashSet<String>() : target.friends)
				(accounts.get(uid).games.contains(gameindex) ? inGame : other).add(accounts.get(uid));
			int count = Integer.parseInt(in.get("count")), offset = Integer.parseInt(in.get("offset"));
			result(b, "100", null);
			el(b, "game_friends_count", inGame.size());
			el(b, "other_friends_count", other.size());
			String ft = in.get("friendtype");
			List<Account> shown = new ArrayList<>();
			if (ft.equals("both")) {
				shown.addAll(page(inGame, count, offset));
				shown.addAll(page(other, count, offset));
			} else {
				List<Account> all = new ArrayList<>(ft.equals("other_friends") ? other : inGame);
				if (ft.equals("all"))
					all.addAll(other);
				shown.addAll(page(all, count, offset));
			}
			users(b, "friends", shown, me, host);
			break;
		}
		case "game_friend_list": {
			List<Account> list = new ArrayList<>();
			for (String uid : me.friends)
				if (accounts.get(uid).games.contains(in.get("targetgameindex")))
					list.add(accounts.get(uid));
			result(b, "100", null);
			el(b, "count", list.size());
			users(b, "friends", page(list, Integer.parseInt(in.get("count")), Integer.parseInt(in.get("offset"))), me, host);
			break;
		}
		case "friend_request":
			if (in.get("requestfrom").equals("invite") && byEmail(in.get("targetuid")) == null) {
				// an e-mail of no member: the invitation is kept (as the mail the server would send)
				invites.add(new String[] {me.f.get("uid"), in.get("targetuid")});
				result(b, "100", null);
			} else
				request(me, in.get("requestfrom").equals("invite") ? byEmail(in.get("targetuid")) : accounts.get(in.get("targetuid")), in.get("requestfrom"), b);
			break;
		case "friend_request_action":
			action(me, accounts.get(in.get("targetuid")), in.get("action"), b);
			break;
		case "friend_search": {
			List<Account> found = new ArrayList<>();
			String q = in.getOrDefault("query", "").toLowerCase();
			List<String> ids = Arrays.asList(q.split("\\|"));
			String from = in.get("requestfrom");
			if (from.equals("facebook") || from.equals("twitter")) {
				// outside ids: each member signed in with one comes back with that id in place of the e-mail
				for (String id : ids) {
					Account a = accounts.get(social.get(from + ":" + id));
					if (a == null || a == me)
						continue;
					Account linked = new Account();
					linked.f.putAll(a.f);
					linked.f.put("email", id);
					linked.games.addAll(a.games);
					linked.friends.addAll(a.friends);
					found.add(linked);
				}
			}
			for (Account a : from.equals("facebook") || from.equals("twitter") ? new ArrayList<Account>() : accounts.values()) {
				if (a == me)
					continue;
				String nick = a.f.get("nickname").toLowerCase(), email = a.f.get("email").toLowerCase();
				if (from.equals("addressbook") ? ids.contains(email) : nick.contains(q) || email.contains(q))
					found.add(a);
			}
			result(b, "100", null);
			users(b, "registeredusers", found, me, host);
			break;
		}
		case "friend_request_list": {
			List<Account> list = new ArrayList<>();
			for (Request r : requests)
				if (r.to.equals(me.f.get("uid")) || r.from.equals(me.f.get("uid")))
					list.add(accounts.get(r.to.equals(me.f.get("uid")) ? r.from : r.to));
			result(b, "100", null);
			users(b, "requests", list, me, host);
			break;
		}
		case "friend_profile": {
			Account target = accounts.get(in.get("targetuid"));
			if (target == null) {
				result(b, "200", "No such user.");
				break;
			}
			List<Account> friends = new ArrayList<>();
			for (String uid : target.friends)
				friends.add(accounts.get(uid));
			result(b, "100", null);
			user(b, target, me, host, null);
			el(b, "friends_count", friends.size());
			users(b, "friends", page(friends, Integer.parseInt(in.get("friendsmax")), 0), me, host);
			el(b, "games_count", target.games.size());
			games(b, "games", page(new ArrayList<>(target.games), Integer.parseInt(in.get("gamesmax")), 0), host);
			break;
		}
		case "user_game_list": {
			Account target = accounts.get(in.get("targetuid"));
			List<String> list = target == null ? new ArrayList<String>() : new ArrayList<>(target.games);
			list.retainAll(catalogue.keySet());
			result(b, "100", null);
			el(b, "count", list.size());
			games(b, "games", page(list, Integer.parseInt(in.get("count")), Integer.parseInt(in.get("offset"))), host);
			break;
		}
		case "featured_info":
			result(b, "100", null);
			games(b, "games", new ArrayList<>(catalogue.keySet()), host);
			for (String list : new String[] {"largelist", "smalllist", "gamelist"}) {
				b.append('<').append(list).append('>');
				for (String gi : featured.getOrDefault(list, new ArrayList<String>()))
					el(b, "item", gi);
				b.append("</").append(list).append('>');
			}
			break;
		case "dm_write": {
			Account to = accounts.get(in.get("recipientuid"));
			if (to == null || !me.friends.contains(to.f.get("uid"))) {
				result(b, "200", "You can send messages to friends only.");
				break;
			}
			Map<String, String> m = new HashMap<>(in);
			m.put("sender", me.f.get("uid"));
			messages.add(m);
			result(b, "100", null);
			b.append("<friend uid='").append(to.f.get("uid")).append("'></friend>");
			el(b, "opponentuid", to.f.get("uid"));
			el(b, "friendtype", to.games.contains(game) ? "game_friends" : "other_friends");
			break;
		}
		case "dm_read": {
			Map<String, String> found = null;
			for (Map<String, String> m : messages)
				if (m.get("recipientuid").equals(me.f.get("uid")) && m.get("read") == null
						&& (!in.get("onlyfromgame").equals("1") || m.get("from").equals("game")))
					found = m;
			result(b, "100", null);
			if (found != null) {
				found.put("read", "1");
				Account from = accounts.get(found.get("sender"));
				b.append("<friend uid='").append(from.f.get("uid")).append("'></friend>");
				el(b, "opponentuid", from.f.get("uid"));
				el(b, "friendtype", from.games.contains(game) ? "game_friends" : "other_friends");
			}
			break;
		}
		default:
			result(b, "110", "Unknown request type " + type);
		}
	}

	private void modify(Account me, Map<String, String> in, StringBuilder b) {
		String type = in.get("modifytype"), v1 = in.get("modifyvalue1"), v2 = in.get("modifyvalue2");
		String[] fields = {null, "email", null, null, "birthday", "countrycode", null, "phonenumber", "comment", "auth", "gender", "bloodtype"};
		int t = Integer.parseInt(type);
		if ((t == 1 || t == 2) && !me.md5.equals(v2)) {
			result(b, "210", "The password is wrong.");
			return;
		}
		if (t == 1 && byEmail(v1) != null) {
			result(b, "200", "This email is already in use.");
			return;
		}
		if (t == 2)
			me.md5 = v1;
		else if (t < fields.length && fields[t] != null)
			me.f.put(fields[t], v1);
		else {
			result(b, "200", "Unknown modify type " + type);
			return;
		}
		result(b, "100", null);
		el(b, "modifytype", type);
		el(b, "modifyvalue", t == 2 ? "" : v1);
	}

	/** A URL kept as it is, or a Base64 image stored and served. */
	private String avatar(Account me, String kind, String value) {
		if (value.startsWith("http"))
			return value;
		String name = kind + "_" + me.f.get("uid") + "_" + images.size() + ".png";
		images.put(name, Base64.getDecoder().decode(value));
		return "/hub/image/" + name;
	}

	private void request(Account me, Account to, String from, StringBuilder b) {
		String uid = me.f.get("uid");
		if (to == null || to == me || me.friends.contains(to.f.get("uid"))) {
			result(b, "200", to == null ? "No such user." : "You are already friends.");
			return;
		}
		for (Request r : requests) {
			if (r.from.equals(to.f.get("uid")) && r.to.equals(uid)) {
				requests.remove(r);
				befriend(me, to);
				result(b, "300", to.f.get("nickname") + " had already asked you: you are friends now.");
				el(b, "friendtype", to.games.contains(game) ? "game_friends" : "other_friends");
				return;
			}
			if (r.from.equals(uid) && r.to.equals(to.f.get("uid"))) {
				result(b, "310", "You have already asked " + to.f.get("nickname") + ".");
				el(b, "friendtype", to.games.contains(game) ? "game_friends" : "other_friends");
				return;
			}
		}
		requests.add(new Request(uid, to.f.get("uid"), from));
		result(b, "100", null);
	}

	private void action(Account me, Account other, String action, StringBuilder b) {
		if (other == null) {
			result(b, "200", "No such user.");
			return;
		}
		String uid = me.f.get("uid"), oid = other.f.get("uid");
		boolean friends = me.friends.contains(oid);
		Request toMe = null, fromMe = null;
		for (Request r : requests) {
			if (r.from.equals(oid) && r.to.equals(uid))
				toMe = r;
			if (r.from.equals(uid) && r.to.equals(oid))
				fromMe = r;
		}
		Request r = action.equals("cancel") ? fromMe : toMe;
		if (action.equals("remove")) {
			if (!friends) {
				result(b, "200", "You are not friends.");
				return;
			}
			me.friends.remove(oid);
			other.friends.remove(uid);
		} else if (r == null) {
			if (friends)
				result(b, "320", other.f.get("nickname") + " has already accepted.");
			else
				result(b, "310", "The request was already cancelled.");
			el(b, "nickname", other.f.get("nickname"));
			return;
		} else {
			requests.remove(r);
			if (action.equals("accept"))
				befriend(me, other);
		}
		result(b, "100", null);
	}

	private static void befriend(Account a, Account b) {
		a.friends.add(b.f.get("uid"));
		b.friends.add(a.f.get("uid"));
	}

	private static <T> List<T> page(List<T> list, int count, int offset) {
		return list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(count, 0), list.size()));
	}

	private static String url(String host, String path) {
		return path.startsWith("/") ? host + path : path;
	}

	/** status of a relative to me: me / added / request (I asked) / requested (they asked) / none */
	private String status(Account a, Account me) {
		if (a == me)
			return "me";
		if (me.friends.contains(a.f.get("uid")))
			return "added";
		for (Request r : requests) {
			if (r.from.equals(me.f.get("uid")) && r.to.equals(a.f.get("uid")))
				return "request";
			if (r.to.equals(me.f.get("uid")) && r.from.equals(a.f.get("uid")))
				return "requested";
		}
		return "none";
	}

	private void user(StringBuilder b, Account a, Account me, String host, String sessionkey) {
		b.append("<user uid='").append(a.f.get("uid")).append("'>");
		for (Map.Entry<String, String> e : a.f.entrySet())
			if (!e.getKey().equals("uid"))
				el(b, e.getKey(), e.getKey().endsWith("avatar") ? url(host, e.getValue()) : e.getValue());
		el(b, "countryname", new java.util.Locale("", a.f.get("countrycode")).getDisplayCountry(java.util.Locale.ENGLISH));
		el(b, "status", status(a, me));
		el(b, "friendtype", a.games.contains(game) ? "game_friends" : "other_friends");
		for (Request r : requests)
			if ((r.from.equals(a.f.get("uid")) && r.to.equals(me.f.get("uid"))) || (r.to.equals(a.f.get("uid")) && r.from.equals(me.f.get("uid"))))
				el(b, "requestfrom", r.requestfrom);
		if (sessionkey != null)
			el(b, "sessionkey", sessionkey);
		b.append("</user>");
	}

	private void users(StringBuilder b, String list, List<Account> users, Account me, String host) {
		b.append('<').append(list).append('>');
		for (Account a : users)
			user(b, a, me, host, null);
		b.append("</").append(list).append('>');
	}

	private void games(StringBuilder b, String list, List<String> gameindexes, String host) {
		b.append('<').append(list).append('>');
		for (String gi : gameindexes) {
			Map<String, String> g = catalogue.get(gi);
			if (g == null)
				continue;
			b.append("<game gameindex='").append(gi).append("'>");
			for (Map.Entry<String, String> e : g.entrySet())
				el(b, e.getKey(), e.getKey().endsWith("url") ? url(host, e.getValue()) : e.getValue());
			b.append("</game>");
		}
		b.append("</").append(list).append('>');
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
