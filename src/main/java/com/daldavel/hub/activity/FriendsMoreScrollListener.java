package com.daldavel.hub.activity;

import android.widget.AbsListView;

/**
 * 목록의 끝에 닿으면 다음 페이지를 받아 오는 스크롤 리스너
 */
final class FriendsMoreScrollListener implements AbsListView.OnScrollListener {
    
    private ActivityFriendsInfoProfileMoreFriends activity;
    
    /**
     * Constructor.
     */
    FriendsMoreScrollListener(ActivityFriendsInfoProfileMoreFriends a) {
        activity = a;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && !activity.loading) {
            // 스레드가 시작되기 전에 표시해서 같은 페이지를 두 번 받지 않는다
            activity.loading = true;
            new Thread(activity.loadRunnable).start();
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }
}
