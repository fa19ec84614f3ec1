/*
 * Shows a fixed Korean failure toast and puts the row at position in the owner activity's
 * requests-to-me list back to STATE_DENY_ACCEPT. It touches views, so it must run on the UI
 * thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FailureRunnable implements Runnable {
    private FriendRequestAcceptTask owner;
    private final Integer position;

    FailureRunnable(FriendRequestAcceptTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        UIAssistance.showToast(this.owner.activity, "실패하였습니다.");
        this.owner.activity.hub_lv_friend_request_to_me_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_DENY_ACCEPT, this.owner.activity.requestToMeListView);
    }
}
