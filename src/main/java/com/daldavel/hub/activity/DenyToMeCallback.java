/*
 * Maps each result of a friend request action onto a row state in the requests-to-me list, and
 * every callback goes through changeState, so each update happens on the UI thread. Success and a
 * request already cancelled return the row to STATE_REQUEST. An accept that happened first makes
 * the row STATE_ADDED. A failure restores STATE_DENY_ACCEPT with a fixed Korean failure toast. The
 * index is fixed at construction.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 친구 요청 처리 결과에 따라 요청 목록의 행 상태를 바꾼다 (UI Thread)
 */
final class DenyToMeCallback implements AsyncDelegateFriendRequestAction {
    
    private ActivityFriendsEx activity;
    private final Integer index;
    
    /**
     * Constructor.
     */
    DenyToMeCallback(ActivityFriendsEx a, Integer index) {
        activity = a;
        this.index = index;
    }
    
    /**
     * Posts the toast and the state change as one Runnable. onSuccess passes a null message, so it
     * shows no toast; a null msg from either "already" callback also skips the toast.
     */
    private void changeState(final int state, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message != null) {
                    UIAssistance.showToast(activity, message);
                }
                activity.hub_lv_friend_request_to_me_adapter.changeState(index, state, activity.requestToMeListView);
            }
        });
    }
    
    @Override
    public final void onSuccess(String uid, CSHubType.HubFriendRequestActionType action) {
        changeState(FriendRequestListViewAdapter.STATE_REQUEST, null);
    }
    
    @Override
    public final void onFail(Object object, String errorcode, String errormsg) {
        changeState(FriendRequestListViewAdapter.STATE_DENY_ACCEPT, "실패하였습니다.");
    }
    
    @Override
    public final void onAlreadyCancelBeforeAccept(String fid, CSHubType.HubFriendRequestActionType action, String name, String msg) {
        changeState(FriendRequestListViewAdapter.STATE_REQUEST, msg);
    }
    
    @Override
    public final void onAlreadyAcceptBeforeCancel(String fid, CSHubType.HubFriendRequestActionType action, String msg) {
        changeState(FriendRequestListViewAdapter.STATE_ADDED, msg);
    }
    
}
