/*
 * Switches the friends pager to page 0 and then refreshes the friend list through the activity.
 */
package com.daldavel.hub.activity;

final class FriendListShowTask implements Runnable {
    private FriendTabListener owner;

    FriendListShowTask(FriendTabListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.viewPager.setCurrentItem(0);
        ActivityFriendsEx.updateFriendList(this.owner.activity);
    }
}
