/*
 * Opens the profile page of the user tapped in ActivityFriendsGameOfMine's list.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 리스트 뷰의 아이템 클릭 이벤트 핸들러 구현
 */
final class GamesOfMineItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsGameOfMine activity;
    
    /**
     * Constructor.
     */
    GamesOfMineItemClickListener(ActivityFriendsGameOfMine a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
                              long rowId) {
        
        // Positions at or past the adapter count, such as footer rows, do nothing. For example,
        // with 5 rows, position 5 is ignored.
        if (position >= activity.gameAdapter.getCount()) return;
        User item = activity.gameAdapter.getItem(position);
        Dashboard.startProfilePage(activity, item);
    }
    
}
