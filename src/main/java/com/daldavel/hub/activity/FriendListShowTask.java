package com.daldavel.hub.activity;

final class FriendListShowTask implements Runnable {
    private FriendTabListener owner;

    FriendListShowTask(FriendTabListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.viewFlipper.setDisplayedChild(1);
        ActivityFriends.updateFriendList(this.owner.activity);
    }
}
