/*
 * After a cancel fails, shows a failure toast on the friends activity and sets the row at the
 * stored position of its requests-to-you list to the cancel state.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class CancelToYouFailRunnable implements Runnable {
	private final Integer position;
	private CancelRequestTask parent = null;
	
	CancelToYouFailRunnable(CancelRequestTask p, Integer position) {
		this.parent = p;
		this.position = position;
	}

	public final void run() {
		UIAssistance.showToast(this.parent.parent, "실패하였습니다.");
		this.parent.parent.hub_lv_friend_request_to_you_adapter.changeState(this.position, FriendRequestListViewAdapter.STATE_CANCEL, this.parent.parent.requestToYouListView);
	}
}
