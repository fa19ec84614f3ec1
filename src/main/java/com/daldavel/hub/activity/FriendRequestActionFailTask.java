/*
 * Posted when a Remove or Cancel request fails. It puts the flipper back on child 2 and shows the
 * server's error message as a toast.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FriendRequestActionFailTask implements Runnable {
    
    private FriendRequestActionCallback owner;
    private final String message;
    
    FriendRequestActionFailTask(FriendRequestActionCallback o, String message) {
        owner = o;
        this.message = message;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(2);
            UIAssistance.showToast(owner.owner.activity, message);
        } catch(NullPointerException e){
            
        }
    }
}
