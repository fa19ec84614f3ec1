/*
 * Runs on the UI thread after the server reports that the request was cancelled before it could be
 * accepted, and switches the friend button flipper to child 2.
 */
package com.daldavel.hub.activity;

final class AlreadyCancelledTask implements Runnable {
    
    private FriendRequestActionCallback owner;
    
    AlreadyCancelledTask(FriendRequestActionCallback o) {
        owner = o;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(2);
        } catch(NullPointerException e){
            
        }
    }
}
