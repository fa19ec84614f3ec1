/*
 * Sends account change requests to the hub's account.func endpoint and turns each XML reply into a
 * flat string map. Each of the three request methods builds its XML body by hand from values in
 * RosemarySharedData (hub URL, country code, game index) and the caller's uid, did and sessionkey,
 * passes caller-supplied values through escapeXml, and posts it through the shared RosemaryHttp
 * helper. A reply of offline, timeout or unknownhost skips parsing. Any other reply is
 * pull-parsed, and only the root's type attribute and the text of a fixed set of elements reach
 * the map.
 */
package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.RosemaryHttp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RosemaryWSAccount {
	public static final String avatartype_public = "public";
	public static final String avatartype_image = "image";
	public static final String avatartype_url = "url";

	/**
	 * Posts an account_info_modify request carrying one modify type and two values, while
	 * modifyvalue3 to modifyvalue5 are always sent as the literal NOT. A reply such as
	 * <result>0</result><modifytype>nick</modifytype> yields {type=..., result=0,
	 * modifytype=nick}, keyed by element name.
	 */
	public HashMap<String, String> setAccountInfoModify(CurrentUser _user,
			String _modifyType, String _modifyValue1, String _modifyValue2) {

		// The endpoint is rebuilt from the shared hub URL on every call, so a changed hubUrl
		// applies to the next request.
		String url = RosemarySharedData.getRosemarySharedData().hubUrl + "/func/account.func";

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		// The root element carries the request type, the per-type version from
		// Rosemary.getVersionWithAPIType and the shared country code as lang.
		sb.append("<com2ushub " + "type='" + "account_info_modify" + "' ver='"
				+ Rosemary.getVersionWithAPIType("account_info_modify")
				+ "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode
				+ "'>");
		sb.append("<gameindex>" + RosemarySharedData.getRosemarySharedData().gameIndex + "</gameindex>");
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");
		sb.append("<modifytype>" + escapeXml(_modifyType) + "</modifytype>");
		sb.append("<modifyvalue1>" + escapeXml(_modifyValue1) + "</modifyvalue1>");
		sb.append("<modifyvalue2>" + escapeXml(_modifyValue2) + "</modifyvalue2>");
		sb.append("<modifyvalue3>" + "NOT" + "</modifyvalue3>");
		sb.append("<modifyvalue4>" + "NOT" + "</modifyvalue4>");
		sb.append("<modifyvalue5>" + "NOT" + "</modifyvalue5>");
		sb.append("</com2ushub>");

		String postXML = sb.toString();

		HashMap<String, String> doc = new HashMap<String, String>();

		RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
		ByteArrayInputStream bais = null;

		try {
			String post = rosemaryHttp.post(url, postXML);

			// The HTTP helper reports these connection outcomes as the whole response string. They
			// are returned under result without parsing, so result holds either one of these words
			// or a value from the server.
			if (post.equals("offline") || post.equals("timeout") || post.equals("unknownhost")) {
				doc.put("result", post);

				try {
					// bais is still null on this path, so close throws NullPointerException, which
					// the empty catch swallows; the finally block then repeats the same attempt.
					bais.close();
				} catch (IOException e) {
				} catch (NullPointerException e) {
				}
				return doc;
			}

			// The reply is turned into UTF-8 bytes and the parser is given the same charset, so
			// non-ASCII text round-trips unchanged.
			bais = new ByteArrayInputStream(post.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(bais, "UTF-8");

			int eventType = xpp.getEventType();
			String tagType = "";

			// tagType holds the latest start tag until its end tag, and TEXT is stored only while
			// it names one of the listed elements. Because END_TAG clears it, whitespace between
			// elements is not stored. A repeated element overwrites the earlier value in the map.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						// The root's type attribute is stored under key type next to the element
						// values.
						doc.put("type", xpp.getAttributeValue(null, "type"));
					}
					break;

				case XmlPullParser.TEXT:
					if (tagType != "") {
						if (tagType.equals("result")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("resultmsg")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("modifytype")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("modifyvalue")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errorcode")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errormsg")) {
							doc.put(tagType, xpp.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagType = "";
					break;
				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			// Any failure, such as a parse error or a null response making post.equals throw,
			// returns whatever was parsed so far, possibly an empty map, with no error key added.
			try {
				bais.close();
			} catch (IOException ie) {
			} catch (NullPointerException ne) {
			}
			return doc;
		} finally {
			// Runs on every exit, including the returns above. Closing a ByteArrayInputStream has
			// no effect, so repeated attempts are harmless, and the NullPointerException catch
			// covers exits where bais was never created.
			try {
				bais.close();
			} catch (IOException e) {
			} catch (NullPointerException e) {
			}
		}

		return doc;
	}

	/**
	 * Posts a public_avatar_modify request with one escaped pubavatar value. The reply map may
	 * hold pubavatar and privavatar alongside result, resultmsg, errorcode and errormsg.
	 * Connection words and exceptions are handled exactly as in setAccountInfoModify.
	 */
	public HashMap<String, String> publicAvatarModify(CurrentUser _user,
			String _pubAvatar) {

		String url = RosemarySharedData.getRosemarySharedData().hubUrl
				+ "/func/account.func";

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("<com2ushub " + "type='" + "public_avatar_modify"
				+ "' ver='"
				+ Rosemary.getVersionWithAPIType("public_avatar_modify")
				+ "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode
				+ "'>");
		sb.append("<gameindex>" + RosemarySharedData.getRosemarySharedData().gameIndex
				+ "</gameindex>");
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");
		sb.append("<pubavatar>" + escapeXml(_pubAvatar) + "</pubavatar>");
		sb.append("</com2ushub>");

		String postXML = sb.toString();

		HashMap<String, String> doc = new HashMap<String, String>();

		RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
		ByteArrayInputStream bais = null;

		try {
			String post = rosemaryHttp.post(url, postXML);

			if (post.equals("offline") || post.equals("timeout") || post.equals("unknownhost")) {
				doc.put("result", post);

				try {
					bais.close();
				} catch (IOException e) {
				} catch (NullPointerException e) {
				}
				return doc;
			}

			bais = new ByteArrayInputStream(post.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(bais, "UTF-8");

			int eventType = xpp.getEventType();
			String tagType = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						doc.put("type", xpp.getAttributeValue(null, "type"));
					}
					break;

				case XmlPullParser.TEXT:
					if (tagType != "") {
						if (tagType.equals("result")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("pubavatar")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("privavatar")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("resultmsg")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errorcode")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errormsg")) {
							doc.put(tagType, xpp.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagType = "";
					break;
				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			try {
				bais.close();
			} catch (IOException ie) {
			} catch (NullPointerException ne) {
			}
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

	/**
	 * Posts a private_avatar_modify request with the avatar type, avatar and avatar hash, each
	 * escaped. From the reply it keeps privavatar and avatartype plus the common result and error
	 * fields, and it handles failures as setAccountInfoModify does.
	 */
	public HashMap<String, String> privateAvatarModify(CurrentUser _user,
			String _avatarType, String _avatar, String _avatarHash) {

		String url = RosemarySharedData.getRosemarySharedData().hubUrl
				+ "/func/account.func";

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("<com2ushub " + "type='" + "private_avatar_modify"
				+ "' ver='"
				+ Rosemary.getVersionWithAPIType("private_avatar_modify")
				+ "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode
				+ "'>");
		sb.append("<gameindex>" + RosemarySharedData.getRosemarySharedData().gameIndex
				+ "</gameindex>");
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");

		sb.append("<avatartype>" + escapeXml(_avatarType) + "</avatartype>");
		sb.append("<avatar>" + escapeXml(_avatar) + "</avatar>");
		sb.append("<avatarhash>" + escapeXml(_avatarHash) + "</avatarhash>");

		sb.append("</com2ushub>");

		String postXML = sb.toString();

		HashMap<String, String> doc = new HashMap<String, String>();

		RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
		ByteArrayInputStream bais = null;

		try {
			String post = rosemaryHttp.post(url, postXML);

			if (post.equals("offline") || post.equals("timeout") || post.equals("unknownhost")) {
				doc.put("result", post);

				try {
					bais.close();
				} catch (IOException e) {
				} catch (NullPointerException e) {
				}
				return doc;
			}

			bais = new ByteArrayInputStream(post.getBytes("UTF-8"));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(bais, "UTF-8");

			int eventType = xpp.getEventType();
			String tagType = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						doc.put("type", xpp.getAttributeValue(null, "type"));
					}
					break;

				case XmlPullParser.TEXT:
					if (tagType != "") {
						if (tagType.equals("result")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("privavatar")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("avatartype")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("resultmsg")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errorcode")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("errormsg")) {
							doc.put(tagType, xpp.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagType = "";
					break;
				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			try {
				bais.close();
			} catch (IOException ie) {
			} catch (NullPointerException ne) {
			}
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

	/**
	 * Replaces the five XML special characters with entity references so a value can sit inside
	 * element text. String.valueOf turns a null argument into the text null. Example: a<b & 'c'
	 * becomes a&lt;b &amp; &apos;c&apos;, and every other character, including non-ASCII, passes
	 * through unchanged.
	 */
	static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
