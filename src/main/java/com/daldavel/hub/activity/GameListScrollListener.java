/*
 * Loads the next page of game friends when the list is scrolled to its last row, but only while a
 * user is logged in and friendsLoading is clear. If the FriendsManager already holds
 * game_friends_count or more friends, it only switches the footer to its second child and starts
 * no thread. Otherwise it runs activity.gameRefreshTask on a new thread.
 */
package com.daldavel.hub.activity;

import android.widget.AbsListView;

import com.daldavel.hub.api.resource.FriendsManager;
import com.daldavel.hub.internal.CSHubInternal;

/**
 * 목록의 끝에 닿으면 다음 페이지를 받아 오는 스크롤 리스너
 */
final class GameListScrollListener implements AbsListView.OnScrollListener {
    
    private ActivityFriendsEx activity;
    
    /**
     * Constructor.
     */
    GameListScrollListener(ActivityFriendsEx a) {
        activity = a;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && !activity.friendsLoading
                && CSHubInternal.getInstance().isUserLoggedIn()) {
            FriendsManager manager = CSHubInternal.getInstance().getCurrentUser().getFriendsManager();
            // Example: with 40 friends held and game_friends_count at 40, the server has no more,
            // so nothing is fetched.
            if (manager.getFriendsOfGame().size() >= manager.game_friends_count) {
                activity.gameListFooter.setDisplayedChild(1);
                return;
            }
            // 스레드가 시작되기 전에 표시해서 같은 페이지를 두 번 받지 않는다
            activity.friendsLoading = true;
            new Thread(activity.gameRefreshTask).start();
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }
}
