/*
 * Running on the UI thread, this task posts NoFriendsFooterAddTask again, so the footer is added
 * on a later pass of the UI queue.
 */
package com.daldavel.hub.activity;

final class NoFriendsFooterTask implements Runnable {
    final GameFriendListLoader owner;
    
    NoFriendsFooterTask(GameFriendListLoader o) {
        owner = o;
    }
    
    @Override
    public final void run() {
        owner.activity.runOnUiThread(new NoFriendsFooterAddTask(this));
    }
}
