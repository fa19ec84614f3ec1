/*
 * Shows a fixed Korean failure toast and returns the row at position in the requests-to-you list
 * to STATE_REQUEST, so the request can be sent again. It touches views, so it must run on the UI
 * thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FriendRequestFailureRunnable implements Runnable {
    private FriendRequestResponseTask owner;
    private final Integer position;

    FriendRequestFailureRunnable(FriendRequestResponseTask owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        UIAssistance.showToast(this.owner.activity, "실패하였습니다.");
        this.owner.activity.hub_lv_friend_request_to_you_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_REQUEST, this.owner.activity.requestToYouListView);
    }
}
