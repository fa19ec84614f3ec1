/*
 * Shows a fixed failure toast on CancelFriendRequestTask's activity. It then sets the row at
 * position in that activity's requests-to-me list to STATE_CANCEL.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class CancelToMeFailRunnable implements Runnable
{
    private CancelFriendRequestTask parent;
    private final Integer position;

    CancelToMeFailRunnable(CancelFriendRequestTask p, Integer pos) 
    {
        parent = p;
        position = pos;
    }

    @Override
    public final void run()
    {
        UIAssistance.showToast(parent.activity, "실패하였습니다.");
        parent.activity.hub_lv_friend_request_to_me_adapter.changeState(position, FriendRequestListViewAdapter.STATE_CANCEL, parent.activity.requestToMeListView);
    }

}
