/*
 * Redraws the more-games list and clears loading so the next page may be requested. A
 * NullPointerException closes the activity instead.
 */
package com.daldavel.hub.activity;

/**
 * 리스트를 갱신하는 UI Thread
 */
final class GamesMoreRefreshTask implements Runnable {
    
    private ActivityFriendsInfoProfileMoreGames activity;
    
    /**
     * Constructor.
     */
    GamesMoreRefreshTask(ActivityFriendsInfoProfileMoreGames a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        try {
            activity.gamesAdapter.notifyDataSetChanged();
            activity.loading = false;
        } catch(NullPointerException e) {
            activity.finish();
        }
    }
    
}
