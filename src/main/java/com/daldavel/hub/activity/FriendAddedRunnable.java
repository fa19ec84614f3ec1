/*
 * Marks the row at position in the requests-to-you list as STATE_ADDED, then has the friend game
 * adapter redraw. It touches views, so it must run on the UI thread.
 */
package com.daldavel.hub.activity;

final class FriendAddedRunnable implements Runnable {
    private FriendRequestResponseTask owner;
    private final Integer position;

    FriendAddedRunnable(FriendRequestResponseTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.activity.hub_lv_friend_request_to_you_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_ADDED, this.owner.activity.requestToYouListView);
        this.owner.activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
    }
}
