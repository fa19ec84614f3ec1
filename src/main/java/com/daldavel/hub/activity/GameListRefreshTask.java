/*
 * Redraws the profile's game list when ProfileGameListLoader reports it is ready for the next
 * page.
 */
package com.daldavel.hub.activity;

/**
 * 리스트 새로고침
 */
final class GameListRefreshTask implements Runnable {
    
    private ProfileGameListLoader owner;
    
    /**
     * Constructor.
     */
    GameListRefreshTask(ProfileGameListLoader l) {
        owner = l;
    }
    
    @Override
    public final void run() {
        try {
            owner.activity.gamesAdapter.notifyDataSetChanged();
        } catch(NullPointerException e) {
            
        }
    }
}
