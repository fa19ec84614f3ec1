/*
 * Switches the friends pager to page 2 and then refreshes the friend request list through the
 * activity.
 */
package com.daldavel.hub.activity;

final class FriendRequestShowTask implements Runnable {
    private FriendTabListener owner;

    FriendRequestShowTask(FriendTabListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.viewPager.setCurrentItem(2);
        ActivityFriendsEx.updateFriendRequestList(this.owner.activity);
    }
}
