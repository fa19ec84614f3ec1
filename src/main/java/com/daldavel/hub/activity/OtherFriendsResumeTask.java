/*
 * Redraws the friends list of ActivityFriendsOtherOfMine from whatever its adapter already holds,
 * without fetching anything.
 */
package com.daldavel.hub.activity;

/**
 * 다시 보일 때 리스트를 갱신
 */
final class OtherFriendsResumeTask implements Runnable {
    
    private ActivityFriendsOtherOfMine activity;
    
    /**
     * Constructor.
     */
    OtherFriendsResumeTask(ActivityFriendsOtherOfMine a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        activity.friendsAdapter.notifyDataSetChanged();
    }
    
}
