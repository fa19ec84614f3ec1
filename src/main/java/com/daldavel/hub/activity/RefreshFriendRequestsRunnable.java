/*
 * Copies the current user's two request lists into the friends activity's adapters and sizes each
 * list view so every row is shown. It then switches each flipper between its empty child and its
 * list child, refreshes both adapters and dismisses the progress dialog.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;

final class RefreshFriendRequestsRunnable implements Runnable {

	private FriendRequestListCallback2 parent = null;
	
	RefreshFriendRequestsRunnable(FriendRequestListCallback2 p) {
		parent = p;
	}
	
	public final void run() {

		// Reads the lists from the global current user, the same object the callback filled.
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		parent.parent.hub_lv_friend_request_to_me_adapter.set(user.getFriendsManager().getFriendsOfRequestToMe());
		parent.parent.hub_lv_friend_request_to_you_adapter.set(user.getFriendsManager().getFriendsOfRequestToYou());

		// Each height is rows times listItemHeight, so every row fits without the list scrolling;
		// for example, 3 requests at 60 px give 180 px, and 0 requests give a height of 0.
		parent.parent.hub_lv_friend_request_to_me.getLayoutParams().height = ActivityFriends.listItemHeight * parent.parent.hub_lv_friend_request_to_me_adapter.getCount();
		parent.parent.hub_lv_friend_request_to_you.getLayoutParams().height = ActivityFriends.listItemHeight * parent.parent.hub_lv_friend_request_to_you_adapter.getCount();

		// Child 0 is shown when the list is empty, and child 1 otherwise.
		if (parent.parent.hub_lv_friend_request_to_me_adapter.getCount() == 0)
			parent.parent.hub_vf_friend_request_to_me.setDisplayedChild(0);
		else
			parent.parent.hub_vf_friend_request_to_me.setDisplayedChild(1);

		if (parent.parent.hub_lv_friend_request_to_you_adapter.getCount() == 0)
			parent.parent.hub_vf_friend_request_to_you.setDisplayedChild(0);
		else
			parent.parent.hub_vf_friend_request_to_you.setDisplayedChild(1);

		parent.parent.hub_lv_friend_request_to_you_adapter.notifyDataSetChanged();
		parent.parent.hub_lv_friend_request_to_me_adapter.notifyDataSetChanged();

		// Closes the dialog opened by ShowProgressRunnable2 once both lists are in place.
		UIAssistance.dismissProgressDialog();
	
	}
}
