package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.FriendsManager;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 다음 페이지의 친구(game_friends)를 서버에서 받아 오는 Thread.
 * 받은 친구는 UI Thread 에서 목록에 붙이고, 더 없으면 footer 를 두 번째 화면으로 전환
 */
final class GameRefreshTask implements Runnable {
    
    private ActivityFriendsEx activity;
    
    /**
     * Constructor.
     */
    GameRefreshTask(ActivityFriendsEx a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        final CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
        final FriendsManager manager = user.getFriendsManager();
        HashMap<String, Object> result = new RosemaryWSFriend().friendList(user, user.uid, activity.maxItems, manager.getFriendsOfGame().size(), "game_friends");
        final ArrayList<User> friends = (ArrayList<User>) result.get("friends");
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (friends != null) {
                    manager.getFriendsOfGame().addAll(friends);
                }
                // 받은 수가 한 페이지보다 적으면 서버에 더 없다
                if (friends == null || friends.size() < activity.maxItems) {
                    manager.game_friends_count = manager.getFriendsOfGame().size();
                }
                if (manager.getFriendsOfGame().size() >= manager.game_friends_count) {
                    activity.gameListFooter.setDisplayedChild(1);
                }
                activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
                activity.friendsLoading = false;
                // 이 목록이 받는 동안 기다린 다른 목록도 다시 배치되며 끝에 닿았는지 살핀다
                activity.hub_lv_friend_other_adapter.notifyDataSetChanged();
            }
        });
    }
    
}
