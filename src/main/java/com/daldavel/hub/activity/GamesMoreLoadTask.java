/*
 * Fetches the next page of a user's games in the background, ten at a time, using the adapter's
 * current size as the offset. Results are appended on the UI thread. A short or missing page flips
 * the footer to its end view and leaves loading set, so no further fetch starts. A full page runs
 * refreshRunnable to redraw.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSGame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 그 사람의 게임 다음 페이지를 받아 오는 Thread.
 * 한 페이지보다 적게 오면 footer 를 목록 끝으로 바꾸고 더 읽지 않는다 (loading 유지)
 */
final class GamesMoreLoadTask implements Runnable {
    
    private static final int numOfLoad = 10;
    private ActivityFriendsInfoProfileMoreGames activity;
    
    /**
     * Constructor.
     */
    GamesMoreLoadTask(ActivityFriendsInfoProfileMoreGames a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        activity.loading = true;
        CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
        // The offset equals the games already held: after two full pages of 10, the request asks
        // for 10 starting at 20.
        HashMap<String, Object> result = new RosemaryWSGame().userGameList(user, activity.userId, numOfLoad, activity.gamesAdapter.listData.size());
        final ArrayList<GameItem> games = (ArrayList<GameItem>) result.get("games");
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (games != null) {
                        activity.gamesAdapter.listData.addAll(games);
                    }
                    // A null list counts as the end, the same as receiving fewer than numOfLoad
                    // games.
                    if (games == null || games.size() < numOfLoad) {
                        activity.gamesAdapter.notifyDataSetChanged();
                        activity.moreDataFooter.setDisplayedChild(1);
                    } else {
                        activity.refreshRunnable.run();
                    }
                } catch (NullPointerException e) {
                    // Any NullPointerException while updating the list closes the activity.
                    activity.finish();
                }
            }
        });
    }
    
}
