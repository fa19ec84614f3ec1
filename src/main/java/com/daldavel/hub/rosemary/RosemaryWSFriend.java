package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.resource.CurrentUser;

import java.util.HashMap;

/** 친구 목록, 친구 요청, 검색, 프로필 (hubUrl + /func/friend.func) */
public class RosemaryWSFriend {

	/** game_friends_count, other_friends_count, friends (ArrayList&lt;User&gt;). _friendType: RosemaryType.FriendType 코드 */
	public HashMap<String, Object> friendList(CurrentUser _user, String _targetUid, int _count, int _offset, String _friendType) {
		StringBuilder sb = RosemaryWSCall.begin("friend_list");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "targetuid", _targetUid);
		RosemaryWSCall.append(sb, "count", _count);
		RosemaryWSCall.append(sb, "offset", _offset);
		RosemaryWSCall.append(sb, "friendtype", _friendType);
		return RosemaryWSCall.post("friend.func", sb);
	}

	/** 이 게임(_gameindex)을 하는 내 친구들: count, friends */
	public HashMap<String, Object> gameFriendList(CurrentUser _user, int _count, int _offset, String _gameindex) {
		StringBuilder sb = RosemaryWSCall.begin("game_friend_list");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "count", _count);
		RosemaryWSCall.append(sb, "offset", _offset);
		RosemaryWSCall.append(sb, "targetgameindex", _gameindex);
		return RosemaryWSCall.post("friend.func", sb);
	}

	/** result 100: 요청함, 300: 상대가 먼저 요청해서 친구가 됨 (friendtype), 310: 이미 요청함 */
	public HashMap<String, String> friendRequest(CurrentUser _user, String _targetUid, RosemaryType.RequestFrom _from) {
		StringBuilder sb = RosemaryWSCall.begin("friend_request");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "targetuid", _targetUid);
		RosemaryWSCall.append(sb, "requestfrom", _from.getCode());
		return (HashMap) RosemaryWSCall.post("friend.func", sb);
	}

	/** _action: accept / deny / cancel / remove. result 100: 처리됨, 310: 요청이 이미 취소됨, 320: 이미 친구가 됨 */
	public HashMap<String, String> friendRequestAction(CurrentUser _user, String _targetUid, String _action) {
		StringBuilder sb = RosemaryWSCall.begin("friend_request_action");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "targetuid", _targetUid);
		RosemaryWSCall.append(sb, "action", _action);
		return (HashMap) RosemaryWSCall.post("friend.func", sb);
	}

	/** registeredusers (ArrayList&lt;User&gt;, 항상 있음). 각 User.status 는 나와의 관계 */
	public HashMap<String, Object> friendSearch(CurrentUser _user, RosemaryType.RequestFrom _from, String _query) {
		StringBuilder sb = RosemaryWSCall.begin("friend_search");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "requestfrom", _from.getCode());
		RosemaryWSCall.append(sb, "query", _query);
		HashMap<String, Object> doc = RosemaryWSCall.post("friend.func", sb);
		if (!doc.containsKey("registeredusers"))
			doc.put("registeredusers", new java.util.ArrayList<Object>());
		return doc;
	}

	/** requests (ArrayList&lt;User&gt;): status requested (나에게) / request (내가) */
	public HashMap<String, Object> friendRequestList(CurrentUser _user) {
		StringBuilder sb = RosemaryWSCall.begin("friend_request_list");
		RosemaryWSCall.appendUser(sb, _user);
		return RosemaryWSCall.post("friend.func", sb);
	}

	/** "user": 주인 (status 는 나와의 관계), friends_count + friends, games_count + games */
	public HashMap<String, Object> friendProfile(CurrentUser _user, String _targetUid, int _friendsMax, int _gamesMax) {
		StringBuilder sb = RosemaryWSCall.begin("friend_profile");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "targetuid", _targetUid);
		RosemaryWSCall.append(sb, "friendsmax", _friendsMax);
		RosemaryWSCall.append(sb, "gamesmax", _gamesMax);
		return RosemaryWSCall.post("friend.func", sb);
	}
}
