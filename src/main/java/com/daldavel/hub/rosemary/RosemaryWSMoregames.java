package com.daldavel.hub.rosemary;

import java.util.HashMap;

/** 더 많은 게임 (hubUrl + /func/moregames.func) */
public class RosemaryWSMoregames {

	/**
	 * games (ArrayList&lt;GameItem&gt;), largelist / smalllist / gamelist (gameindex 의 ArrayList&lt;String&gt;).
	 * _second: 없으면 "NOT"
	 */
	public HashMap<String, Object> getFeaturedInfoWithAppID(String _appid, String _second) {
		StringBuilder sb = RosemaryWSCall.begin("featured_info");
		RosemaryWSCall.append(sb, "appid", _appid);
		RosemaryWSCall.append(sb, "second", _second);
		return RosemaryWSCall.post("moregames.func", sb);
	}
}
