/*
 * Posted when the other user had already requested us from the profile screen. It shows flipper
 * child 2 and toasts the server's message.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class ProfileAlreadyRequestToMeTask implements Runnable {
    
    private final String message;
    private ProfileFriendRequestCallback owner;
    
    ProfileAlreadyRequestToMeTask(ProfileFriendRequestCallback c, String message) {
        owner = c;
        this.message = message;
    }
    
    @Override
    public final void run() {
        try {
            // Both steps share one catch, so a null anywhere in owner.owner.activity skips the
            // toast too.
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(2);
            UIAssistance.showToast(owner.owner.activity, message);
        } catch(NullPointerException e) {
            
        }
    }
}
