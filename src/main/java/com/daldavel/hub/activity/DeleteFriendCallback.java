/*
 * Receives the result of the remove or cancel sent by DeleteFriendClickListener. For each result
 * it hands one task to that listener's activity on the UI thread. Each task gets this callback,
 * through which it reaches the listener and its activity.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;

final class DeleteFriendCallback implements AsyncDelegateFriendRequestAction{

	DeleteFriendClickListener clickListener;
	
	DeleteFriendCallback(DeleteFriendClickListener parent)
	{
		clickListener = parent;
	}
	
	public final void onAlreadyAcceptBeforeCancel(final String uid, final CSHubType.HubFriendRequestActionType type, final String errmsg) 
	{
		// The other side accepted before the cancel arrived.
		clickListener.activity.runOnUiThread(new AlreadyAcceptedPageTask(this));
	}

	public final void onAlreadyCancelBeforeAccept(final String uid, final CSHubType.HubFriendRequestActionType type, final String nick, final String errmsg) 
	{
		// The request was already cancelled before this action.
		clickListener.activity.runOnUiThread(new AlreadyCancelledPageTask(this));
	}

	public final void onFail(final Object userData, final String errorCode, final String errmsg) 
	{
		// Only the server message goes to the toast task. The error code and user data are
		// dropped.
		clickListener.activity.runOnUiThread(new FriendRequestErrorToastTask(this, errmsg));
	}

	public final void onSuccess(final String uid, final CSHubType.HubFriendRequestActionType type) 
	{
		// The remove or cancel went through.
		clickListener.activity.runOnUiThread(new DeleteFriendSuccessTask(this));
	}
}
