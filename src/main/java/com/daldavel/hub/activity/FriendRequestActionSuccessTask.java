package com.daldavel.hub.activity;

final class FriendRequestActionSuccessTask implements Runnable {
    
    private FriendRequestActionCallback owner;
    
    FriendRequestActionSuccessTask(FriendRequestActionCallback o) {
        owner = o;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(1);
        } catch(NullPointerException e){
            
        }
    }
}
