package com.daldavel.hub.activity;

import android.widget.ListView;

final class SetSpinnerStateOnAcceptTask implements Runnable {

	private final int position;
	private final ListView list;
	private final PagedFriendRequestAdapter adapter;

	SetSpinnerStateOnAcceptTask(final ActivitySearchFriendsFacebook handler, final PagedFriendRequestAdapter adapter, final int position,
                                final ListView list) {

	    this.adapter  = adapter;
	    this.position = position;
	    this.list     = list;
	}

	@Override
	public final void run() {

	    this.adapter.changeState(this.position, FriendRequestListViewAdapter.STATE_SPINNER, this.list);
	}
}
