/*
 * Opens an indeterminate, non-cancelable progress dialog showing the network-loading string over
 * the friends activity's parent, and hands it to UIAssistance, which RefreshFriendRequestsRunnable
 * later dismisses.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class ShowProgressRunnable implements Runnable {
	private ActivityFriendsEx parent = null;
	
	ShowProgressRunnable(ActivityFriendsEx p) {
		this.parent = p;
	}
	
	public final void run() {
		UIAssistance.showProgressDialog(ProgressDialog.show(this.parent.getParent(), "", this.parent.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
	}
}
