/*
 * Notifies the profile friends adapter that its data changed, so the list redraws after
 * ProfileFriendListLoader reports it is ready for the next page.
 */
package com.daldavel.hub.activity;

final class FriendListRefreshTask implements Runnable {
    
    private ProfileFriendListLoader owner;
    
    FriendListRefreshTask(ProfileFriendListLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            owner.activity.friendsAdapter.notifyDataSetChanged();
        } catch(NullPointerException e) {
            
        }
    }
}
