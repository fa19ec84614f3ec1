/*
 * Puts one row of a PagedFriendRequestAdapter back to its deny/accept buttons after an accept
 * attempt fails. The received request can then be answered again.
 */
package com.daldavel.hub.activity;

import android.widget.ListView;

final class SetDenyAcceptStateOnAcceptFailTask implements Runnable {

	private final int position;
	private final ListView list;
	private final PagedFriendRequestAdapter adapter;

	SetDenyAcceptStateOnAcceptFailTask(final FriendRequestAcceptDelegate actionHandler, final PagedFriendRequestAdapter adapter, final int position,
            final ListView list) {

        this.adapter = adapter;
        this.position = position;
        this.list = list;
	}

	@Override
	public final void run() {

	    // The adapter and ListView are changed directly, so post this runnable to the UI thread.
	    this.adapter.changeState(this.position, FriendRequestListViewAdapter.STATE_DENY_ACCEPT, this.list);
	}

}
