/*
 * Builds a user_game_list request for another user's games and posts it to game.func, returning
 * the map that the post yields; the current user's fields go in first, then the target uid, count
 * and offset.
 */
package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.resource.CurrentUser;

import java.util.HashMap;

/** 사용자가 하는 게임 (hubUrl + /func/game.func) */
public class RosemaryWSGame {

	/** count (전체 개수), games (ArrayList&lt;GameItem&gt;) */
	public HashMap<String, Object> userGameList(CurrentUser _user, String _targetUid, int _count, int _offset) {
		StringBuilder sb = RosemaryWSCall.begin("user_game_list");
		RosemaryWSCall.appendUser(sb, _user);
		RosemaryWSCall.append(sb, "targetuid", _targetUid);
		// count and offset select one slice of the full list, while the total size comes back
		// under the count key of the result.
		RosemaryWSCall.append(sb, "count", _count);
		RosemaryWSCall.append(sb, "offset", _offset);
		return RosemaryWSCall.post("game.func", sb);
	}
}
