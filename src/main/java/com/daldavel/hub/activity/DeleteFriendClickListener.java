/*
 * Handles the profile's delete button. It shows child 0 of the friend button flipper, then sends a
 * friend request action whose result DeleteFriendCallback handles.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncFriendRequestAction;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

final class DeleteFriendClickListener implements View.OnClickListener
{
	ActivityFriendsInfoProfile activity;
	DeleteFriendClickListener(ActivityFriendsInfoProfile parent)
	{
		activity = parent;
	}
	
	public final void onClick(View v) 
	{
		// Child 0 shows from here until one of the callback's tasks changes it.
		activity.friendBtnFlipper.setDisplayedChild(0);
		
		AsyncFriendRequestAction action = new AsyncFriendRequestAction(activity, new DeleteFriendCallback(this));
		CurrentUser cu = CSHubInternal.getInstance().getCurrentUser();
		// A user whose status is "added", or whom the friends manager lists as a friend, is
		// removed. Anyone else gets a Cancel, e.g. status "request" with no friendship.
		if("added".equals(activity.user.status) || cu.getFriendsManager().isFriend(activity.user.uid))
		{
			action.request(cu, activity.user.uid,CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Remove);
		}
		else
		{
			action.request(cu, activity.user.uid,CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Cancel);
		}
	}
}
