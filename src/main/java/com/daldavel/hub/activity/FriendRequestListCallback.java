/*
 * Receives the full friend-request list and splits it into the current user's two request lists:
 * status "requested" goes to requests-to-me, "request" goes to requests-to-you, and any other
 * status is dropped. Both lists are cleared before the split, then a refresh is posted to the UI
 * thread; a failure changes nothing.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestList;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.UIAssistance;

import java.util.ArrayList;

final class FriendRequestListCallback implements AsyncDelegateFriendRequestList {
	ActivityFriendsEx parent;
	private final CurrentUser user;
	
	FriendRequestListCallback(ActivityFriendsEx p, CurrentUser user) {
		parent = p;
		this.user = user;
	}

	public final void onFail(Object sender, String result, String errorMsg) {
		// Closes the dialog opened by ShowProgressRunnable, which cannot be cancelled.
		UIAssistance.dismissProgressDialog();
	}

	public final void onSuccess(ArrayList<User> data) {
		
		// Clearing first makes each successful reply replace both lists entirely rather than add
		// to them.
		user.getFriendsManager().getFriendsOfRequestToMe().clear();
		user.getFriendsManager().getFriendsOfRequestToYou().clear();
		
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).status.equals("requested")) {
				User f = data.get(i);
				user.getFriendsManager().getFriendsOfRequestToMe().add(f);
			} else if (data.get(i).status.equals("request")) {
				User f = data.get(i);
				user.getFriendsManager().getFriendsOfRequestToYou().add(f);
			}
		}

		parent.runOnUiThread(new RefreshFriendRequestsRunnable(this));
	}
}
