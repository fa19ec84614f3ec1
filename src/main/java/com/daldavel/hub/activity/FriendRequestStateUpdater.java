/*
 * Runnable that marks one friend request as added in the request-to-me list and then refreshes the
 * friend game list; position is that request's row in the request adapter.
 */
package com.daldavel.hub.activity;

final class FriendRequestStateUpdater implements Runnable {
	
	private FriendRequestAcceptTask friendActivity = null;
	private final Integer position;
	
	FriendRequestStateUpdater(FriendRequestAcceptTask friendActivity, Integer position){
		this.friendActivity = friendActivity;
		this.position = position;
	}
	@Override
	public final void run() {
		friendActivity.activity.hub_lv_friend_request_to_me_adapter.changeState(position,FriendRequestListViewAdapter.STATE_ADDED,friendActivity.activity.requestToMeListView);
		friendActivity.activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
	}
}
