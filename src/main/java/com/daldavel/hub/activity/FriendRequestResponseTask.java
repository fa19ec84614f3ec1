/*
 * Answers one row of hub_lv_friend_request_to_you_adapter away from the UI thread. It reads the
 * user at that row and sends a friend request to that user's uid, with requestfrom mapped through
 * RosemaryType.RequestFrom. It then reports the outcome by posting runnables keyed by the row to
 * the activity's UI thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

final class FriendRequestResponseTask implements Runnable
{
	final ActivityFriendsEx activity;
    private final Integer position;
    private final CurrentUser user;

    FriendRequestResponseTask(ActivityFriendsEx act, Integer pos, CurrentUser u)
    {
        activity = act;
        position = pos;
        user = u;
    }

    @Override
    public final void run()
    {
        User requestUser = activity.hub_lv_friend_request_to_you_adapter.getItem(position);
        RosemaryWSFriend rwf = new RosemaryWSFriend();

		HashMap<String, String> result = rwf.friendRequest(user, requestUser.uid, RosemaryType.RequestFrom.getEnum(requestUser.requestfrom));

	   	// There are three outcomes: "100" gives success, "300" gives an immediate add, and any
	   	// other value or a missing "result" key gives failure.
	   	if(result.containsKey("result") && result.get("result").equals("100")) 
	   	{
    		activity.runOnUiThread(new FriendRequestSuccessRunnable(this, position));
    	} 
    	else if(result.containsKey("result") && result.get("result").equals("300")) 
    	{
    		// result 300: the user goes straight into the game friend list (on the UI thread, announced at once)
    		activity.runOnUiThread(new Runnable() { public void run() {
    		activity.hub_lv_friend_game_adapter.add(0, requestUser);
    		activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
    		}});
    		// Both posts for "300" come from the same thread and go onto the UI thread queue in
    		// order, so the user is already in the game list when FriendAddedRunnable runs.
    		activity.runOnUiThread(new FriendAddedRunnable(this, position));
    	} 
    	else 
    	{
    		activity.runOnUiThread(new FriendRequestFailureRunnable(this, position));            
    	}
        
    }

}
