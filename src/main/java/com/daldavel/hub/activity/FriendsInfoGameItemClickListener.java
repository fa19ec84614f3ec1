/*
 * Opens the profile page of the friend tapped in the game's friend list.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 게임에서 친구 정보 페이지 리스트 클릭
 */
final class FriendsInfoGameItemClickListener implements
        AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoGame activity;
    
    /**
     * Constructor.
     */
    FriendsInfoGameItemClickListener(ActivityFriendsInfoGame a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
            long rowId) {
        
        // A position equal to the adapter count is one past the last data row, such as the footer
        // that NoFriendsFooterAddTask adds. Tapping it opens nothing.
        if (activity.friendsAdapter.getCount() == position) {
            return;
        } 
        else {
            User item = activity.friendsAdapter.getItem(position);
            Dashboard.startProfilePage(activity, item);
        }
        
    }
}
