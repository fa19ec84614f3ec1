/*
 * Redraws the game list and then clears the activity's loading flag.
 */
package com.daldavel.hub.activity;

/**
 * 리스트를 갱신하는 UI Thread
 */
final class GamesOfMineRefreshTask implements Runnable {
    
    private ActivityFriendsGameOfMine activity;
    
    /**
     * Constructor.
     */
    GamesOfMineRefreshTask(ActivityFriendsGameOfMine a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        try {
            activity.gameAdapter.notifyDataSetChanged();    
            // Clearing loading after the notify lets GamesOfMineScrollListener start the next page
            // load on a later scroll to the bottom.
            activity.loading = false;
        } catch(NullPointerException e) {
            // If the adapter is gone, the activity is closed.
            activity.finish();
        }
    }
    
}
