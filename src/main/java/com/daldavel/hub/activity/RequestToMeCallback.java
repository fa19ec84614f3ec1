/*
 * Turns each outcome of a friend request into a row state in the request-to-me list of
 * ActivityFriendsEx. changeState applies the state on the UI thread and shows an optional toast.
 * Success and an earlier request of one's own both give STATE_CANCEL. Failure gives STATE_REQUEST
 * with a fixed message. An earlier request from the other side adds the friend and gives
 * STATE_ADDED.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequest;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 친구 요청 결과에 따라 요청 목록의 행 상태를 바꾼다 (UI Thread)
 */
final class RequestToMeCallback implements AsyncDelegateFriendRequest {
    
    private ActivityFriendsEx activity;
    private final User friend;
    /**
     * The row in hub_lv_friend_request_to_me_adapter that this request belongs to; it is passed to
     * changeState.
     */
    private final Integer index;
    
    /**
     * Constructor.
     */
    RequestToMeCallback(ActivityFriendsEx a, User friend, Integer index) {
        activity = a;
        this.friend = friend;
        this.index = index;
    }
    
    private void changeState(final int state, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A null message, as on success, means no toast is shown.
                if (message != null) {
                    UIAssistance.showToast(activity, message);
                }
                activity.hub_lv_friend_request_to_me_adapter.changeState(index, state, activity.requestToMeListView);
            }
        });
    }
    
    @Override
    public final void onSuccess(String uid) {
        changeState(FriendRequestListViewAdapter.STATE_CANCEL, null);
    }
    
    @Override
    public final void onFail(Object object, String errorcode, String errormsg) {
        changeState(FriendRequestListViewAdapter.STATE_REQUEST, "실패하였습니다.");
    }
    
    /** 상대가 먼저 요청해 두어서 바로 친구가 되었다 */
    @Override
    public final void onAlreadyRequestFriendToMe(String fid, String friendtype, String normalMsg, String message) {
        // A null friendtype keeps the friend's existing type.
        if (friendtype != null) {
            friend.friendtype = friendtype;
        }
        // This runnable is posted before the one from changeState, so on the UI thread the friend
        // is added before the row shows STATE_ADDED.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.addFriend(friend);
            }
        });
        changeState(FriendRequestListViewAdapter.STATE_ADDED, message);
    }
    
    @Override
    public final void onAlreadyRequestFriendToYou(String fid, String name, String message) {
        changeState(FriendRequestListViewAdapter.STATE_CANCEL, message);
    }
    
}
