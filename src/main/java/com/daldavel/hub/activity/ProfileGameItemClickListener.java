/*
 * Opens the game page for the game tapped in the profile screen's game list. The tapped position
 * is used directly as the adapter index.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 유저정보 화면 게임 리스트
 */
final class ProfileGameItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfile activity;
    
    /**
     * Constructor.
     */
    ProfileGameItemClickListener(ActivityFriendsInfoProfile a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
        GameItem item = activity.gamesAdapter.getItem(position);
        Dashboard.startGamePage(activity, item);
    }
}
