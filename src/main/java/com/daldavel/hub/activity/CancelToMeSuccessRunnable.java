/*
 * Sets the row at position in the requests-to-me list of CancelFriendRequestTask's activity to
 * STATE_REQUEST, with no toast. CancelToMeFailRunnable is its counterpart.
 */
package com.daldavel.hub.activity;

final class CancelToMeSuccessRunnable implements Runnable
{
    private CancelFriendRequestTask parent;
    private final Integer position;

    CancelToMeSuccessRunnable(CancelFriendRequestTask p, Integer pos) 
    {
        parent = p;
        position = pos;
    }

    @Override
    public final void run()
    {
        parent.activity.hub_lv_friend_request_to_me_adapter.changeState(position, FriendRequestListViewAdapter.STATE_REQUEST, parent.activity.requestToMeListView);        
    }

}
