/*
 * UI-thread step after a full page: it redraws the friends list and clears loading, so the scroll
 * listener may request another page. A NullPointerException finishes the activity.
 */
package com.daldavel.hub.activity;

/**
 * 리스트를 갱신하는 UI Thread
 */
final class OtherFriendsRefreshTask implements Runnable {
    
    private ActivityFriendsOtherOfMine activity;
    
    /**
     * Constructor.
     */
    OtherFriendsRefreshTask(ActivityFriendsOtherOfMine a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        try {
            activity.friendsAdapter.notifyDataSetChanged();
            // This line runs after the redraw. If the redraw throws, loading stays true.
            activity.loading = false;
        } catch(NullPointerException e) {
            activity.finish();
        }
    }
    
}
