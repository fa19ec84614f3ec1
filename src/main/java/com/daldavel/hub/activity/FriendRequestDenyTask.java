/*
 * Denies the incoming friend request at a given row through the friend web service. The service
 * reply chooses which runnable is posted to the UI thread: FriendRequestDeniedUpdate on success,
 * FriendRequestDenyFailedTask otherwise.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

final class FriendRequestDenyTask implements Runnable {
    final ActivityFriendsEx activity;
    private final Integer position;
    private final CurrentUser user;

    FriendRequestDenyTask(ActivityFriendsEx activity, Integer position, CurrentUser user) {
        this.activity = activity;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void run() {
        // The user id is taken from the requests-to-me adapter at run time, so the row at position
        // must not have moved since the task was built.
        HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(this.user, this.activity.hub_lv_friend_request_to_me_adapter.getItem(this.position).uid, "deny");
        // Success means the reply has "result" equal to "100"; the containsKey check keeps get
        // from returning null before equals is called.
        if (map.containsKey("result") && map.get("result").equals("100")) {
            this.activity.runOnUiThread(new FriendRequestDeniedUpdate(this, this.position));
        } else {
            this.activity.runOnUiThread(new FriendRequestDenyFailedTask(this, this.position));
        }
    }
}
