/*
 * Adds the "no friends" message view as a footer of ActivityFriendsInfoGame's friends list. It
 * reaches the activity through NoFriendsFooterTask and its GameFriendListLoader.
 */
package com.daldavel.hub.activity;

import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;

final class NoFriendsFooterAddTask implements Runnable {
    private NoFriendsFooterTask owner;
    
    NoFriendsFooterAddTask(NoFriendsFooterTask o) {
        owner = o;
    }
    
    @Override
    public final void run() {
        try {
            TextView tv = ActivityFriendsInfoGame.createMessageView(owner.owner.activity, 
                    owner.owner.activity, 
                    owner.owner.activity.getString(Resource.R("R.string.HUB_MYINFO_FRIENDS_LIST_NO_EXIST")));
            
            // Unlike the profile footers, this one is added without a fade-in.
            owner.owner.activity.friendsList.addFooterView(tv);
        } catch(NullPointerException e) {
            
        }
    }
}
