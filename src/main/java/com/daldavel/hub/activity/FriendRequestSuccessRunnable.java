/*
 * Moves the row at position in the requests-to-you list to STATE_CANCEL, so bindState shows that
 * cell's cancel button. It touches views, so it must run on the UI thread.
 */
package com.daldavel.hub.activity;

final class FriendRequestSuccessRunnable implements Runnable {
    private FriendRequestResponseTask owner;
    private final Integer position;

    FriendRequestSuccessRunnable(FriendRequestResponseTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.activity.hub_lv_friend_request_to_you_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_CANCEL, this.owner.activity.requestToYouListView);
    }
}
