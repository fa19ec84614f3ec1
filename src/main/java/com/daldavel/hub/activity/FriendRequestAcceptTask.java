package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

final class FriendRequestAcceptTask implements Runnable {
    final ActivityFriendsEx activity;
    private final Integer position;
    private final CurrentUser user;

    FriendRequestAcceptTask(ActivityFriendsEx activity, Integer position, CurrentUser user) {
        this.activity = activity;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void run() {
        User newFriend = (User) this.activity.hub_lv_friend_request_to_me_adapter.getItem(this.position);
        HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(this.user, newFriend.uid, "accept");
        if (map.containsKey("result") && ((String) map.get("result")).equals("100")) {
            this.activity.hub_lv_friend_game_adapter.add(0, newFriend);
            this.activity.runOnUiThread(new FriendRequestStateUpdater(this, this.position));
            return;
        }
        this.activity.runOnUiThread(new FailureRunnable(this, this.position));
    }
}
