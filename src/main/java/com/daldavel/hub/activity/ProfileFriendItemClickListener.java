/*
 * Opens the profile page of the friend tapped in ActivityFriendsInfoProfile's friend list. The
 * tapped position is used directly as the adapter index.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

final class ProfileFriendItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfile activity;
    
    /**
     * Constructor.
     */
    ProfileFriendItemClickListener(ActivityFriendsInfoProfile a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        User item = activity.friendsAdapter.getItem(position);
        Dashboard.startProfilePage(activity, item);
        
    }
}
