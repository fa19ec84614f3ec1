/*
 * Posted after a profile friend request succeeds. It shows flipper child 2 but leaves the profile
 * status unchanged.
 */
package com.daldavel.hub.activity;

final class ProfileFriendRequestSuccessTask implements Runnable {
    
    private ProfileFriendRequestCallback owner;
    
    ProfileFriendRequestSuccessTask(ProfileFriendRequestCallback c) {
        owner = c;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(2);
        } catch(NullPointerException e) {
            
        }
    }
}
