/*
 * Redraws the game's friend list when GameFriendListLoader reports it is ready for the next page.
 */
package com.daldavel.hub.activity;

/**
 * 리스트 새로고침
 */
final class GameFriendRefreshTask implements Runnable {
    
    private GameFriendListLoader owner;
    
    /**
     * Constructor.
     */
    GameFriendRefreshTask(GameFriendListLoader l) {
        owner = l;
    }
    
    @Override
    public final void run() {
        try {
            owner.activity.friendsAdapter.notifyDataSetChanged();
        } catch(NullPointerException e) {	// 목록을 받는 사이 화면이 닫혔다
            
        }
    }
}
