/*
 * Redraws the more-games list from its current data, without fetching or changing the loading
 * flag.
 */
package com.daldavel.hub.activity;

/**
 * 다시 보일 때 리스트를 갱신
 */
final class GamesMoreResumeTask implements Runnable {
    
    private ActivityFriendsInfoProfileMoreGames activity;
    
    /**
     * Constructor.
     */
    GamesMoreResumeTask(ActivityFriendsInfoProfileMoreGames a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        activity.gamesAdapter.notifyDataSetChanged();
    }
    
}
