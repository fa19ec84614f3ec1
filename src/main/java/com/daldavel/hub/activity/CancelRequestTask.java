/*
 * Sends a cancel action for one outgoing friend request to the web service and reports the outcome
 * on the UI thread. A result code of "100" resets the row to the request state; any other reply
 * shows a failure toast and sets the row to the cancel state.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

final class CancelRequestTask implements Runnable {
	final ActivityFriendsEx parent;
	private final Integer position;
	private final CurrentUser user;
	
	CancelRequestTask(ActivityFriendsEx p, Integer position, CurrentUser user) {
		this.parent = p;
		this.position = position;
		this.user = user;
	}

	public final void run() {
		User u = this.parent.hub_lv_friend_request_to_you_adapter.getItem(position);
		RosemaryWSFriend wsManager = new RosemaryWSFriend();
		HashMap<String, String> response = wsManager.friendRequestAction(user, u.uid, "cancel");
		// containsKey is checked first, so a reply with no result key takes the failure branch
		// instead of calling equals on a missing value.
		if (response.containsKey("result") && response.get("result").equals("100")) {
			parent.runOnUiThread(new CancelToYouSuccessRunnable(this, position));
		} else {
			parent.runOnUiThread(new CancelToYouFailRunnable(this, position));
		}
	}
}
