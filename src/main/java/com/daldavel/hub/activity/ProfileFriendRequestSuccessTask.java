package com.daldavel.hub.activity;

final class ProfileFriendRequestSuccessTask implements Runnable {
    
    private ProfileFriendRequestCallback2 owner;
    
    ProfileFriendRequestSuccessTask(ProfileFriendRequestCallback2 c) {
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
