/*
 * After a cancel succeeds, returns the row at the stored position of the friends activity's
 * requests-to-you list to the request state, reaching that activity through the CancelRequestTask
 * that created this runnable.
 */
package com.daldavel.hub.activity;

final class CancelToYouSuccessRunnable implements Runnable {
	private final Integer position;
	private CancelRequestTask parent = null;
	
	CancelToYouSuccessRunnable(CancelRequestTask p, Integer position) {
		this.parent = p;
		this.position = position;
	}
	
	public final void run() {
		this.parent.parent.hub_lv_friend_request_to_you_adapter.changeState(this.position, FriendRequestListViewAdapter.STATE_REQUEST, this.parent.parent.requestToYouListView);
	}
}
