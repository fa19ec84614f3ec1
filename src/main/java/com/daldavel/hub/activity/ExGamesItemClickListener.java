/*
 * Opens the game page for the clicked row through Dashboard.startGamePage. Any position at or past
 * gamesAdapter's count is ignored. For example, with 10 games loaded, a click at position 10
 * returns without doing anything.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 유저정보 화면 게임 리스트 (더 불러오기 footer 는 건너뛴다)
 */
final class ExGamesItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfileEx activity;
    
    /**
     * Constructor.
     */
    ExGamesItemClickListener(ActivityFriendsInfoProfileEx a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
        if (position >= activity.gamesAdapter.getCount()) return;
        GameItem item = activity.gamesAdapter.getItem(position);
        Dashboard.startGamePage(activity, item);
    }
}
