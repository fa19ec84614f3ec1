/*
 * Posted to the UI thread after a deny succeeds, it puts the denied row back into STATE_REQUEST in
 * the requests-to-me list.
 */
package com.daldavel.hub.activity;

final class FriendRequestDeniedUpdate implements Runnable {
    private FriendRequestDenyTask owner;
    private final Integer position;

    FriendRequestDeniedUpdate(FriendRequestDenyTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.activity.hub_lv_friend_request_to_me_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_REQUEST, this.owner.activity.requestToMeListView);
    }
}
