/*
 * Opens the profile page of the user tapped in the friends activity's friend-game list, taking the
 * user from that list's adapter and starting the page from the activity's own parent.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendGameClickListener implements AdapterView.OnItemClickListener {
	private ActivityFriendsEx parent = null;
	
	FriendGameClickListener(ActivityFriendsEx p) {
		parent = p;
	}
	
	/**
	 * The parameter named parent is the list view and hides the field, so the activity is reached
	 * through this.parent.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CSHubInternal.log("mk", "hub_lv_friend_game with index : " + position);
		// the list's last row is the "more data" footer
		if (position >= this.parent.hub_lv_friend_game_adapter.getCount()) return;
		User u = this.parent.hub_lv_friend_game_adapter.getItem(position);
		Dashboard.startProfilePage(this.parent.getParent(), u);
	}
}
