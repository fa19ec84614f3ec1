/*
 * One StringBuilder serves one call. begin writes the header, the root tag's type, version and
 * language attributes, and gameindex. append and appendUser add child tags, and post closes the
 * root, sends the request and parses the reply. The parse keeps little state (current tag, open
 * list, open user or game) and flattens the reply into one map: plain tags become strings,
 * containers become lists, and user and game elements become objects filled by reflection.
 */
package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.RosemaryHttp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * RosemaryWSAuth / Friend / Game / Moregames 가 함께 쓰는 요청 작성과 응답 파싱.
 * 응답의 목록: &lt;friends&gt;&lt;user uid='..'&gt;..&lt;/user&gt;&lt;/friends&gt;, &lt;games&gt;&lt;game&gt;..&lt;/game&gt;&lt;/games&gt;,
 * &lt;smalllist&gt;&lt;item&gt;gameindex&lt;/item&gt;&lt;/smalllist&gt;. 목록 밖의 &lt;user&gt; 는 CurrentUser 로 "user" 키에 담는다.
 */
final class RosemaryWSCall {

	/**
	 * A start tag with one of these names opens a new list stored under that name; a repeated
	 * container replaces the earlier list.
	 */
	private static final List<String> containers = Arrays.asList(
			"friends", "registeredusers", "requests", "games", "largelist", "smalllist", "gamelist");

	/** xml 머리, 루트 태그와 gameindex */
	static StringBuilder begin(String type) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		// The version comes per request type from Rosemary.getVersionWithAPIType, and the language
		// from the shared country code.
		sb.append("<com2ushub " + "type='" + type + "' ver='"
				+ Rosemary.getVersionWithAPIType(type)
				+ "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode
				+ "'>");
		sb.append("<gameindex>" + RosemarySharedData.getRosemarySharedData().gameIndex + "</gameindex>");
		return sb;
	}

	/** 로그인한 사용자의 uid, did, sessionkey */
	static void appendUser(StringBuilder sb, CurrentUser _user) {
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");
	}

	static void append(StringBuilder sb, String tag, Object value) {
		// Takes Object so callers can pass int counts and offsets directly.
		sb.append("<" + tag + ">" + RosemaryWSAccount.escapeXml(value) + "</" + tag + ">");
	}

	/**
	 * hubUrl + "/func/" + func 로 보내고 응답을 읽는다. listTags 의 태그는 몇 번 오든 ArrayList&lt;String&gt; 로 모은다.
	 */
	static HashMap<String, Object> post(String func, StringBuilder sb, String... listTags) {
		// Closing the root here means post belongs after all appends; a second post on the same
		// builder would add a second closing tag.
		sb.append("</com2ushub>");

		String url = RosemarySharedData.getRosemarySharedData().hubUrl + "/func/" + func;
		HashMap<String, Object> doc = new HashMap<String, Object>();

		RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
		ByteArrayInputStream bais = null;

		try {
			String post = rosemaryHttp.post(url, sb.toString());

			// These three replies are treated as transport failures: stored as result and returned
			// without parsing.
			if (post.equals("offline") || post.equals("timeout") || post.equals("unknownhost")) {
				doc.put("result", post);
				return doc;
			}

			bais = new ByteArrayInputStream(post.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(bais, "UTF-8");

			int eventType = xpp.getEventType();
			String tagType = "";
			ArrayList<Object> list = null;
			User user = null;
			GameItem game = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						doc.put("type", xpp.getAttributeValue(null, "type"));
					} else if (tagType.equals("user")) {
						// A user outside any list is the logged-in CurrentUser; inside a container
						// it is a plain User added to the list at its end tag.
						user = list == null ? new CurrentUser() : new User();
						user.uid = xpp.getAttributeValue(null, "uid");
					} else if (tagType.equals("game")) {
						game = new GameItem();
						game.gameindex = xpp.getAttributeValue(null, "gameindex");
					} else if (containers.contains(tagType)) {
						// Only one list is open at a time, so a container nested in another
						// replaces the outer list as the target.
						list = new ArrayList<Object>();
						doc.put(tagType, list);
					}
					break;

				case XmlPullParser.TEXT:
					// Text counts only while inside a tag and when not whitespace-only, so
					// indentation between elements is ignored.
					if (tagType != "" && !xpp.isWhitespace()) {
						String text = xpp.getText();
						// Priority order: an open user or game takes the text as a field, then
						// item text joins the open list, then repeatable listTags, then a plain
						// key.
						if (user != null) {
							setField(user, tagType, text);
						} else if (game != null) {
							setField(game, tagType, text);
						} else if (list != null && tagType.equals("item")) {
							// For example, a smalllist with items 7 and 9 gives smalllist = ["7",
							// "9"].
							list.add(text);
						} else if (Arrays.asList(listTags).contains(tagType)) {
							if (!doc.containsKey(tagType))
								doc.put(tagType, new ArrayList<String>());
							((ArrayList<String>) doc.get(tagType)).add(text);
						} else {
							// For example, <result>100</result> stores "100" under result; a
							// repeated plain tag keeps only its last text.
							doc.put(tagType, text);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A finished user goes into the open list or, outside lists, under "user";
					// either way the slot is cleared for the next one.
					if (xpp.getName().equals("user")) {
						if (list != null)
							list.add(user);
						else
							doc.put("user", user);
						user = null;
					} else if (xpp.getName().equals("game")) {
						list.add(game);
						game = null;
					} else if (containers.contains(xpp.getName())) {
						// After a container closes, later user tags become CurrentUser again.
						list = null;
					}
					// Resetting here keeps text that follows a closing tag from being stored under
					// the tag just closed.
					tagType = "";
					break;
				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			// On any parse or I/O exception the map filled so far is returned, so callers may find
			// some keys and no result.
			return doc;
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
			} catch (NullPointerException e) {
			}
		}

		return doc;
	}

	/** 태그 이름과 같은 (대소문자 무시) public String 필드에 넣는다 */
	private static void setField(Object target, String tag, String text) throws IllegalAccessException {
		for (Field f : target.getClass().getFields()) {
			// Matches public String fields only, ignoring case; for example, the tag countrycode
			// fills User.countryCode. getFields includes inherited fields, so a CurrentUser takes
			// User's fields too, and unknown tags are dropped.
			if (f.getType() == String.class && f.getName().equalsIgnoreCase(tag)) {
				f.set(target, text);
				return;
			}
		}
	}
}
