/*
 * Opens the game page for a tapped row in a user's more-games list.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 리스트 뷰의 아이템 클릭 이벤트 핸들러 구현 (더 불러오기 footer 는 건너뛴다)
 */
final class GamesMoreItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfileMoreGames activity;
    
    /**
     * Constructor.
     */
    GamesMoreItemClickListener(ActivityFriendsInfoProfileMoreGames a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
                              long rowId) {
        // Positions at or past the adapter count belong to the load-more footer, which has no game
        // item, so the tap is ignored.
        if (position >= activity.gamesAdapter.getCount()) return;
        GameItem item = activity.gamesAdapter.getItem(position);
        Dashboard.startGamePage(activity, item);
    }
    
}
