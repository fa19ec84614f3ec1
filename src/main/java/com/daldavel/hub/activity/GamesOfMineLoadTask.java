/*
 * Fetches the next page of the current user's game friends in the background. The page is sized by
 * owner.maxItems and offset by the friends already held in the FriendsManager list, and results
 * are appended to that list on the UI thread. A short or missing page runs the notify task and
 * then the list-end task to show the footer's end view, leaving loading set. A full page runs
 * owner.refreshTask.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 이 게임을 하는 내 친구의 다음 페이지를 받아 오는 Thread.
 * 한 페이지보다 적게 오면 footer 를 목록 끝으로 바꾸고 더 읽지 않는다 (loading 유지)
 */
final class GamesOfMineLoadTask implements Runnable {
    
    /**
     * Package-visible because GamesOfMineListEndTask reaches the activity through this field.
     */
    ActivityFriendsGameOfMine owner;
    
    /**
     * Constructor.
     */
    GamesOfMineLoadTask(ActivityFriendsGameOfMine a) {
        owner = a;
    }
    
    @Override
    public final void run() {
        owner.loading = true;
        CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
        final ArrayList<User> list = user.getFriendsManager().getFriendsOfGame();
        HashMap<String, Object> result = new RosemaryWSFriend().friendList(user, user.uid, owner.maxItems, list.size(), "game_friends");
        final ArrayList<User> friends = (ArrayList<User>) result.get("friends");
        
        owner.runOnUiThread(new Runnable() {
            public void run() {
                if (friends != null) {
                    list.addAll(friends);
                }
                if (friends == null || friends.size() < owner.maxItems) {
                    new GamesOfMineNotifyTask(owner).run();
                    new GamesOfMineListEndTask(GamesOfMineLoadTask.this).run();
                } else {
                    owner.refreshTask.run();
                }
            }
        });
    }
    
}
