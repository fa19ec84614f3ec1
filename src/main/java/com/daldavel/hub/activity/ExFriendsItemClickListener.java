/*
 * Opens the profile page of the friend in the clicked row through Dashboard.startProfilePage. Any
 * position at or past friendsAdapter's count is ignored. For example, with 10 friends loaded, a
 * click at position 10 returns without doing anything.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 유저정보 화면 친구 리스트 (더 불러오기 footer 는 건너뛴다)
 */
final class ExFriendsItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsInfoProfileEx activity;
    
    /**
     * Constructor.
     */
    ExFriendsItemClickListener(ActivityFriendsInfoProfileEx a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
        if (position >= activity.friendsAdapter.getCount()) return;
        User item = activity.friendsAdapter.getItem(position);
        Dashboard.startProfilePage(activity, item);
    }
}
