/*
 * Posted after a friend request succeeds. It marks the profile status as "request" and shows
 * flipper child 2, the same child shown when a request already existed.
 */
package com.daldavel.hub.activity;

final class FriendRequestSuccessTask implements Runnable {
    
    private FriendRequestCallback owner;
    
    FriendRequestSuccessTask(FriendRequestCallback c) {
        owner = c;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.user.status = "request"; // 내가 신청한 사이
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(2);
        } catch(NullPointerException e) {
            
        }
    }
}
