/*
 * Opens the profile page of the friend in the clicked row of the more-friends list. Any position
 * at or past friendsAdapter's count is ignored. For example, with 20 friends loaded, a click at
 * position 20 returns without opening anything.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 리스트 뷰의 아이템 클릭 이벤트 핸들러 구현 (더 불러오기 footer 는 건너뛴다)
 */
final class FriendsMoreItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfileMoreFriends activity;
    
    /**
     * Constructor.
     */
    FriendsMoreItemClickListener(ActivityFriendsInfoProfileMoreFriends a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
                              long rowId) {
        if (position >= activity.friendsAdapter.getCount()) return;
        User item = activity.friendsAdapter.getItem(position);
        Dashboard.startProfilePage(activity, item);
    }
    
}
