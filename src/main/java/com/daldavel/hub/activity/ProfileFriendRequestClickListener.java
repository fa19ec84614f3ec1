/*
 * Handles taps on the profile's add-friend button. It shows flipper child 0 and sends a friend
 * request for the profile's uid. A new ProfileFriendRequestCallback is bound to this listener, so
 * its tasks can reach the activity.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.api.async.AsyncFriendRequest;
import com.daldavel.hub.internal.CSHubInternal;

/**
 * 친구요청
 */
final class ProfileFriendRequestClickListener implements View.OnClickListener {
    
    ActivityFriendsInfoProfile activity;
    
    /**
     * Constructor.
     */
    ProfileFriendRequestClickListener(ActivityFriendsInfoProfile a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        activity.friendBtnFlipper.setDisplayedChild(0);
        new AsyncFriendRequest(activity, new ProfileFriendRequestCallback(this)).request(CSHubInternal.getInstance().getCurrentUser(), activity.user.uid);
    }
}
