/*
 * Handles taps on the add-friend button. It shows flipper child 0 and sends a friend request for
 * the profile's uid. A new FriendRequestCallback is bound to this listener, so its UI tasks can
 * reach the activity.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.api.async.AsyncFriendRequest;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendRequestClickListener implements View.OnClickListener {
    
    ActivityFriendsInfoProfileEx activity;
    
    FriendRequestClickListener( ActivityFriendsInfoProfileEx activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.friendBtnFlipper.setDisplayedChild(0);
        
        CurrentUser cu = CSHubInternal.getInstance().getCurrentUser();
        cu.getFriendsManager();
        // 친구 신청
        new AsyncFriendRequest(activity, new FriendRequestCallback(this)).request(CSHubInternal.getInstance().getCurrentUser(), activity.user.uid);
    }
}
