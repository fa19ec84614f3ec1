/*
 * Handles taps on the button that ends a friendship or withdraws a pending request. It shows
 * flipper child 0 and then sends the request with a new FriendRequestActionCallback. That callback
 * later switches the flipper through one of its UI tasks.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncFriendRequestAction;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendRequestActionClickListener implements View.OnClickListener {
    
    ActivityFriendsInfoProfileEx activity;
    
    FriendRequestActionClickListener(ActivityFriendsInfoProfileEx activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.friendBtnFlipper.setDisplayedChild(0);
        
        // 친구 맺기 취소
        AsyncFriendRequestAction friendListHandler = new AsyncFriendRequestAction(activity, new FriendRequestActionCallback(this));
        // A user counts as a friend if the profile status is "added" or the local friends manager
        // knows the uid. For example, status "request" with no manager entry sends Cancel.
        CurrentUser cu = CSHubInternal.getInstance().getCurrentUser();
        if ("added".equals(activity.user.status) || cu.getFriendsManager().isFriend(activity.user.uid)) {
            friendListHandler.request(cu, activity.user.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Remove);
        } 
        else {
            friendListHandler.request(cu, activity.user.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Cancel);
        }
    }
}
