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

	private FriendRequestListCallback parent = null;
	
	RefreshFriendRequestsRunnable(FriendRequestListCallback p) {
		parent = p;
	}
	
	public final void run() {

		// Reads the lists from the global current user, the same object the callback filled.
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		parent.parent.hub_lv_friend_request_to_me_adapter.set(user.getFriendsManager().getFriendsOfRequestToMe());
		parent.parent.hub_lv_friend_request_to_you_adapter.set(user.getFriendsManager().getFriendsOfRequestToYou());

		// The pager shows each request page's empty text when its list is empty, and the list otherwise.
		parent.parent.viewPager.getAdapter().notifyDataSetChanged();
		parent.parent.requestsLoading = false;

		parent.parent.hub_lv_friend_request_to_you_adapter.notifyDataSetChanged();
		parent.parent.hub_lv_friend_request_to_me_adapter.notifyDataSetChanged();

		// Closes the dialog opened by ShowProgressRunnable once both lists are in place.
		UIAssistance.dismissProgressDialog();
	
	}
}
