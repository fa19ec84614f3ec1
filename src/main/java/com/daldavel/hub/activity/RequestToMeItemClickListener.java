/*
 * Opens the profile page of the person in a tapped row of the received-requests list. The tapped
 * User is read from the activity's hub_lv_friend_request_to_me_adapter using the click position.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;

/**
 * 요청 목록의 아이템을 누르면 그 사람의 프로필을 연다
 */
final class RequestToMeItemClickListener implements AdapterView.OnItemClickListener {
    
    private ActivityFriendsEx activity;
    
    /**
     * Constructor.
     */
    RequestToMeItemClickListener(ActivityFriendsEx a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
        User item = activity.hub_lv_friend_request_to_me_adapter.getItem(position);
        // The profile is started from the parent activity that embeds this one, not from this
        // child activity.
        Dashboard.startProfilePage(activity.getParent(), item);
    }
    
}
