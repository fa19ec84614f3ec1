/*
 * Builds direct-message requests, posts them to the message hub's direct_msg.func endpoint and
 * flattens each XML reply into a string map. dmWrite serialises a DirectMessage together with its
 * attachment, game item and game invite, and dmRead sends read filters. Both follow one path:
 * build XML with caller values passed through escapeXml, post it through the shared RosemaryHttp
 * helper, and return early on offline, timeout or unknownhost. Otherwise they pull-parse a fixed
 * set of elements, and any exception sets result to unknown.
 */
package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.dm.DirectMessage;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.RosemaryHttp;
import com.daldavel.hub.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RosemaryWSDirectMSG {
	/**
	 * Posts a dm_write request for _dm. _dm, its game item and its game invite must be non-null,
	 * because their getters run while the body is built before the try block, so a null there
	 * throws out of the method instead of returning a map.
	 */
	public HashMap<String, String> dmWrite(CurrentUser _user,
			boolean _isHubMessage, DirectMessage _dm, String _imgUrl, String _imgHash) {


		String url = RosemarySharedData.getRosemarySharedData().hubMsgUrl
				+ "/func/direct_msg.func";

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("<com2ushub " + "type='" + "dm_write" + "' ver='"
				+ Rosemary.getVersionWithAPIType("dm_write") + "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode + "'>");
		sb.append("<appid>" + RosemarySharedData.getRosemarySharedData().appid+ "</appid>");
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");
		sb.append("<recipientuid>" + escapeXml(_dm.getOpponentUserUid())
				+ "</recipientuid>");
		sb.append("<msgbody>" + escapeXml(_dm.getMsgContext()) + "</msgbody>");

		// The boolean becomes the literal from value hub or game.
		if (_isHubMessage == true)
			sb.append("<from>" + "hub" + "</from>");
		else
			sb.append("<from>" + "game" + "</from>");

		sb.append("<attachment>");
		sb.append("<img>" + escapeXml(_imgUrl) + "</img>");
		sb.append("<imghash>" + escapeXml(_imgHash) + "</imghash>");
		sb.append("</attachment>");

		sb.append("<gameitem>");
		sb.append("<itemappid>" + escapeXml(_dm.getGameItem().getItemappid())
				+ "</itemappid>");
		sb.append("<itemname>" + escapeXml(_dm.getGameItem().getItemname()) + "</itemname>");
		sb.append("<itemdesc>" + escapeXml(_dm.getGameItem().getItemdesc()) + "</itemdesc>");
		// The paid flag is sent as 1 for a paid item and 0 otherwise.
		if (_dm.getGameItem().isPaidItem() == false)
			sb.append("<itempaid>" + "0" + "</itempaid>");
		else
			sb.append("<itempaid>" + "1" + "</itempaid>");
		sb.append("<itemimgurl>" + escapeXml(_dm.getGameItem().getItemimgurl())
				+ "</itemimgurl>");
		
		// itemvar is sent as Base64 of its toString() bytes in the platform default charset, so
		// its text needs no escaping. itemactionurl and expiredate are always sent empty.
		sb.append("<itemvar>" + 
				Util.encodeBase64(_dm.getGameItem().getItemvar().toString().getBytes()) +
				"</itemvar>");
		sb.append("<itemactionurl>" + "" + "</itemactionurl>");

		sb.append("<expiredate>" + "" + "</expiredate>");
		sb.append("</gameitem>");

		sb.append("<gameinvite>");
		sb.append("<gameappid>" + escapeXml(_dm.getGameInvite().getGameappid()) + "</gameappid>");
		sb.append("<inviteicon>" + escapeXml(_dm.getGameInvite().getInviteicon()) + "</inviteicon>");
		sb.append("<invitemsg>" + escapeXml(_dm.getGameInvite().getInvitemsg()) + "</invitemsg>");
		sb.append("<invitevar>" + escapeXml(_dm.getGameInvite().getInvitevar()) + "</invitevar>");
		sb.append("</gameinvite>");

		sb.append("</com2ushub>");

		String postXML = sb.toString();

		HashMap<String, String> doc = new HashMap<String, String>();

		RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
		ByteArrayInputStream bais = null;

		try {
			String post = rosemaryHttp.post(url, postXML);

			// Connection outcomes come back as the whole response string and are returned under
			// result without parsing. bais is still null, so the close below only raises a
			// swallowed NullPointerException.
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

			// tagType tracks the open element and is cleared on END_TAG, so only text directly
			// inside a listed element is stored, and a repeated element keeps its last value.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						doc.put("type", xpp.getAttributeValue(null, "type"));
					} else if (tagType.equals("friend")) {
						doc.put("uid", xpp.getAttributeValue(null, "uid"));
					}
					break;

				case XmlPullParser.TEXT:
					if (tagType != "") {
						if (tagType.equals("result")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("resultmsg")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("opponentuid")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("friendtype")) {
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
			// Any exception, including a null response, sets result to unknown and overwrites any
			// result parsed earlier. Other keys already read stay in the map.
			doc.put("result", "unknown");
		} finally {
			// Runs on every exit. The NullPointerException catch covers paths where bais was never
			// created, and closing a ByteArrayInputStream has no effect.
			try {
				bais.close();
			} catch (IOException e) {
			} catch (NullPointerException e) {
			}
		}

		return doc;

	}

	/**
	 * Posts a dm_read request. onlyfromgame is sent as 1 or 0, readtarget and readtype as the
	 * codes from getCode(), and value as the escaped _value. The reply is parsed as in dmWrite.
	 */
	public HashMap<String, String> dmRead(CurrentUser _user,
			boolean _onlyFromGame,
			CSHubType.HubDMReadReadTargetType _readTargetType,
			CSHubType.HubDMReadReadType _readType, String _value) {
		
		
		String readTarget = _readTargetType.getCode();
		String readType = _readType.getCode();
		
		// For the UnopenedItem and Unread read types the caller's _value is replaced by 1. For
		// example, passing Unread with "20" still posts <value>1</value>.
		if(_readType.equals(CSHubType.HubDMReadReadType.HubDMReadReadType_UnopenedItem))
			_value = "1";
		else if(_readType.equals(CSHubType.HubDMReadReadType.HubDMReadReadType_Unread))
			_value = "1";
		

		String url = RosemarySharedData.getRosemarySharedData().hubMsgUrl
				+ "/func/direct_msg.func";

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("<com2ushub " + "type='" + "dm_read" + "' ver='"
				+ Rosemary.getVersionWithAPIType("dm_read") + "' lang='"
				+ RosemarySharedData.getRosemarySharedData().apiCountryCode + "'>");
		sb.append("<appid>" + RosemarySharedData.getRosemarySharedData().appid+ "</appid>");
		sb.append("<uid>" + _user.uid + "</uid>");
		sb.append("<did>" + _user.did + "</did>");
		sb.append("<sessionkey>" + _user.sessionkey + "</sessionkey>");
		if (_onlyFromGame == true)
			sb.append("<onlyfromgame>" + "1" + "</onlyfromgame>");
		else
			sb.append("<onlyfromgame>" + "0" + "</onlyfromgame>");

		sb.append("<readtarget>" + readTarget + "</readtarget>");
		sb.append("<readtype>" + readType + "</readtype>");
		sb.append("<value>" + escapeXml(_value) + "</value>");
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

			// Same tag-tracking loop as dmWrite: listed elements are stored by name, and a friend
			// tag's uid attribute goes under uid.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagType = xpp.getName();
					if (tagType.equals("com2ushub")) {
						doc.put("type", xpp.getAttributeValue(null, "type"));
					} else if (tagType.equals("friend")) {
						doc.put("uid", xpp.getAttributeValue(null, "uid"));
					}
					break;

				case XmlPullParser.TEXT:
					if (tagType != "") {
						if (tagType.equals("result")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("resultmsg")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("opponentuid")) {
							doc.put(tagType, xpp.getText());
						} else if (tagType.equals("friendtype")) {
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
			doc.put("result", "unknown");
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
			} catch (NullPointerException e) {
			}
		}

		return doc;

	}

	public HashMap<String, String> dmReadConfirm(CurrentUser _user,
			String[] _dmSeqNo, RosemaryType.ConfirmType _confirmType) {

		return null;

	}

	public HashMap<String, String> dmDelete(CurrentUser _user,
			String[] _dmSeqNo) {

		return null;

	}

	/**
	 * Applies the same escaping as the account helper: the five XML special characters become
	 * entity references, and null becomes the text null. For example, Tom & "Jo" becomes Tom &amp;
	 * &quot;Jo&quot;.
	 */
	private static String escapeXml(Object value) {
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
