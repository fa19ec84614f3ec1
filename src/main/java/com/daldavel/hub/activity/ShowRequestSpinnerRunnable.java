/*
 * Switches the row at position in hub_lv_friend_request_to_you_adapter to STATE_SPINNER, passing
 * requestToYouListView along with it.
 */
package com.daldavel.hub.activity;

final class ShowRequestSpinnerRunnable implements Runnable
{
    private ActivityFriendsEx activity;
    private final Integer position;

    ShowRequestSpinnerRunnable(ActivityFriendsEx act, Integer pos) 
    {
        activity = act;
        position = pos;
    }

    @Override
    public final void run()
    {
        activity.hub_lv_friend_request_to_you_adapter.changeState(position, FriendRequestListViewAdapter.STATE_SPINNER, activity.requestToYouListView);
    }

}
