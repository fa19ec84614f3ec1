/*
 * Puts the row at the stored position of the parent's requests-to-you list into the adapter's
 * spinner state, passing the list view along with it.
 */
package com.daldavel.hub.activity;

final class SetSpinnerStateRunnable implements Runnable {
	private final Integer position;
	private ActivityFriendsEx parent = null;
	
	SetSpinnerStateRunnable(ActivityFriendsEx p, Integer position) {
		parent = p;
		this.position = position;
	}

	public final void run() {
		parent.hub_lv_friend_request_to_you_adapter.changeState(this.position, FriendRequestListViewAdapter.STATE_SPINNER, parent.requestToYouListView);
	}
}
