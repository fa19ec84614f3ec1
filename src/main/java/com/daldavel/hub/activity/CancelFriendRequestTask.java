/*
 * Cancels the friend request for one row of hub_lv_friend_request_to_me_adapter on whichever
 * thread runs it. It looks up that row's user, asks RosemaryWSFriend to cancel, and posts a
 * success or failure runnable for the same row back to the activity's UI thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

final class CancelFriendRequestTask implements Runnable
{
	final ActivityFriendsEx activity;
    private final Integer position;
    private final CurrentUser user;

    CancelFriendRequestTask(ActivityFriendsEx act, Integer pos, CurrentUser u)
    {
        activity = act;
        position = pos;
        user = u;
    }

    @Override
    public final void run()
    {
        User cancelUser = activity.hub_lv_friend_request_to_me_adapter.getItem(position);
        RosemaryWSFriend rwf = new RosemaryWSFriend();

        HashMap<String, String> hashResult = rwf.friendRequestAction(user, cancelUser.uid, "cancel");

        // Only a "result" of "100" counts as success; a missing key or any other value, such as
        // "200", takes the failure path.
        if (hashResult.containsKey("result") && hashResult.get("result").equals("100"))
        {
            activity.runOnUiThread(new CancelToMeSuccessRunnable(this, position));
        }
        else
        {
            activity.runOnUiThread(new CancelToMeFailRunnable(this, position));            
        }
    }

}
