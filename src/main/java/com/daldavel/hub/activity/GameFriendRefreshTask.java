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
        owner.activity.friendsAdapter.notifyDataSetChanged();
    }
}
