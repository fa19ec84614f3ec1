/*
 * Posted when a friend request from the profile screen fails. It returns the flipper to child 1
 * and toasts a fixed failure string resource rather than the server's error text.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class ProfileFriendRequestFailTask implements Runnable {
    
    private ProfileFriendRequestCallback owner;
    
    ProfileFriendRequestFailTask(ProfileFriendRequestCallback c) {
        owner = c;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(1);
            UIAssistance.showToast(owner.owner.activity, owner.owner.activity.getString(Resource.R("R.string.HUB_FRIENDS_INFO_PROFILE_REQUEST_FRIEND_FAIL")));
        } catch(NullPointerException e) {
            
        }
    }
}
