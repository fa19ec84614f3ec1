/*
 * Runs on the UI thread when a deny call fails. It shows a fixed toast message and returns the row
 * to STATE_DENY_ACCEPT.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FriendRequestDenyFailedTask implements Runnable {
    private FriendRequestDenyTask owner;
    private final Integer position;

    FriendRequestDenyFailedTask(FriendRequestDenyTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        UIAssistance.showToast(this.owner.activity, "\uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        this.owner.activity.hub_lv_friend_request_to_me_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_DENY_ACCEPT, this.owner.activity.requestToMeListView);
    }
}
