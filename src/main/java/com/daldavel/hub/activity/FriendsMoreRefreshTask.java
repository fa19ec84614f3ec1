/*
 * Redraws the more-friends list, then clears loading, in that order; a NullPointerException on the
 * way finishes the activity and leaves loading unchanged.
 */
package com.daldavel.hub.activity;

/**
 * 리스트를 갱신하는 UI Thread
 */
final class FriendsMoreRefreshTask implements Runnable {
    
    private ActivityFriendsInfoProfileMoreFriends activity;
    
    /**
     * Constructor.
     */
    FriendsMoreRefreshTask(ActivityFriendsInfoProfileMoreFriends a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        try {
            activity.friendsAdapter.notifyDataSetChanged();
            activity.loading = false;
        } catch(NullPointerException e) {
            activity.finish();
        }
    }
    
}
