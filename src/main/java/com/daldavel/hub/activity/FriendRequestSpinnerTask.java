/*
 * Puts one row of the requests-to-me list into STATE_SPINNER. The list view is passed along so the
 * adapter can update that row.
 */
package com.daldavel.hub.activity;

final class FriendRequestSpinnerTask implements Runnable {
    private ActivityFriendsEx activity;
    private final Integer position;

    FriendRequestSpinnerTask(ActivityFriendsEx activity, Integer position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        this.activity.hub_lv_friend_request_to_me_adapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_SPINNER, this.activity.requestToMeListView);
    }
}
