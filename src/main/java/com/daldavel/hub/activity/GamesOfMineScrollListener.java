package com.daldavel.hub.activity;

import android.widget.AbsListView;

/**
 * 하단 스크롤 발생시 동작하는 핸들러
 */
final class GamesOfMineScrollListener implements AbsListView.OnScrollListener {
    
    private ActivityFriendsGameOfMine activity;
    
    /**
     * Constructor.
     */
    GamesOfMineScrollListener(ActivityFriendsGameOfMine a) {
        activity = a;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && !activity.loading) {
            // 스레드가 시작되기 전에 표시해서 같은 페이지를 두 번 받지 않는다
            activity.loading = true;
            synchronized (activity.loadTask) {
                new Thread(activity.loadTask).start();
            }
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }
}
