/*
 * Accepts the incoming friend request at a given row by calling the friend web service from run(),
 * then posts every view change back through runOnUiThread. On success it puts the accepted user at
 * the top of the friend list and updates that request row. On any other reply it posts
 * FailureRunnable for the same row.
 */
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
        // Reads the user from the requests-to-me adapter before the network call, so position must
        // still point at the same row when run() starts.
        User newFriend = this.activity.hub_lv_friend_request_to_me_adapter.getItem(this.position);
        HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(this.user, newFriend.uid, "accept");
        // Only a "result" value of exactly "100" counts as success; a missing key or any other
        // code takes the failure path below.
        if (map.containsKey("result") && map.get("result").equals("100")) {
            // 목록 데이터는 UI 스레드에서 바꾸고 바로 알린다 (ListView 가 알림 전에 바뀐 개수를 보지 않도록)
            this.activity.runOnUiThread(new Runnable() { public void run() {
            activity.hub_lv_friend_game_adapter.add(0, newFriend);
            activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
            }});
            // runOnUiThread posts are queued in order, so the friend is added before the request
            // row's state changes.
            this.activity.runOnUiThread(new FriendRequestStateUpdater(this, this.position));
            return;
        }
        this.activity.runOnUiThread(new FailureRunnable(this, this.position));
    }
}
