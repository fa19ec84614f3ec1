/*
 * Receives the result of a friend-profile request for the extended profile screen. On success it
 * stores the owner on the activity, records whether that user is among the current user's friends,
 * posts the avatar fetch to the main handler, then queues the friend-button page and the main
 * profile flip on the UI thread. On failure it closes the activity.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendProfile;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;

import java.util.ArrayList;

final class FriendProfileCallback implements AsyncDelegateFriendProfile{
	
	ActivityFriendsInfoProfileEx activity;
	
	FriendProfileCallback(ActivityFriendsInfoProfileEx activity)
	{
		this.activity = activity;
	}
	
	
	public void onFail(Object obj, String message, String errmsg) {
		activity.finish();
	}

	public void onSuccess(User owner, ArrayList<User> friendList, int totalCount, ArrayList<GameItem> gameList, int gameCount) 
	{	
		activity.user = owner;
		
		// Must run after activity.user is set, since isFriend reads its uid; the result is stored
		// in activity.loaded.
		activity.loaded = CSHubInternal.getInstance().
			getCurrentUser().getFriendsManager().
				isFriend(activity.user.uid);
		
		String pubavatar = activity.user.pubavatar;
		
		// The avatar load is posted to the main handler rather than run inline; AvatarFetchTask
		// then posts its own UI step.
		CSHubInternal.getInstance().getMainHandler().post(new AvatarFetchTask(this, pubavatar));
		
		activity.runOnUiThread(new FriendStatusPageTask(this));
		
		activity.runOnUiThread(new ProfileMainFlipTask(this));
	}
}
